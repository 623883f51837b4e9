/*
 * Controls an HTML ad in a WebView held by weak reference, loading the markup on render and
 * emitting events when it loads, is clicked, is seen or is destroyed. The constructor binds Mraid
 * to the view and passes the advertising id when it is known. It also installs a
 * MraidWebViewClient that emits event 1 on the first finished page and event 3 on a completed tap,
 * and that removes the view when its renderer dies. render loads the content once canRenderAd
 * passes, either as a file URL or as data with the base URL. start emits impression event 2 at
 * once if the view is viewable, and otherwise waits for more than 50 percent exposure. destroy
 * tears down the listeners and the view and emits event 12 once.
 */
package com.valtator.provider;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.valtator.AdController;
import com.valtator.AdEventListener;
import com.valtator.Nimbus;
import com.valtator.mraid.Mraid;
import com.valtator.mraid.MraidWebViewClient;
import com.valtator.web.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StaticAdController implements AdController {

    /**
     * A weak reference, so the controller does not keep the WebView alive; render and start report
     * -5 once it has been collected.
     */
    public final WeakReference<WebView> viewRef;
    public final ArrayList<AdEventListener> listeners;
    public final String content;
    public final String baseUrl;
    public final boolean useFileUrl;
    public boolean rendered;
    /**
     * Makes sure impression event 2 is emitted at most once.
     */
    public boolean impressed;
    public boolean destroyed;


    public StaticAdController(WebView view, String baseUrl, String content, boolean useFileUrl) {
        this.viewRef = new WeakReference<>(view);
        this.baseUrl = baseUrl;
        this.content = content;
        this.useFileUrl = useFileUrl;
        this.listeners = new ArrayList<>();
        this.rendered = false;
        this.impressed = false;
        this.destroyed = false;

        Mraid mraid = Mraid.from(view);
        // Without a known advertising id, Mraid gets no ad info.
        AdvertisingIdClient.Info adInfo = Nimbus.AD_ID.getValue();
        if (adInfo != null) {
            mraid.setAdInfo(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
        }
        view.setWebViewClient(new MraidWebViewClient(mraid) {
            boolean touchDown, pageLoaded;

            {
                touchDown = pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once, and pageLoaded limits event 1 to the
                // first time.
                if (!pageLoaded)  {
                    StaticAdController.this.onAdEvent(1);
                    pageLoaded = true;
                }
                // The touch handler returns false, so the WebView still receives every touch.
                view.setOnTouchListener(this::onTouch);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                super.onRenderProcessGone(view, detail);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                // Returning true tells the system the app has handled the lost renderer; the dead
                // view has already been removed from its parent.
                return true;
            }

            private boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // A click counts only for a down followed by an up. Down then cancel resets
                    // the state and emits nothing.
                    case MotionEvent.ACTION_DOWN:
                        touchDown = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchDown) {
                            StaticAdController.this.onAdEvent(3);
                        }
                        // falls through to reset the touch state
                    case MotionEvent.ACTION_CANCEL:
                        touchDown = false;
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public View adView() {
        return viewRef.get();
    }

    @Override
    public void destroy() {
        // Only allow this to be called once.
        if (!destroyed) {
            destroyed = true;
            // The view may already be collected, and event 12 is still emitted.
            WebView view = viewRef.get();
            if (view != null) {
                Mraid mraid = Mraid.from(view);
                mraid.removeListeners();
                // Clearing the listeners also drops any pending exposure listener that start
                // added.
                mraid.listeners.clear();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
            }
            onAdEvent(12);
        }
    }

    @Override
    public List<AdEventListener> listeners() {
        return listeners;
    }

    @Override
    public void render() {
        // If canRenderAd fails, rendered stays false, so a later render tries again.
        if (!rendered) {
            WebView view = viewRef.get();
            if (view == null) {
                onAdError(-5, new RuntimeException("WebView has been garbage collected"));
                return;
            }
            if (canRenderAd(view)) {
                rendered = true;
                Mraid.from(view).attachListeners();
                if (useFileUrl && content.startsWith("file://")) {
                    view.loadUrl(content);
                } else {
                    view.loadDataWithBaseURL(
                        baseUrl,
                        content,
                        view.getResources().getString(R.string.content_type),
                        "UTF-8",
                        null
                    );
                }
            }
        }
    }

    @Override
    public void setVolume(int percentage) {
        WebView view = viewRef.get();
        if (view != null) {
            // The mute flag is true only at 0 percent, so any non-zero volume unmutes.
            Mraid.executeJavascript(view, view.getResources().getString(R.string.js_mute, percentage == 0));
        }
    }

    @Override
    public void start() {
        WebView view = viewRef.get();
        if (view == null) {
            onAdError(-5, new RuntimeException("WebView has been garbage collected"));
            return;
        }
        Mraid mraid = Mraid.from(view);
        // When the view is viewable now, the impression fires immediately. Otherwise an exposure
        // listener waits until the view is viewable and above 50 percent, for example 51.
        if (mraid.isViewable() && !impressed) {
            impressed = true;
            onAdEvent(2);
        } else {
            mraid.listeners.add(new Mraid.EventListener() {
                @Override
                public void onExposureChanged(float percentage) {
                    // want to fire impression as soon as valid if not already sent
                    if (mraid.isViewable() && percentage > 50.0f && !impressed) {
                        impressed = true;
                        StaticAdController.this.onAdEvent(2);
                        // The listener removes itself after firing, so no further exposure checks
                        // run.
                        mraid.listeners.remove(this);
                    }
                }
            });
        }
    }
}
