/*
 * Loads and shows a MoPub interstitial on behalf of a MoPub custom-event mediation call. The ad
 * unit ID comes from the server extras, looked up first under the current application ID and then
 * under a generic key. The inner listener relays each event from the wrapped ad to the mediation
 * listener. loadInterstitial must run before showInterstitial and onInvalidate, because it creates
 * the wrapped ad and stores the context and ad unit that they use.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

import java.util.Map;

public class FenneTiaMoPubInterstitial extends CustomEventInterstitial {

    /**
     * Fallback server-extras key, used only when no entry is keyed by the current application ID.
     */
    private static String AD_UNIT_KEY = "adUnitID";

    private CustomEventInterstitialListener mInterstitialListener;
    private String mAdUnitId;
    private MoPubInterstitial mMoPubInterstitial;
    private Context mContext;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;

        final String applicationId = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        // The application-ID key takes precedence: if extras hold both keys, the value under the
        // application ID is used.
        if (serverExtras.containsKey(applicationId)) {

            mAdUnitId = serverExtras.get(applicationId);
        } else if (serverExtras.containsKey(AD_UNIT_KEY)){

            mAdUnitId = serverExtras.get(AD_UNIT_KEY);
        } else {

            // With neither key present, the method reports a configuration error and returns
            // before any interstitial is created.
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // outside the try block.
        mMoPubInterstitial = new MoPubInterstitial((Activity) mContext, mAdUnitId);
        mMoPubInterstitial.setInterstitialAdListener(new FenneTiaMoPubInterstitialAdListener());
        // Only exceptions thrown synchronously by load() are reported here, as UNSPECIFIED; later
        // load failures arrive through the inner listener instead.
        try {
            mMoPubInterstitial.load();
        } catch (Exception e) {
            e.printStackTrace();
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    protected void showInterstitial() {
        if (mMoPubInterstitial.isReady()) {

            // The ad unit is recorded in shared preferences only when the ad is ready, and before
            // show() runs.
            if (mAdUnitId != null) {
                FenneTiaSharedPreferences.setLastAdUnitId(mContext, mAdUnitId);
            }
            mMoPubInterstitial.show();
        } else {
            // When the ad is not ready, nothing is shown and no callback reaches the mediation
            // listener.
            Log.d("MoPub", "Tried to show an unready MoPub Interstitial");
        }
    }

    @Override
    protected void onInvalidate() {
        if (mMoPubInterstitial != null) {
            mMoPubInterstitial.destroy();
        }
    }


    /**
     * Each callback checks the mediation listener for null, because events can arrive after
     * loading has started.
     */
    private class FenneTiaMoPubInterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorLevel) {
            // The error code is logged by name and then forwarded unchanged.
            Log.d("MoPubInterstitial", errorLevel.name());
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(errorLevel);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed();
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialShown();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialClicked();
            }
        }
    }


}
