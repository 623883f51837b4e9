/*
 * Wraps a Facebook Audience Network full-screen interstitial as a MoPub interstitial, forwarding
 * the SDK's callbacks to the MoPub listener. loadInterstitial picks the placement ID, reads price,
 * backfill and waterfall ID from the extras, and starts the SDK load with this object as listener.
 * onAdLoaded stores price and backfill in static maps keyed by the waterfall ID before reporting
 * the load. showInterstitial shows only once the SDK reports the ad loaded, and onInvalidate
 * destroys the SDK ad.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public class FenneTiaFacebookInterstitial extends CustomEventInterstitial implements InterstitialAdListener {

    private static final String TAG = FenneTiaFacebookInterstitial.class.getSimpleName();

    private static final String PLACEMENT_ID_KEY = "placement_id";

    private static final String WATER_FALL_ID_KEY = "waterFallId";

    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String KEY_EXTRA_BACKFILL= "backfill";

    private InterstitialAd mFacebookInterstitial;

    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Defaults are set once per instance, so a later load that omits a key keeps the value from an
     * earlier load.
     */
    private float mPriceCPM = 0f;
    private String mWaterFallId = "null";
    private boolean mBackfill = false;

    /**
     * Package-private, so only code in com.mopub.mobileads can call it directly.
     */
    FenneTiaFacebookInterstitial() {
    }

    @Deprecated
    public InterstitialAd getInterstitialAd() {
        return mFacebookInterstitial;
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        final String placementId;

        // Get the placement ID from the serverExtras map
        final String waterFallId = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        // A placement under the stored application ID wins over placement_id; with neither, the
        // load fails with ADAPTER_CONFIGURATION_ERROR, and the listener must be non-null at that
        // point.
        if (serverExtras.containsKey(waterFallId)) {
            placementId = serverExtras.get(waterFallId);
        } else if (extrasAreValid(serverExtras)) {
            placementId = serverExtras.get(PLACEMENT_ID_KEY);
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // An empty or non-numeric price_cpm is not skipped here; Float.parseFloat throws
        // NumberFormatException for it.
        if (serverExtras.containsKey(KEY_EXTRA_PRICE_CPM)) {
            final String priceCPM = serverExtras.get(KEY_EXTRA_PRICE_CPM);
            if (priceCPM != null) {
                mPriceCPM = Float.parseFloat(priceCPM);
                Log.d("AdStream", Float.toString(mPriceCPM));
            }
        }

        if (localExtras.containsKey(WATER_FALL_ID_KEY)) {
            mWaterFallId = (String) localExtras.get(WATER_FALL_ID_KEY);
        }

        // Boolean.parseBoolean gives true only for a case-insensitive true; a null value gives
        // false.
        if (serverExtras.containsKey(KEY_EXTRA_BACKFILL)) {
            mBackfill = Boolean.parseBoolean(serverExtras.get(KEY_EXTRA_BACKFILL));
        }
        // Created per load with this object as listener, so the SDK callbacks below reach the
        // MoPub listener.
        mFacebookInterstitial = new InterstitialAd(context, placementId);
        mFacebookInterstitial.setAdListener(this);

        mFacebookInterstitial.loadAd();
    }

    @Override
    protected void showInterstitial() {
        // Showing before the SDK reports loaded becomes an onError with INTERNAL_ERROR, which the
        // listener receives as NETWORK_INVALID_STATE.
        if (mFacebookInterstitial != null && mFacebookInterstitial.isAdLoaded()) {
            mFacebookInterstitial.show();
        } else {
            Log.d(TAG,"Tried to show a Facebook interstitial ad before it finished loading. Please try again.");
            if (mInterstitialListener != null) {
                onError(mFacebookInterstitial, AdError.INTERNAL_ERROR);
            } else {
                Log.e(TAG,"Interstitial listener not instantiated. Please load interstitial again.");
            }
        }
    }

    @Override
    protected void onInvalidate() {
        // After destroy and null, a later showInterstitial takes the not-loaded path.
        if (mFacebookInterstitial != null) {
            mFacebookInterstitial.destroy();
            mFacebookInterstitial = null;
        }
    }

    /*
     * InterstitialAdListener implementation
     */

    @Override
    public void onAdLoaded(final Ad ad) {
        Log.d(TAG, "onAdLoaded called.");

        // The static maps are written only when a listener is set, keyed by mWaterFallId, which is
        // the string null if localExtras had no waterfall ID.
        if (mInterstitialListener != null) {
            MainPageV4Activity.mapWaterFallPriceCPM.put(mWaterFallId, mPriceCPM);
            MainPageV4Activity.mapWaterFallBackfill.put(mWaterFallId, mBackfill);

            mInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        Log.e(TAG, "onError called.");

        // Same code mapping as the banner adapter; the listener is used without a null check, so
        // loadInterstitial must have set it first.
        if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        } else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onInterstitialDisplayed(final Ad ad) {
        Log.d(TAG, "onInterstitialDisplayed called.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onAdClicked(final Ad ad) {
        Log.d(TAG, "onAdClicked called.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
        Log.d(TAG, "onLoggingImpression called.");

        // Impressions come from the SDK here, while onInterstitialDisplayed reports only shown.
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialImpression();
        }
    }

    @Override
    public void onInterstitialDismissed(final Ad ad) {
        Log.d(TAG, "onInterstitialDismissed called.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    /*
     * Helper methods
     */

    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        // True only for a non-null, non-empty placement_id.
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return (placementId != null && placementId.length() > 0);
    }
}
