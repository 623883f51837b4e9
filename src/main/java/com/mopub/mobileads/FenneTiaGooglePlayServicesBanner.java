/*
 * Loads a Google AdView banner through MoPub's banner custom-event interface. loadBanner picks an
 * ad unit id from the server extras, builds an AdView with a size taken from a static field on
 * MainPageV4Activity, and requests an ad. The inner AdViewListener passes load, failure and open
 * events to the MoPub listener stored by loadBanner. onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class FenneTiaGooglePlayServicesBanner extends CustomEventBanner {

    /*
     * Key to extract the Google Play Services ad unit id from the serverExtras Map.
     */
    public static final String AD_UNIT_ID_KEY = "adUnitID";

    /**
     * Created only after loadBanner finds a unit id, so it stays null when configuration fails,
     * which onInvalidate checks.
     */
    private AdView mGoogleAdView;
    private CustomEventBannerListener mBannerListener;

    @Override
    protected void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {
        // Stored before any check so that both the failure path below and later AdViewListener
        // callbacks can reach it.
        mBannerListener = customEventBannerListener;

        // The current application id, read from shared preferences, is used as a server-extras
        // key, and an entry under it wins over adUnitID, so the extras can hold a separate unit id
        // per application id.
        String waterfallName = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        String adUnitId;
        if (serverExtras.containsKey(waterfallName)) {
            adUnitId = serverExtras.get(waterfallName);
        } else if (extrasAreValid(serverExtras)) {
            adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
        } else {
            // With neither key present no AdView is built and the load ends as a configuration
            // error.
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        mGoogleAdView = new AdView(context);
        mGoogleAdView.setAdListener(new AdViewListener());
        mGoogleAdView.setAdUnitId(adUnitId);
        // The size comes from MainPageV4Activity's static adSize, not from the extras or from
        // calculateAdSize.
        mGoogleAdView.setAdSize(MainPageV4Activity.adSize);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setRequestAgent("MoPub");
        try {
            mGoogleAdView.loadAd(builder.build());
        } catch (NoClassDefFoundError e) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void onInvalidate() {
        Views.removeFromParent(mGoogleAdView);
        if (mGoogleAdView != null) {
            // Clearing the listener before destroy keeps late Google callbacks from reaching
            // mBannerListener.
            mGoogleAdView.setAdListener(null);
            mGoogleAdView.destroy();
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }

    private AdSize calculateAdSize(final int widthDp, final int heightDp) {
        if (widthDp <= AdSize.BANNER.getWidth() && heightDp <= AdSize.BANNER.getHeight()) {
            return AdSize.BANNER;
        } else if (widthDp <= AdSize.MEDIUM_RECTANGLE.getWidth()
                && heightDp <= AdSize.MEDIUM_RECTANGLE.getHeight()) {
            return AdSize.MEDIUM_RECTANGLE;
        } else if (widthDp <= AdSize.FULL_BANNER.getWidth()
                && heightDp <= AdSize.FULL_BANNER.getHeight()) {
            return AdSize.FULL_BANNER;
        } else if (widthDp <= AdSize.LEADERBOARD.getWidth()
                && heightDp <= AdSize.LEADERBOARD.getHeight()) {
            return AdSize.LEADERBOARD;
        }

        return null;
    }

    @Deprecated
    AdView getGoogleAdView() {
        return mGoogleAdView;
    }

    private class AdViewListener extends AdListener {
        @Override
        public void onAdFailedToLoad(final int errorCode) {
            Log.d("MoPub", "Google Play Services banner ad failed to load.");
            // Every Google error code is reported the same way as NETWORK_NO_FILL, and errorCode
            // is never inspected.
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

        @Override
        public void onAdLoaded() {
            Log.d("MoPub", "Google Play Services banner ad loaded successfully. " +
                    "Showing ad...");
            if (mBannerListener != null) {
                // MoPub receives the AdView itself as the view to place in its banner slot.
                mBannerListener.onBannerLoaded(mGoogleAdView);
            }
        }

        // Click-time lifecycle methods
        @Override
        public void onAdOpened() {
            Log.d("MoPub", "Google Play Services banner ad clicked.");
            // Opening the ad is what MoPub counts as a banner click. Closing and leaving the app
            // are ignored below.
            if (mBannerListener != null) {
                mBannerListener.onBannerClicked();
            }
        }

        @Override
        public void onAdClosed() {}

        @Override
        public void onAdLeftApplication() {}
    }
}
