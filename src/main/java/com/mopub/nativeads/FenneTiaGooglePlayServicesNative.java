/*
 * Runs MoPub's custom-event load for a Google Mobile Ads unified native ad. loadNativeAd
 * initializes the Mobile Ads SDK once per process, picks the ad unit id from the server extras and
 * starts a GooglePlayServicesNativeAd. That ad's AdLoader callbacks report load, failure,
 * impression and click back to MoPub. The same object can also back an interstitial once a caller
 * sets a dialog and an interstitial listener on it; impressions, clicks and leaving the app then
 * reach that listener too. The renderer reads the loaded ad through getUnifiedNativeAd.
 */
package com.mopub.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MoPub custom event that loads a Google Mobile Ads unified native ad; FenneTiaGooglePlayServicesAdRenderer
 * draws it. The ad unit id is looked up under the current application id first, then "adunit".
 */
public class FenneTiaGooglePlayServicesNative extends CustomEventNative {
    private static final String KEY_EXTRA_APPLICATION_ID = "appid";
    private static final String KEY_EXTRA_AD_UNIT_ID = "adunit";

    /**
     * Shared by all instances; getAndSet lets only the first load in the process initialize the
     * SDK, even if two loads race.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);

    @Override
    protected void loadNativeAd(Context context,
                                CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras,
                                Map<String, String> serverExtras) {
        if (!sIsInitialized.getAndSet(true)) {
            // The application id from the server extras is used only on that first load; later
            // loads never read it.
            if (!TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_APPLICATION_ID))) {
                MobileAds.initialize(context, serverExtras.get(KEY_EXTRA_APPLICATION_ID));
            } else {
                MobileAds.initialize(context);
            }
        }

        String currentApplicationId = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        // A key equal to the current application id wins over "adunit". With extras {adunit→"A",
        // currentId→"B"} the unit is "B"; without the currentId key it is "A".
        String adUnitId = serverExtras.containsKey(currentApplicationId)
                ? serverExtras.get(currentApplicationId) : serverExtras.get(KEY_EXTRA_AD_UNIT_ID);
        // A missing or empty unit fails at once as a configuration error, before any request is
        // made.
        if (TextUtils.isEmpty(adUnitId)) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The AdChoices placement is always the top right corner here.
        new GooglePlayServicesNativeAd(customEventNativeListener, NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .loadAd(context, adUnitId, localExtras);
    }

    /**
     * One unified native ad. adChoicesPlacement is one of NativeAdOptions.ADCHOICES_*. When it is
     * shown as an interstitial (setDialog, setInterstitialListener), a click reports to the
     * interstitial listener and closes the dialog.
     */
    public static class GooglePlayServicesNativeAd extends BaseNativeAd {
        /**
         * Cleared by destroy, so callbacks that arrive later no longer reach MoPub.
         */
        private CustomEventNativeListener mCustomEventNativeListener;
        private final int mAdChoicesPlacement;
        /**
         * Set only by the loaded callback. It is null before that and after destroy, which the
         * renderer checks for.
         */
        private UnifiedNativeAd mUnifiedNativeAd;
        /**
         * This and the interstitial listener stay null for a plain native ad; every callback
         * checks them before use.
         */
        private Dialog mDialog;
        private CustomEventInterstitial.CustomEventInterstitialListener mInterstitialListener;

        public GooglePlayServicesNativeAd(CustomEventNativeListener customEventNativeListener, int adChoicesPlacement) {
            mCustomEventNativeListener = customEventNativeListener;
            mAdChoicesPlacement = adChoicesPlacement;
        }

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        public void setInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener interstitialListener) {
            mInterstitialListener = interstitialListener;
        }

        public UnifiedNativeAd getUnifiedNativeAd() {
            return mUnifiedNativeAd;
        }

        public void loadAd(Context context, String adUnitId, Map<String, Object> localExtras) {
            AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // A second loaded ad replaces the first, which is destroyed so its
                            // resources are released.
                            if (mUnifiedNativeAd != null) {
                                mUnifiedNativeAd.destroy();
                            }
                            mUnifiedNativeAd = unifiedNativeAd;
                            if (mCustomEventNativeListener != null) {
                                mCustomEventNativeListener.onNativeAdLoaded(GooglePlayServicesNativeAd.this);
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (mCustomEventNativeListener != null) {
                                // Only the network error code maps to CONNECTION_ERROR; every
                                // other code is reported as no fill.
                                mCustomEventNativeListener.onNativeAdFailed(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR
                                        ? NativeErrorCode.CONNECTION_ERROR : NativeErrorCode.NETWORK_NO_FILL);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            // Reported to MoPub first, then to the interstitial listener when one
                            // is set.
                            notifyAdImpressed();
                            if (mInterstitialListener != null) {
                                mInterstitialListener.onInterstitialImpression();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                            if (mInterstitialListener != null) {
                                mInterstitialListener.onInterstitialClicked();
                            }
                            // A click also closes the interstitial dialog, ending that display.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            if (mInterstitialListener != null) {
                                mInterstitialListener.onLeaveApplication();
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setAdChoicesPlacement(mAdChoicesPlacement)
                            .build())
                    .build();
            // The request carries no targeting, and localExtras is never read.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void prepare(android.view.View view) {
        }

        @Override
        public void clear(android.view.View view) {
        }

        @Override
        public void destroy() {
            // Dropping the listener first means a late load or failure callback cannot report
            // through this ad.
            mCustomEventNativeListener = null;
            if (mUnifiedNativeAd != null) {
                mUnifiedNativeAd.destroy();
                mUnifiedNativeAd = null;
            }
        }
    }
}
