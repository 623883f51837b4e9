/*
 * Loads a Facebook Audience Network native or native-banner ad through MoPub's interstitial
 * custom-event contract and shows it as a full-screen dialog. loadInterstitial picks a placement
 * id from the server extras, starts the native load, and reads close-button, countdown, price and
 * backfill settings. The inner listener inflates and renders the ad view when the load succeeds,
 * records price and backfill per waterfall id in static maps on MainPageV4Activity, and reports
 * the load. showInterstitial relies on that rendered view. It routes dismissal, impression and
 * click events to the interstitial listener and runs a countdown before the close button appears.
 */
package com.mopub.nativeads;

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

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeBannerAd;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FenneTiaFacebookNativeAsInterstitial extends CustomEventInterstitial {

    private static final String TAG = "FacebookN2interstitial";

    private static final String PLACEMENT_ID_KEY = "placement_id";
    private static final String NATIVE_BANNER_KEY = "native_banner";
    private static final String KEY_EXTRA_BACKFILL = "backfill";
    private static final String KEY_EXTRA_CLOSE_SIZE = "close_size";
    private static final String KEY_EXTRA_COUNTDOWN = "countdown";
    private static final String KEY_EXTRA_CLOSE_MARGIN = "close_margin";
    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String WATER_FALL_ID_KEY = "waterFallId";
    private static final String ADAPTER_NAME = FenneTiaFacebookNativeAsInterstitial.class.getSimpleName();
    /**
     * Static, so every instance shares it. getAndSet returns the old value, so only the first
     * caller to find it false initializes the SDK.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);

    private FacebookAdapterConfiguration mFacebookAdapterConfiguration = new FacebookAdapterConfiguration();

    private FacebookNative.FacebookNativeAd mFacebookNativeAd;
    private FacebookNativeAdListener mFacebookNativeAdListener;
    /**
     * Boxed, so that null can mean the publisher gave no value. It is resolved to a final choice
     * in loadInterstitial.
     */
    private Boolean isNativeBanner;
    /**
     * Set only in onNativeAdLoaded. showInterstitial uses it as the dialog content.
     */
    private View mView;
    private CustomEventInterstitialListener mInterstitialListener;
    private Context mContext;
    private int mCloseSize;
    private int mCloseMargin;
    /**
     * Holds the seconds left. The countdown runnable decrements it in place, so it only returns to
     * its starting value on a new load.
     */
    private int mCountDown;
    private float mPriceCPM;
    private String mWaterFallId;
    private boolean mBackfill;
    private Dialog mDialog;

    @Override
    protected void loadInterstitial(final Context context,
                                    final CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> serverExtras) {

        if (!sIsInitialized.getAndSet(true)) {
            AudienceNetworkAds.initialize(context);
        }
        // Impressions and clicks are instead forwarded from the native event listener that
        // showInterstitial installs.
        setAutomaticImpressionAndClickTracking(false);
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;

        if (!sIsInitialized.getAndSet(true)) {
            AudienceNetworkAds.initialize(context);
        }

        final String currentApplicationId = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        final String placementId;

        // A key equal to the current application id takes priority over placement_id. Its value is
        // used as the placement without the non-empty check that extrasAreValid applies.
        if (serverExtras.containsKey(currentApplicationId)) {
            placementId = serverExtras.get(currentApplicationId);
            mFacebookAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else if (extrasAreValid(serverExtras)) {
            placementId = serverExtras.get(PLACEMENT_ID_KEY);
            mFacebookAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else {
            // Fails at once and returns, so no ad object is created and none of the settings below
            // are read.
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // This is null when the key is absent. It is passed unchanged to FacebookNativeAd.
        String adm = serverExtras.get("adm");
        if (!localExtras.isEmpty()) {
            final Object isNativeBannerObject = localExtras.get(NATIVE_BANNER_KEY);
            // Only a Boolean is accepted. Any other type leaves the field as it was, which is null
            // on a first load.
            if (isNativeBannerObject instanceof Boolean) {
                isNativeBanner = (Boolean) isNativeBannerObject;
            }
        }

        mFacebookNativeAdListener = new FacebookNativeAdListener();

        // Using the isNativeBanner value first from localExtras set by publisher.
        // If no value found, trying to get it from mopub dashboard settings.
        // If even that is null, use false.
        this.isNativeBanner =
                this.isNativeBanner != null ? this.isNativeBanner : FacebookAdapterConfiguration.getNativeBannerPref();

        // The close size, margin, countdown, CPM, backfill and waterfall fields below are assigned
        // on both the banner and the non-banner path.
        if (this.isNativeBanner != null && this.isNativeBanner) {
            // Both branches wrap the Facebook ad in the same FacebookNativeAd type, so the
            // listener and renderer do not depend on which kind was chosen.
            mFacebookNativeAd =
                    new FacebookNative.FacebookNativeAd(context, new NativeBannerAd(context, placementId),
                            mFacebookNativeAdListener, adm);
            // The listener reads mPriceCPM, mBackfill and mWaterFallId, which are only assigned
            // below. Their values reach the static maps correctly only if the load callback
            // arrives after this method returns.
            mFacebookNativeAd.loadAd();
        } else {
            mFacebookNativeAd =
                    new FacebookNative.FacebookNativeAd(context, new com.facebook.ads.NativeAd(context, placementId),
                            mFacebookNativeAdListener, adm);
            mFacebookNativeAd.loadAd();
        }

        // The default comes from a dimension resource in pixels and is turned back into dp here,
        // while a server value is taken as a plain number; both later go through
        // convertDpToPixel as dp.
        mCloseSize = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_size)));
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE) && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_SIZE))) {
            String sizePx = serverExtras.get(KEY_EXTRA_CLOSE_SIZE);
            if (sizePx != null) {
                // Integer.parseInt throws NumberFormatException on text such as "24dp". The
                // exception leaves this method after the ad load has already started.
                mCloseSize = Integer.parseInt(sizePx);
            }
        }
        mCloseMargin = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_margin)));
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN) && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN))) {
            String sizePx = serverExtras.get(KEY_EXTRA_CLOSE_MARGIN);
            if (sizePx != null) {
                mCloseMargin = Integer.parseInt(sizePx);
            }
        }
        // The default is 3 seconds. A server value of 0 or less makes the close button appear on
        // the countdown's first run.
        mCountDown = 3;
        if (serverExtras.containsKey(KEY_EXTRA_COUNTDOWN) && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_COUNTDOWN))) {
            String expire = serverExtras.get(KEY_EXTRA_COUNTDOWN);
            if (expire != null) {
                mCountDown = Integer.parseInt(expire);
            }
        }

        // Parse CPM from string extra
        mPriceCPM = 0;
        if (serverExtras.containsKey(KEY_EXTRA_PRICE_CPM) && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_PRICE_CPM))) {
            String sizePx = serverExtras.get(KEY_EXTRA_PRICE_CPM);
            if (sizePx != null) {
                // Accepts decimal text, so "1.25" gives 1.25f. Without the extra, the price stays
                // 0.
                mPriceCPM = Float.parseFloat(sizePx);
            }
        }

        // Parse boolean extra
        mBackfill = false;     // Backfill should be defaulted false, explicitly
        if (serverExtras.containsKey(KEY_EXTRA_BACKFILL) && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_BACKFILL))) {
            // Boolean.parseBoolean returns true only for "true", ignoring case. Any other text,
            // such as "1" or "yes", gives false.
            mBackfill = Boolean.parseBoolean(serverExtras.get(KEY_EXTRA_BACKFILL));
        }
        // The literal text "null" is the fallback map key, so all loads without a waterfall id
        // share one entry.
        mWaterFallId = "null";
        if (localExtras.containsKey(WATER_FALL_ID_KEY)) {
            // The cast throws ClassCastException for a non-String value. A key that is present
            // with a null value yields a null key.
            mWaterFallId = (String) localExtras.get(WATER_FALL_ID_KEY);
        }
    }

    @Override
    protected void showInterstitial() {
        Log.d(TAG, "showInterstitial called.");

        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key does not close it. Only the close button or an ad click
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.setContentView(mView);
        // Every dismissal, whether from the close button or a click, reports
        // onInterstitialDismissed exactly through this listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed();
                }
            }
        });

        mFacebookNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialClicked();
                    // The dialog is closed on click only when a listener is set, and the dismiss
                    // listener then reports the dismissal as well.
                    mDialog.dismiss();
                }
            }
        });

        // These ids come from the fennetia_dialog_fullscreen_facebook_n2i layout that the renderer
        // inflated into mView.
        final TextView btnBack = (TextView) mDialog.findViewById(R.id.btn_back);
        final RelativeLayout btnCountDown = (RelativeLayout) mDialog.findViewById(R.id.btn_countdown);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The cast requires the parent layout to give margin-capable params. One params object is
        // set on both views, so the close button and the countdown share size and margins, with a
        // bottom margin of 0.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();
        int sizePx = convertDpToPixel(mCloseSize, mContext);
        int marginPx = convertDpToPixel(mCloseMargin, mContext);
        marginParams.width = sizePx;
        marginParams.height = sizePx;
        marginParams.setMargins(marginPx, marginPx, marginPx, 0);
        btnBack.setLayoutParams(marginParams);
        btnCountDown.setLayoutParams(marginParams);

        // A no-argument Handler binds to the calling thread's looper, so showInterstitial must run
        // on a thread that has one.
        final Handler countDownHandler = new Handler();
        // The first run is posted immediately, and each run re-posts itself one second later. With
        // mCountDown 3, it shows 3, 2 and 1 at 0 s, 1 s and 2 s; at 3 s it hides the countdown and
        // shows the close button.
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCountDown > 0) {
                    TextView tvCountdown = (TextView) mDialog.findViewById(R.id.tv_countdown);
                    tvCountdown.setText(String.valueOf(mCountDown));
                    mCountDown--;
                    countDownHandler.postDelayed(this, 1 * 1000);
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                    btnCountDown.setVisibility(View.GONE);
                }
            }
        });

        mDialog.show();
        // Shown is reported right after show(), not when the ad impression fires. That impression
        // is reported separately through onAdImpressed.
        if (mInterstitialListener != null) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    protected void onInvalidate() {
        Log.d(TAG, "onInvalidate called.");
    }

    /**
     * Returns true only for a non-null, non-empty placement_id value.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        Log.d(TAG, "extrasAreValid called.");
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return (placementId != null && placementId.length() > 0);
    }

    /**
     * An inner class, so it writes the outer instance's mView and reads its listener, context and
     * parsed settings.
     */
    private class FacebookNativeAdListener implements CustomEventNative.CustomEventNativeListener {

        @Override
        public void onNativeAdLoaded(final BaseNativeAd baseAd) {
            Log.d(TAG, "onNativeAdLoaded called.");
            // Set up MoPub's native layout here, given the available assets from Facebook.
            final FacebookAdRenderer.FacebookViewBinder facebookViewBinder =
                    new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_facebook_n2i)
                            .mediaViewId(R.id.iv_big)
                            .adIconViewId(R.id.iv)
                            .titleId(R.id.tv_title)
                            .textId(R.id.tv_body)
                            .advertiserNameId(R.id.tv_title)
                            .sponsoredNameId(R.id.native_ad_sponsored_tv)
                            .adChoicesRelativeLayoutId(R.id.rl_ad_choice)
                            .callToActionId(R.id.tv_action_only_can_be_clicked)
                            .build();

            final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);

            // mView is only assigned here, so showInterstitial depends on this callback having run
            // first, and the load is reported after it.
            mView = facebookAdRenderer.createAdView(mContext, null);
            // The renderer fills the inflated view from mFacebookNativeAd rather than from baseAd.
            facebookAdRenderer.renderAdView(mView, mFacebookNativeAd);
            if (mInterstitialListener != null) {
                // These maps are static and keyed by waterfall id. A later load with the same id
                // overwrites the earlier price and backfill.
                MainPageV4Activity.mapWaterFallPriceCPM.put(mWaterFallId, mPriceCPM);
                MainPageV4Activity.mapWaterFallBackfill.put(mWaterFallId, mBackfill);
                mInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onNativeAdFailed(final NativeErrorCode errorCode) {
            Log.d(TAG, "onNativeAdFailed called.");
            if (mInterstitialListener != null) {
                // Every native error code is reported as NETWORK_NO_FILL, and the specific
                // errorCode is discarded.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the pixels-per-dp factor. For example, 24 dp at 480 dpi gives 24 × 3
        // = 72 px, and at 240 dpi gives 36 px, rounded to the nearest int.
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }
}
