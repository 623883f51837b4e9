/*
 * Presents a Facebook Audience Network banner as a MoPub interstitial by hosting it in a
 * full-screen dialog. loadInterstitial reads the placement ID and display settings from the server
 * extras. It builds the dialog, shows it with its decor view hidden, and starts loading a banner
 * sized from the height extra into it. The SDK then calls onAdLoaded or onError, which record
 * price and backfill data or report failure to the MoPub listener. showInterstitial reveals the
 * dialog, runs a per-second countdown before the close button appears, and reports shown and
 * impression; dismissal or onInvalidate releases the dialog.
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
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

public class FenneTiaFacebookBannerAsInterstitial extends CustomEventInterstitial implements AdListener {

    private static final String TAG = "FacebookB2interstitial";

    private static final String PLACEMENT_ID_KEY = "placement_id";

    private static final String WATER_FALL_ID_KEY = "waterFallId";

    /**
     * Optional server extra keys read in loadInterstitial; each falls back to a default when
     * absent or empty.
     */
    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String KEY_EXTRA_BACKFILL= "backfill";
    private static final String KEY_EXTRA_CLOSE_SIZE= "close_size";
    private static final String KEY_EXTRA_CLOSE_MARGIN= "close_margin";
    private static final String KEY_EXTRA_COUNTDOWN= "countdown";
    private static final String KEY_EXTRA_HEIGHT = "height";
    private static final String ADAPTER_NAME = FenneTiaFacebookBannerAsInterstitial.class.getSimpleName();

    /**
     * Shared by all instances, so AudienceNetworkAds.initialize runs at most once per process;
     * getAndSet makes the check and the mark one atomic step across threads.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);

    private FacebookAdapterConfiguration mFacebookAdapterConfiguration;

    private AdView mFacebookAdView;

    private CustomEventInterstitialListener mInterstitialListener;

    private Context mContext;

    /**
     * Price, backfill flag and waterfall ID are only used in onAdLoaded, where the first two are
     * written to static maps keyed by the third.
     */
    private float mPriceCPM;

    private String mWaterFallId;

    private boolean mBackfill;

    /**
     * Close button size and margin in dp; showInterstitial converts them to pixels with
     * convertDpToPixel.
     */
    private int mCloseSize;

    private int mCloseMargin;

    /**
     * Seconds left before the close button shows; the countdown runnable decrements this field in
     * place.
     */
    private int mCountDown;

    /**
     * Created and shown hidden in loadInterstitial, revealed in showInterstitial, and set to null
     * on dismissal or in onInvalidate.
     */
    private Dialog mDialog;

    public FenneTiaFacebookBannerAsInterstitial() {
        mFacebookAdapterConfiguration = new FacebookAdapterConfiguration();
    }

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        if (!sIsInitialized.getAndSet(true)) {
            AudienceNetworkAds.initialize(context);
        }

        // With automatic tracking off, showInterstitial reports onInterstitialImpression itself
        // right after onInterstitialShown.
        setAutomaticImpressionAndClickTracking(false);

        mInterstitialListener = interstitialListener;
        mContext = context;

        // Get the placement ID from the serverExtras map
        final String placementId;
        // The stored application ID is used as a key into the server extras, and a value under it
        // wins over placement_id. Both success branches cache the extras in the adapter
        // configuration.
        final String waterFallId = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        if (serverExtras.containsKey(waterFallId)) {
            placementId = serverExtras.get(waterFallId);
            mFacebookAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else if (extrasAreValid(serverExtras)) {
            placementId = serverExtras.get(PLACEMENT_ID_KEY);
            mFacebookAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
        } else {
            if (mInterstitialListener != null) {
                // No usable placement ID in the server extras => invalid request
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                MoPubLog.log(LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            }
            return;
        }

        // The default comes from the dimension resource passed through UtilsV4.convertPixelToDp
        // and rounded; a close_size extra replaces it, and Integer.parseInt throws
        // NumberFormatException for a non-numeric value, as it does for the extras below.
        mCloseSize = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_size)));
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_SIZE))) {
            final String closeSize = serverExtras.get(KEY_EXTRA_CLOSE_SIZE);
            if (closeSize != null) {
                mCloseSize = Integer.parseInt(closeSize);
            }
        }

        mCloseMargin = Math.round(UtilsV4.convertPixelToDp(context, context.getResources().getDimension(R.dimen.fennetia_native_close_circle_margin)));
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN))) {
            final String closeMargin = serverExtras.get(KEY_EXTRA_CLOSE_MARGIN);

            if (closeMargin != null) {
                mCloseMargin = Integer.parseInt(closeMargin);
            }
        }

        // The default countdown is 3 seconds; a countdown extra of 0 or less makes the close
        // button appear on the first tick.
        mCountDown = 3;
        if (serverExtras.containsKey(KEY_EXTRA_COUNTDOWN)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_COUNTDOWN))) {
            final String countDown = serverExtras.get(KEY_EXTRA_COUNTDOWN);
            if (countDown != null) {
                mCountDown = Integer.parseInt(countDown);
            }
        }

        // height stays 0 when the extra is absent, which calculateAdSize maps to the 50-high
        // banner.
        int height = 0;
        if (serverExtras.containsKey(KEY_EXTRA_HEIGHT)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_HEIGHT))) {
            final String heightStr = serverExtras.get(KEY_EXTRA_HEIGHT);
            if (heightStr != null) {
                height = Integer.parseInt(heightStr);
            }
        }

        mPriceCPM = 0;
        if (serverExtras.containsKey(KEY_EXTRA_PRICE_CPM)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_PRICE_CPM))) {
            final String priceCPM = serverExtras.get(KEY_EXTRA_PRICE_CPM);
            if (priceCPM != null) {
                mPriceCPM = Float.parseFloat(priceCPM);
            }
        }

        // Boolean.parseBoolean yields true only for a case-insensitive true, so any other text
        // leaves backfill false.
        mBackfill = false;
        if (serverExtras.containsKey(KEY_EXTRA_BACKFILL)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_BACKFILL))) {
            mBackfill = Boolean.parseBoolean(serverExtras.get(KEY_EXTRA_BACKFILL));
        }

        // The literal string null becomes the static-map key when localExtras carries no waterfall
        // ID.
        mWaterFallId = "null";
        if (localExtras.containsKey(WATER_FALL_ID_KEY)) {
            mWaterFallId = (String) localExtras.get(WATER_FALL_ID_KEY);
        }

        // Not cancelable, so the back key does not close it; only the btn_back click or
        // onInvalidate dismisses it.
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.fennetia_dialog_fullscreen_facebook_b2i);
        // Fails before any ad is requested, so neither onAdLoaded nor onError follows.
        if (mDialog.getWindow() == null) {
            Log.e(TAG, "mDialog.getWindow() is null");

            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.RENDER_PROCESS_GONE_UNSPECIFIED);
            }
            return;
        }
        // Keep the dialog hidden while the banner loads
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The full-screen flag is cleared while hidden and set again in showInterstitial.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mDialog.getWindow().setAttributes(lp);
        // Showing the dialog now gives the banner's container a live window during loading, while
        // the GONE decor view keeps it invisible until showInterstitial.
        mDialog.getWindow().getDecorView().setVisibility(View.GONE);
        mDialog.show();

        AdSize adSize = calculateAdSize(height);
        mFacebookAdView = new AdView(mContext, placementId, adSize);
        // The layout must contain rl_loading as a RelativeLayout, or the cast throws.
        ViewGroup viewGroup = (RelativeLayout) mDialog.findViewById(R.id.rl_loading);
        viewGroup.addView(mFacebookAdView);

        // With this adapter as listener, the SDK's onAdLoaded, onError, onAdClicked and
        // onLoggingImpression calls land in the methods below.
        AdView.AdViewLoadConfig loadConfig = mFacebookAdView.buildLoadAdConfig()
                .withAdListener(this)
                .build();
        mFacebookAdView.loadAd(loadConfig);

        MoPubLog.log(placementId, LOAD_ATTEMPTED, ADAPTER_NAME);

        Log.d(TAG, "loadAd called.");
    }

    @Override
    protected void showInterstitial() {
        Log.d(TAG, "showInterstitial called.");

        MoPubLog.log(SHOW_ATTEMPTED, ADAPTER_NAME);

        // Requires mDialog from a completed loadInterstitial; after onInvalidate or a dismissal
        // the field is null. A null window only logs SHOW_FAILED and does not notify the listener.
        if (mDialog.getWindow() == null) {
            MoPubLog.log(SHOW_FAILED, ADAPTER_NAME);
            return;
        }

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mDialog.getWindow().setAttributes(lp);
        mDialog.getWindow().getDecorView().setVisibility(View.VISIBLE);

        // Any dismissal, from btn_back or onInvalidate, reports onInterstitialDismissed and clears
        // mDialog, which also stops the countdown.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed();
                }
                mDialog = null;
            }
        });

        final TextView btnBack = mDialog.findViewById(R.id.btn_back);
        final RelativeLayout btnCountDown = mDialog.findViewById(R.id.btn_countdown);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Both views share one LayoutParams object, so the countdown fills the same square where
        // the back button later appears; margins are left, top and right, with none at the bottom.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();
        final int closeSizeValue = convertDpToPixel(mCloseSize, mContext);
        final int closeMarginValue = convertDpToPixel(mCloseMargin, mContext);
        params.width = closeSizeValue;
        params.height = closeSizeValue;
        params.setMargins(closeMarginValue,closeMarginValue,closeMarginValue,0);
        btnBack.setLayoutParams(params);
        btnCountDown.setLayoutParams(params);

        // Tick the countdown once per second, then swap it for the close button
        final Handler countDownHandler = new Handler();
        // With mCountDown 3, the label shows 3 at once, 2 after one second and 1 after two, and at
        // three seconds the back button replaces the countdown.
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dismissal during the countdown nulls mDialog, so a pending tick ends here
                // instead of touching the dismissed dialog.
                if (mDialog == null) {
                    return;
                }
                if (mCountDown > 0) {
                    TextView textCountdown = mDialog.findViewById(R.id.tv_countdown);
                    textCountdown.setText(String.valueOf(mCountDown));
                    mCountDown--;
                    countDownHandler.postDelayed(this, 1000);
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                    btnCountDown.setVisibility(View.GONE);
                }
            }
        });

        // Shown, impression and SHOW_SUCCESS are all skipped when no listener is set.
        if (mInterstitialListener != null) {
            MoPubLog.log(SHOW_SUCCESS, ADAPTER_NAME);
            mInterstitialListener.onInterstitialShown();
            mInterstitialListener.onInterstitialImpression();
        }
    }

    @Override
    protected void onInvalidate() {
        Log.d(TAG, "onInvalidate called.");

        // Dismissing fires the dismiss listener only if showInterstitial installed it, so an ad
        // that was never shown is released without an onInterstitialDismissed call.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * True only for a non-null, non-empty placement_id; a value of only whitespace still passes.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        Log.d(TAG, "extrasAreValid called.");

        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);

        // Ensure placement ID is valid
        if (placementId == null || placementId.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Scales by densityDpi / 160 and rounds, so at 480 dpi a 24 dp value gives 24 × 3 = 72 px.
     */
    private static int convertDpToPixel(float dp, Context con){
        Resources resources = con.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    @SuppressWarnings("ConstantConditions")
    private AdSize calculateAdSize(final int adHeight) {
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        if (adHeight >= AdSize.RECTANGLE_HEIGHT_250.getHeight()) {
            adSize = AdSize.RECTANGLE_HEIGHT_250;
        } else if (adHeight >= AdSize.BANNER_HEIGHT_90.getHeight()) {
            adSize = AdSize.BANNER_HEIGHT_90;
        }

        return adSize;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "onAdLoaded called.");

        MoPubLog.log(CUSTOM, ADAPTER_NAME, "Facebook banner ad loaded successfully. Showing ad...");

        // The maps are written even without a listener and before onInterstitialLoaded, and a
        // repeated waterfall ID overwrites the earlier entry.
        MainPageV4Activity.mapWaterFallPriceCPM.put(mWaterFallId, mPriceCPM);
        MainPageV4Activity.mapWaterFallBackfill.put(mWaterFallId, mBackfill);

        if (mInterstitialListener != null) {
            MoPubLog.log(LOAD_SUCCESS, ADAPTER_NAME);
            mInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d(TAG, "onError called.");

        MoPubLog.log(CUSTOM, ADAPTER_NAME, "Facebook banner ad failed to load.");

        if (mInterstitialListener != null) {
            if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                MoPubLog.log(LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            } else if (error.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                MoPubLog.log(LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_INVALID_STATE.getIntCode(),MoPubErrorCode.NETWORK_INVALID_STATE);
            } else {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                MoPubLog.log(LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.UNSPECIFIED.getIntCode(), MoPubErrorCode.UNSPECIFIED);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked called.");

        if (mInterstitialListener != null) {
            MoPubLog.log(CLICKED, ADAPTER_NAME);
            mInterstitialListener.onInterstitialClicked();
            // A click also reports the interstitial as dismissed.
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression called.");
    }
}
