/*
 * Wraps an IMA AdsManager and its display container behind AdController, turning IMA ad events
 * into numeric events and tracking a small playback state. The constructor registers the
 * controller as event and error listener on the manager. When the container has a player, it also
 * forwards volume changes as event 10. render initialises the manager once. start either starts,
 * resumes, or, before loading, adds a pending listener that starts playback on event 1, and stop
 * pauses or cancels that pending start. Both destroy and ALL_ADS_COMPLETED unregister and destroy
 * the manager and the container.
 */
package com.valtator.provider;

import android.view.View;

import com.valtator.AdController;
import com.valtator.AdEventListener;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link AdController} implementation for Ima SDK video ad types
 */
public class ImaVideoAdController implements
    AdController,
    AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener {

    /**
     * These are the values of state; 0 means nothing has loaded yet.
     */
    private final static int
        LOADED = 1,
        PLAYING = 2,
        PAUSED = 3,
        COMPLETED = 4;

    @Retention(RetentionPolicy.SOURCE)
    protected @interface ImaAdState { }

    public final AdDisplayContainer container;
    public final AdsManager adsManager;
    public final AdsRenderingSettings settings;
    public final ArrayList<AdEventListener> listenerList;

    public boolean rendered;
    public boolean destroyed;
    public @ImaAdState int state;
    /**
     * Non-null only while start is waiting for the load, and at most one is added at a time.
     */
    public AdEventListener pendingListener;

    public ImaVideoAdController(
        AdDisplayContainer container,
        AdsManager adsManager,
        AdsRenderingSettings settings
    ) {
        this.container = container;
        this.adsManager = adsManager;
        this.settings = settings;
        listenerList = new ArrayList<>();
        state = 0; // not loaded yet
        this.adsManager.addAdEventListener(this);
        destroyed = false;
        rendered = false;
        this.adsManager.addAdErrorListener(this);
        // The volume callback exists only when a player is attached.
        if (container.getPlayer() != null) {
            container.getPlayer().addCallback(new DefaultVideoAdPlayerCallback() {
                @Override
                public void onVolumeChanged(int percentage) {
                    onAdEvent(10);
                }
            });
        }
    }

    @Override
    public View adView() {
        return container.getAdContainer();
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            adsManager.removeAdErrorListener(this);
            adsManager.removeAdEventListener(this);
            adsManager.destroy();
            container.destroy();
            onAdEvent(12);
        }
        // state becomes COMPLETED even on a repeat call, so a later start matches none of its
        // branches and does nothing.
        state = COMPLETED;
    }

    @Override
    public float getDuration() {
        return (float) adsManager.getCurrentAd().getDuration();
    }

    @Override
    public int getVolume() {
        if (container.getPlayer() != null) {
            return container.getPlayer().getVolume();
        }
        // Without a player, full volume is reported.
        return 100;
    }

    @Override
    public List<AdEventListener> listeners() {
        return listenerList;
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        // Every IMA error is reported with code -3.
        onAdError(-3, event.getError());
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Events set here are emitted after the switch; some cases emit directly instead.
        int nimbusEvent = -1;
        // The case labels are IMA AdEventType constants, while the assignments use the int
        // constants of the same names.
        switch (event.getType()) {
            case LOADED:
                state = LOADED;
                onAdEvent(1);
                break;
            case STARTED:
                // Event 2 is emitted only for a STARTED that follows LOADED. A STARTED that
                // arrives in any other state just sets PLAYING.
                if (state == LOADED) {
                    onAdEvent(2);
                }
                state = PLAYING;
                break;
            case PAUSED:
                state = PAUSED;
                onAdEvent(4);
                break;
            case RESUMED:
                state = PLAYING;
                nimbusEvent = 5;
                break;
            case FIRST_QUARTILE:
                nimbusEvent = 6;
                break;
            case MIDPOINT:
                nimbusEvent = 7;
                break;
            case THIRD_QUARTILE:
                nimbusEvent = 8;
                break;
            case COMPLETED:
                state = COMPLETED;
                nimbusEvent = 9;
                break;
            case TAPPED:
            case CLICKED:
                onAdEvent(3);
                break;
            case ALL_ADS_COMPLETED:
                // Unlike destroy, this emits no event 12 and leaves state unchanged, but setting
                // destroyed makes a later destroy skip a second teardown.
                destroyed = true;
                adsManager.removeAdErrorListener(this);
                adsManager.removeAdEventListener(this);
                adsManager.destroy();
                container.destroy();
                break;
        }
        if (nimbusEvent != -1) {
            onAdEvent(nimbusEvent);
        }
    }

    @Override
    public void render() {
        // init runs once. With preloading enabled it runs even when canRenderAd would fail.
        if (!rendered && (settings.getEnablePreloading() || canRenderAd(container.getAdContainer()))) {
            rendered = true;
            adsManager.init(settings);
        }
    }

    @Override
    public void start() {
        // After LOADED this starts, after PAUSED it resumes, and while PLAYING or COMPLETED it
        // does nothing.
        if (state == LOADED) {
            adsManager.start();
        } else if (state == PAUSED) {
            adsManager.resume();
        } else if (state == 0 && pendingListener == null) {
            // we haven't started playing the video yet lets play when appropriate
            pendingListener = eventType -> handleEvent(eventType);
            listenerList.add(pendingListener);
        }
    }

    @Override
    public void stop() {
        // A playing ad is paused. Before loading, this instead withdraws the pending start.
        if (state == PLAYING) {
            adsManager.pause();
        } else if (pendingListener != null) {
            listenerList.remove(pendingListener);
            pendingListener = null;
        }
    }

    private void handleEvent(int eventType) {
        // Event 1 is the one emitted when LOADED arrives. The listener removes itself before
        // starting, so playback is triggered once.
        if (eventType == 1) {
            listenerList.remove(pendingListener);
            pendingListener = null;
            adsManager.start();
        }
    }
}
