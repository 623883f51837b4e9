/*
 * Shows a Google AdView banner as a full-screen interstitial inside MoPub's interstitial flow.
 * loadInterstitial picks an ad unit id and reads the server extras: close-button size and margin,
 * countdown, banner type, price and backfill. It then starts the load through AdMobLargeBannerAd,
 * whose BannerAdListener reports load, failure and click to the MoPub listener and records price
 * and backfill in static maps. showInterstitial must follow a successful load. It puts the same
 * AdView into a non-cancelable full-screen dialog, runs a countdown before revealing the close
 * button, and reports shown and impression. onInvalidate dismisses and clears the dialog, which
 * also stops the countdown loop.
 */
package com.mopub.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.StaticNativeAd;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

public class FenneTiaGooglePlayServicesBannerAsInterstitial extends CustomEventInterstitial {
    private static final String TAG = "GoogleB2interstitial";
    private Context mContext;
    private CustomEventInterstitialListener mInterstitialListener;
    private AdView mGoogleAdView;
    private Dialog mDialog;
    private String waterFallId;
    private float mPriceCPM;
    private boolean mBackfill;
    /**
     * Seconds left before the close button appears. The countdown runnable in showInterstitial
     * decrements it in place.
     */
    private int mCountDown;
    /**
     * The close button's side length and margin, both in dp. They are converted to pixels only
     * when the dialog is built.
     */
    private int mCloseSize;
    private int mCloseMargin;
    private String mBannerType;

    /**
     * Log events carry GooglePlayServicesInterstitial's simple name rather than this class's.
     */
    private static final String ADAPTER_NAME =
            GooglePlayServicesInterstitial.class.getSimpleName();

    private static final String AD_UNIT_ID_KEY = "adUnitID";

    private static final String TAG_FOR_CHILD_DIRECTED_KEY = "tagForChildDirectedTreatment";
    private static final String TAG_FOR_UNDER_AGE_OF_CONSENT_KEY = "tagForUnderAgeOfConsent";
    private static final String TEST_DEVICES_KEY = "testDevices";
    private static final String CONTENT_URL_KEY = "contentUrl";
    /**
     * Read from localExtras, unlike the other keys, which come from serverExtras.
     */
    private static final String WATER_FALL_ID_KEY = "waterFallId";

    private static final String KEY_EXTRA_COUNTDOWN = "countdown";
    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String KEY_EXTRA_BACKFILL = "backfill";
    private static final String KEY_EXTRA_BANNER_TYPE = "banner_type";
    private static final String KEY_EXTRA_CLOSE_SIZE = "close_size";
    private static final String KEY_EXTRA_CLOSE_MARGIN = "close_margin";

    private GooglePlayServicesAdapterConfiguration mGooglePlayServicesAdapterConfiguration =
            new GooglePlayServicesAdapterConfiguration();

    @Override
    protected void loadInterstitial(Context context,
                                    CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        // Automatic tracking is off, so showInterstitial reports the impression itself and
        // BannerAdListener.onAdOpened reports the click.
        setAutomaticImpressionAndClickTracking(false);
        mContext = context;
        mInterstitialListener = customEventInterstitialListener;
        String waterfallName = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        String adUnitId;
        // An entry keyed by the current application id takes precedence over adUnitID. Either way,
        // the server extras are cached in the adapter configuration.
        if (serverExtras.containsKey(waterfallName)) {
            adUnitId = serverExtras.get(waterfallName);
            mGooglePlayServicesAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else if (extrasAreValid(serverExtras)) {
            adUnitId = serverExtras.get(AD_UNIT_ID_KEY);
            mGooglePlayServicesAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else {
            // Missing both keys is reported as no fill, and the method returns before any AdView
            // exists.
            MoPubLog.log(LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL);
            if (mInterstitialListener != null) {
                mInterstitialListener
                        .onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
            return;
        }
        String temp;
        // The default is a dimension resource converted from pixels to dp and rounded, so it is in
        // the same unit as a server value. showInterstitial converts it back to pixels. A
        // non-empty value that is not an integer makes Integer.parseInt throw
        // NumberFormatException out of this method.
        mCloseSize = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_size)));
        if(serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE)) {
            // An empty string counts as absent, so the default is kept.
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_SIZE)) ? serverExtras.get(KEY_EXTRA_CLOSE_SIZE) : null;
            if (temp != null)
                mCloseSize = Integer.parseInt(temp);
        }
        mCloseMargin = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_margin)));
        if(serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN)) {
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN)) ? serverExtras.get(KEY_EXTRA_CLOSE_MARGIN) : null;
            if (temp != null)
                mCloseMargin = Integer.parseInt(temp);
        }
        // The default of 3 gives three one-second ticks before the close button shows.
        mCountDown = 3;
        if(serverExtras.containsKey(KEY_EXTRA_COUNTDOWN)) {
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_COUNTDOWN)) ? serverExtras.get(KEY_EXTRA_COUNTDOWN) : null;
            if (temp != null)
                mCountDown = Integer.parseInt(temp);
        }
        // The literal "null" matches no known type, so loadAd falls back to MEDIUM_RECTANGLE.
        mBannerType = "null";
        if(serverExtras.containsKey(KEY_EXTRA_BANNER_TYPE)) {
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_BANNER_TYPE)) ? serverExtras.get(KEY_EXTRA_BANNER_TYPE) : null;
            if (temp != null)
                mBannerType = temp;
        }
        mPriceCPM = 0;
        if(serverExtras.containsKey(KEY_EXTRA_PRICE_CPM)) {
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_PRICE_CPM)) ? serverExtras.get(KEY_EXTRA_PRICE_CPM) : null;
            if (temp != null)
                mPriceCPM = Float.parseFloat(temp);
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
        // gives false.
        mBackfill = false;
        if(serverExtras.containsKey(KEY_EXTRA_BACKFILL)) {
            temp = !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_BACKFILL)) ? serverExtras.get(KEY_EXTRA_BACKFILL) : null;
            if (temp != null)
                mBackfill = Boolean.parseBoolean(temp);
        }
        // Stays the literal "null" when localExtras has no id, so all such loads share that key in
        // the static maps.
        waterFallId = "null";
        if(localExtras.containsKey(WATER_FALL_ID_KEY)){
            waterFallId = (String) localExtras.get(WATER_FALL_ID_KEY);
        }
        // Built here but shown later: showInterstitial puts this same instance into the dialog.
        mGoogleAdView = new AdView(mContext);
        // The helper is not kept in a field. It stays reachable through the listener it attaches
        // to the AdView.
        AdMobLargeBannerAd mAd = new AdMobLargeBannerAd(mInterstitialListener, adUnitId, mBannerType, waterFallId, mPriceCPM, mBackfill);
        mAd.loadAd(mGoogleAdView);
    }

    @Override
    protected void showInterstitial() {
        MoPubLog.log(SHOW_ATTEMPTED, ADAPTER_NAME);
        // Relies on a prior successful load, since mContext and mGoogleAdView are set by
        // loadInterstitial.
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key does not close the dialog. Only btnBack or onInvalidate
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.fennetia_dialog_fullscreen_google_b2i);
        MoPubView moPubAdView = mDialog.findViewById(R.id.iv_ad_mopub_view);
        moPubAdView.setAdContentView(mGoogleAdView);
        moPubAdView.setAutorefreshEnabled(false);
        // Every dismissal, whether from btnBack or from onInvalidate, reports
        // onInterstitialDismissed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialDismissed();
            }
        });
        final TextView btnBack = mDialog.findViewById(R.id.btn_back);
        final RelativeLayout btnCountDown = mDialog.findViewById(R.id.btn_countdown);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        // One LayoutParams object is shared by the close button and the countdown badge. Both get
        // the same square size, and margins on the left, top and right, with none at the bottom.
        // For example, a close size of 24 dp at densityDpi 480 gives 24 * 3 = 72 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();
        int size = convertDpToPixel(mCloseSize, mContext);
        int margin = convertDpToPixel(mCloseMargin, mContext);
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, 0);
        btnBack.setLayoutParams(params);
        btnCountDown.setLayoutParams(params);

        final Handler handler = new Handler();

        // Posted with no delay, so the first number appears as the dialog opens. With mCountDown
        // at 3 it shows 3, 2 and 1 a second apart, and on the fourth run, about 3 s in, it swaps
        // the badge for the close button. A value of 0 or less shows the button at once. Because
        // mCountDown is decremented in place, a second show on this instance starts at 0.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // onInvalidate sets mDialog to null, which ends the loop on the next tick.
                if (mDialog == null)
                    return;
                if (mCountDown > 0) {
                    TextView countdownTV = mDialog.findViewById(R.id.tv_countdown);
                    countdownTV.setText(String.valueOf(mCountDown));
                    mCountDown--;
                    handler.postDelayed(this, 1000);
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                    btnCountDown.setVisibility(View.GONE);
                }
            }
        });

        mDialog.show();

        // Shown and impression are reported together right after show, because automatic tracking
        // was turned off in loadInterstitial.
        if (mInterstitialListener != null) {
            MoPubLog.log(SHOW_SUCCESS, ADAPTER_NAME);
            mInterstitialListener.onInterstitialShown();
            mInterstitialListener.onInterstitialImpression();
        }
    }

    /**
     * Carries the load settings and attaches a listener that turns Google ad events into MoPub
     * interstitial callbacks.
     */
    static class AdMobLargeBannerAd extends StaticNativeAd {

        private CustomEventInterstitialListener mInterstitialListener;
        private String mAdUnitId;
        private String mWaterFallId;
        private float mPriceCPM;
        private boolean mBackfill;
        private String mBannerType;

        AdMobLargeBannerAd(CustomEventInterstitialListener interstitialListener, String adUnitId,
                                     String bannerType, String waterFallId, float priceCPM, boolean backfill) {
            mInterstitialListener = interstitialListener;
            mAdUnitId = adUnitId;
            mBannerType = bannerType;
            mWaterFallId = waterFallId;
            mPriceCPM = priceCPM;
            mBackfill = backfill;
        }

        void loadAd(AdView adView) {
            // Matching is exact and case-sensitive, so any other string, including the default
            // "null", gets MEDIUM_RECTANGLE.
            if (mBannerType.equals("BANNER"))
                adView.setAdSize(AdSize.BANNER);
            else if (mBannerType.equals("FULL_BANNER"))
                adView.setAdSize(AdSize.FULL_BANNER);
            else if (mBannerType.equals("LARGE_BANNER"))
                adView.setAdSize(AdSize.LARGE_BANNER);
            else if (mBannerType.equals("LEADERBOARD"))
                adView.setAdSize(AdSize.LEADERBOARD);
            else if (mBannerType.equals("MEDIUM_RECTANGLE"))
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            else if (mBannerType.equals("WIDE_SKYSCRAPER"))
                adView.setAdSize(AdSize.WIDE_SKYSCRAPER);
            else if (mBannerType.equals("SMART_BANNER"))
                adView.setAdSize(AdSize.SMART_BANNER);
            else
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            // The size and unit id are both set before loadAd, as the AdView needs them before a
            // request.
            adView.setAdUnitId(mAdUnitId);
            Log.d(TAG, "setAdUnitId called.");
            adView.setAdListener(new BannerAdListener());
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setRequestAgent("MoPub");
            adView.loadAd(builder.build());
            Log.d(TAG, "loadAd called.");
        }

        class BannerAdListener extends AdListener {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded called.");
                MoPubLog.log(LOAD_SUCCESS, ADAPTER_NAME);
                if (mInterstitialListener != null) {
                    // Price and backfill go into static maps keyed by waterfall id only on success
                    // and only when a listener exists. This happens before MoPub is told the ad
                    // loaded.
                    MainPageV4Activity.mapWaterFallPriceCPM.put(mWaterFallId, mPriceCPM);
                    MainPageV4Activity.mapWaterFallBackfill.put(mWaterFallId, mBackfill);
                    mInterstitialListener.onInterstitialLoaded();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClosed called.");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdFailedToLoad called.");
                // The Google error code is translated by getMoPubErrorCode before it is passed on.
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialFailed(getMoPubErrorCode(i));
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(TAG, "onAdLeftApplication called.");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdOpened called.");
                // Opening the ad is the click MoPub sees; onAdClicked below only logs.
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialClicked();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "onAdClicked called.");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "onAdImpression called.");
            }

            /**
             * Maps AdRequest error codes 0 to 3 (internal error, invalid request, network error,
             * no fill) to their MoPub counterparts. Any other value becomes UNSPECIFIED.
             */
            private MoPubErrorCode getMoPubErrorCode(int error) {
                switch (error) {
                    case 0:
                        return MoPubErrorCode.INTERNAL_ERROR;
                    case 1:
                        return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
                    case 2:
                        return MoPubErrorCode.NO_CONNECTION;
                    case 3:
                        return MoPubErrorCode.NO_FILL;
                    default:
                        return MoPubErrorCode.UNSPECIFIED;
                }
            }
        }

    }

    @Override
    protected void onInvalidate() {
        Log.d(TAG, "onInvalidate called.");
        // Dismissing fires the dismiss listener, so MoPub also receives onInterstitialDismissed
        // here.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Checks only adUnitID. The application-id key is tested before this is called.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        Log.d(TAG, "extrasAreValid called.");
        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }

    /**
     * Scales by densityDpi / 160, the Android baseline density, and rounds to the nearest pixel.
     * For example, 24 dp at 320 dpi gives 24 * 2 = 48 px.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }
}
