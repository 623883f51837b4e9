/*
 * Loads ad markup from an AdResponse through the IMA SDK and returns an ImaVideoAdController to
 * the AdLoadedListener. The constructor creates shared SDK settings with ad-break autoplay off
 * and, when the VideoPlayerProvider supplies them, a player type and version. Each load creates a
 * fresh display container set up by the player provider, an AdsRequest holding the markup,
 * rendering settings and a loader. AdLoadHandler listens on that loader, and on success or error
 * it removes its own listeners before reporting.
 */
package com.valtator.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtator.AdLoadedListener;
import com.valtator.Nimbus;
import com.valtator.request.AdResponse;
import com.valtator.ui.VeryClickableFrameLayout;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

public class ImaVideoProvider implements Nimbus.AdProvider {

    /**
     * Lets callers customise the player; each hook has a default.
     */
    public interface VideoPlayerProvider {

        /**
         * A null result leaves the SDK player version unset, and playerType works the same way.
         */
        default String playerVersion() {
            return null;
        }

        default String playerType() {
            return null;
        }

        /**
         * The default puts a VeryClickableFrameLayout with a generated id inside the container,
         * filling it, and gives that layout to IMA as the ad container.
         */
        default void configureAdContainer(ViewGroup adContainer, AdDisplayContainer imaContainer) {
            FrameLayout view = new VeryClickableFrameLayout(adContainer.getContext());
            view.setId(View.generateViewId());
            adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imaContainer.setAdContainer(view);
        }

        default void configureAdRenderingSettings(AdsRenderingSettings settings) {
            // With preloading on, ImaVideoAdController.render initialises without checking
            // canRenderAd.
            settings.setEnablePreloading(true);
            settings.setDisableUi(false);
        }
    }

    /**
     * These SDK settings are shared by every loader this provider creates.
     */
    public final ImaSdkSettings settings;
    public final VideoPlayerProvider playerProvider;
    public final ImaSdkFactory sdkFactory;

    public ImaVideoProvider() {
        // Uses a provider that keeps every default.
        this(new VideoPlayerProvider() { });
    }

    public ImaVideoProvider(VideoPlayerProvider playerProvider) {
        this.sdkFactory = ImaSdkFactory.getInstance();
        this.settings = sdkFactory.createImaSdkSettings();
        this.playerProvider = playerProvider;
        // Ad breaks do not play on their own, so playback waits for the controller's start.
        this.settings.setAutoPlayAdBreaks(false);
        if (playerProvider.playerType() != null) {
            settings.setPlayerType(playerProvider.playerType());
        }
        if (playerProvider.playerVersion() != null) {
            settings.setPlayerVersion(playerProvider.playerVersion());
        }
    }

    @Override
    public void loadAdFromResponse(AdResponse response, final ViewGroup adContainer, AdLoadedListener listener) {
        // Missing markup is reported as -3 and nothing is created.
        if (response.markup == null) {
            listener.onAdError(-3, new NullPointerException());
            return;
        }

        AdDisplayContainer imaContainer = sdkFactory.createAdDisplayContainer();
        // The container is set up before createAdsLoader, which receives it.
        playerProvider.configureAdContainer(adContainer, imaContainer);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdsResponse(response.markup);

        // This local shadows the field; this.settings below is the shared SDK settings.
        AdsRenderingSettings settings = sdkFactory.createAdsRenderingSettings();
        playerProvider.configureAdRenderingSettings(settings);
        AdsLoader loader = sdkFactory.createAdsLoader(adContainer.getContext(), this.settings, imaContainer);
        // The handler registers itself on the loader in its constructor, so it must exist before
        // requestAds is called.
        new AdLoadHandler(listener, imaContainer, loader, settings);
        loader.requestAds(request);

    }

    static class AdLoadHandler implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {
        public final AdLoadedListener listener;
        public final AdsLoader loader;
        public final AdDisplayContainer container;
        public final AdsRenderingSettings renderingSettings;

        public AdLoadHandler(
            AdLoadedListener listener,
            AdDisplayContainer container,
            AdsLoader loader,
            AdsRenderingSettings renderingSettings
        ) {
            this.listener = listener;
            this.container = container;
            this.loader = loader;
            this.renderingSettings = renderingSettings;
            loader.addAdsLoadedListener(this);
            loader.addAdErrorListener(this);
        }

        @Override
        public void onAdError(AdErrorEvent event) {
            // Both listeners are removed before reporting, so later callbacks from this loader no
            // longer reach the handler.
            loader.removeAdErrorListener(this);
            loader.removeAdsLoadedListener(this);
            listener.onAdError(-3, event.getError());
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            loader.removeAdsLoadedListener(this);
            loader.removeAdErrorListener(this);
            // The controller gets the same container and rendering settings that were set up for
            // this load.
            listener.onAdLoaded(new ImaVideoAdController(container, event.getAdsManager(), renderingSettings));
        }
    }
}
