package com.valtator.provider;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtator.AdLoadedListener;
import com.valtator.Nimbus;
import com.valtator.mraid.Mraid;
import com.valtator.request.AdResponse;

public class StaticAdProvider implements Nimbus.AdProvider {

    public final String baseUrl;
    public final boolean loadFileUrls;

    /**
     * @param baseUrl base url used when loading the markup; "https" in it is replaced by "http"
     * @param loadFileUrls true if you want to {@link WebView#loadUrl(String)} you responsibility is to provide valid file:// urls
     */
    public StaticAdProvider(String baseUrl, boolean loadFileUrls) {
        // Just make sure we don't leave any https urls in there
        this.baseUrl = baseUrl != null ? baseUrl.replace("https", "http") : baseUrl;
        this.loadFileUrls = loadFileUrls;
    }

    @Override
    public void loadAdFromResponse(AdResponse response, ViewGroup adContainer, AdLoadedListener listener) {
        // Missing markup is reported as error -3 before a WebView is created.
        if (response.markup == null) {
            listener.onAdError(-3, new NullPointerException());
            return;
        }

        WebView view = new WebView(adContainer.getContext());
        view.setId(View.generateViewId());
        // The ad size is used only when both sides are positive. It is given in dp and converted
        // to pixels.
        if (response.width > 0 && response.height > 0) {
            // want to set the ad size here so our placement is reserved in the content stack
            view.setMinimumWidth(Mraid.dpToPx(view.getResources(), response.width));
            view.setMinimumHeight(Mraid.dpToPx(view.getResources(), response.height));
        }
        adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.getSettings().setLoadWithOverviewMode(true);
        // Media in the ad waits for a user gesture before it plays.
        view.getSettings().setMediaPlaybackRequiresUserGesture(true);

         StaticAdController controller = new StaticAdController(view, baseUrl, response.markup, loadFileUrls);

        // Without a known size, the MRAID max size is left as it is.
        if (response.width > 0 && response.height > 0) {
            // limit the mraid max size to the ad size
            Mraid.from(view).setMaxSizeDip(response.width, response.height);
        }
        // The controller is returned before any content loads. Loading begins only in render().
        listener.onAdLoaded(controller);
    }
}
