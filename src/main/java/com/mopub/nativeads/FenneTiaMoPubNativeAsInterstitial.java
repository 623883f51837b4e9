/*
 * Adapts a MoPub native ad so the ad mediation layer can load and show it as a full-screen
 * interstitial. loadInterstitial reads the ad unit id and close-button settings from the server
 * extras, picks a layout, and requests a native ad. The inner listener renders the loaded ad into
 * mView and reports loaded or failed. showInterstitial must run after that load, because it wraps
 * mView in a non-cancelable full-screen Dialog and hides the close button behind a per-second
 * countdown.
 */
package com.mopub.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.event.NativeAsInterstitialOnShownEvent;
import app.free.fun.lucky.game.sdk.event.UpdateInterstitialLoadingProgressEvent;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.EnumSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FenneTiaMoPubNativeAsInterstitial extends CustomEventInterstitial {

    protected static final String TAG = "MoPubNativeAsInterstiti";

    private static final String ADAPTER_VERSION = "0.1.0";

    private static final String KEY_EXTRA_AD_UNIT_ID = "adunit";
    private static final String KEY_EXTRA_CLOSE_SIZE = "close_size_v2";
    private static final String KEY_EXTRA_CLOSE_MARGIN = "close_margin_v2";
    private static final String KEY_EXTRA_CLOSE_PADDING_OUT = "close_padding_out_v2";
    private static final String KEY_EXTRA_CLOSE_PADDING_IN = "close_padding_in_v2";
    private static final String KEY_EXTRA_COUNTDOWN = "countdown_v2";
    private static final String KEY_EXTRA_PROGRESS = "progress";

    /**
     * Held from loadInterstitial so that the native callbacks and the dialog's dismiss listener
     * can report back to the mediation layer.
     */
    private CustomEventInterstitialListener mInterstitialListener;
    private NativeAdListener mCustomEventNativeListener;
    private Context mContext;
    private String mAdUnitId;
    private Dialog mDialog;

    private MoPubNative mNativeAd;
    /**
     * Rendered ad view set in onNativeLoad; showInterstitial uses it as the dialog content, so it
     * stays null until a load succeeds.
     */
    private View mView;

    private int mCloseSize;
    private int mCloseMargin;
    private int mClosePaddingOut;
    private int mClosePaddingIn;
    /**
     * Seconds left before the close button appears; showInterstitial counts it down in place, so
     * it reaches zero after one showing.
     */
    private int mCountDown;
    private int mProgress;

    @Override
    protected void loadInterstitial(
            final Context context,
            final CustomEventInterstitialListener customEventInterstitialListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {
        Log.d(TAG, "loadInterstitial");

        mContext = context;
        mInterstitialListener = customEventInterstitialListener;

        if (mCustomEventNativeListener == null) {
            mCustomEventNativeListener = new NativeAdListener();
        }

        // An extra keyed by the current application id takes precedence over the generic "adunit"
        // extra.
        final String applicationIdKey = FenneTiaSharedPreferences.getCurrentApplicationId(context);
        if (serverExtras.containsKey(applicationIdKey)) {
            mAdUnitId = serverExtras.get(applicationIdKey);
        } else {
            mAdUnitId = serverExtras.get(KEY_EXTRA_AD_UNIT_ID);
        }

        // Both a missing and an empty id fail at once with INTERNAL_ERROR, and no request is made.
        if (TextUtils.isEmpty(mAdUnitId)) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        // Created only on the first load, so later loads on this instance keep the first ad unit
        // id.
        if (mNativeAd == null) {
            mNativeAd = new MoPubNative(mContext, mAdUnitId, mCustomEventNativeListener);
        }

        // Defaults in dp. Each server value replaces one default, and a non-numeric value makes
        // parseInt throw NumberFormatException out of this method.
        mCloseSize = 35;
        mCloseMargin = 5;
        mClosePaddingOut = 5;
        mClosePaddingIn = 35;
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE)) {
            mCloseSize = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_SIZE));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN)) {
            mCloseMargin = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_PADDING_OUT)) {
            mClosePaddingOut = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_PADDING_OUT));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_PADDING_IN)) {
            mClosePaddingIn = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_PADDING_IN));
        }

        // Zero means the close button is visible right away. With "3", the button is hidden for
        // about three seconds while 3, 2, 1 is shown.
        mCountDown = 0;
        if (serverExtras.containsKey(KEY_EXTRA_COUNTDOWN)
                && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_COUNTDOWN))) {
            String countdown = serverExtras.get(KEY_EXTRA_COUNTDOWN);
            if (countdown != null) {
                mCountDown = Integer.parseInt(countdown);
            }
        }

        mProgress = 0;
        // The progress value is broadcast on the default EventBus before the ad request starts.
        if (serverExtras.containsKey(KEY_EXTRA_PROGRESS)) {
            mProgress = Integer.parseInt(serverExtras.get(KEY_EXTRA_PROGRESS));
            UpdateInterstitialLoadingProgressEvent event = new UpdateInterstitialLoadingProgressEvent(mProgress);
            EventBus.getDefault().post(event);
        }

        ViewBinder viewBinder;
        // Picks one of two layouts with even odds. Both bind the same view ids, which
        // showInterstitial later looks up.
        if (Math.random() < 0.5) {
            viewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_main_image)
                    .privacyInformationIconImageId(R.id.iv_privacy)
                    .iconImageId(R.id.iv)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_body)
                    .mainImageId(R.id.iv_big)
                    .callToActionId(R.id.tv_action_only_can_be_clicked)
                    .build();
        } else {
            viewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_white)
                    .privacyInformationIconImageId(R.id.iv_privacy)
                    .iconImageId(R.id.iv)
                    .titleId(R.id.tv_title)
                    .textId(R.id.tv_body)
                    .mainImageId(R.id.iv_big)
                    .callToActionId(R.id.tv_action_only_can_be_clicked)
                    .build();
        }
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        mNativeAd.registerAdRenderer(moPubStaticNativeAdRenderer);

        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);

        // The request lists the assets the ad should carry, matching the fields bound by the
        // ViewBinder above.
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        try {
            // An exception here is only printed, and no failure callback is sent from this method.
            mNativeAd.makeRequest(requestParameters);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showInterstitial() {
        Log.d(TAG, "showInterstitial");

        // Stores the ad unit id of the ad being shown.
        if (mAdUnitId != null) {
            FenneTiaSharedPreferences.setLastAdUnitId(mContext, mAdUnitId);
        }

        mInterstitialListener.onInterstitialShown();

        // setCancelable(false) blocks the back key, so the dialog closes only through the back
        // button's dismiss.
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);

        mDialog.setContentView(mView);

        mDialog.setOnDismissListener(dialog -> {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed();
            }
        });

        // These ids come from whichever layout was chosen at load time, and the dialog finds them
        // inside mView.
        TextView backButton = mDialog.findViewById(R.id.btn_back);
        RelativeLayout btnCountDown = mDialog.findViewById(R.id.btn_countdown);
        // One params object is applied to both the back button and the countdown view, so they
        // share the same size and margins. With the defaults, a 35dp square has 5dp margins on the
        // left, top and right.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        int size = (int) UtilsV4.convertDpToPixel(mContext, mCloseSize);
        int margin = (int) UtilsV4.convertDpToPixel(mContext, mCloseMargin);
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, 0);
        backButton.setLayoutParams(params);
        btnCountDown.setLayoutParams(params);

        RelativeLayout rlBtnBack = mDialog.findViewById(R.id.rl_btn_back);
        // Aligns the close-button container to the parent's right edge.
        if (Math.random() >= 0.0) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlBtnBack.getLayoutParams();
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlBtnBack.setLayoutParams(rlParams);
        }

        LinearLayout llBtnBack = mDialog.findViewById(R.id.ll_btn_back);
        int paddingOut = (int) UtilsV4.convertDpToPixel(mContext, mClosePaddingOut);
        int paddingIn = (int) UtilsV4.convertDpToPixel(mContext, mClosePaddingIn);
        // Padding is ordered left, top, right, bottom. The defaults give 35dp on the left and
        // bottom and 5dp on the top and right, which widens the tap area toward the ad content.
        llBtnBack.setPadding(paddingIn, paddingOut, paddingOut, paddingIn);

        backButton.setOnClickListener(v -> mDialog.dismiss());

        // Counts down once per second before revealing the close button
        Handler countDownHandler = new Handler();
        // The first run happens right after posting, then once a second on the looper of the
        // thread that called showInterstitial. The last run shows the back button and hides the
        // countdown.
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCountDown > 0) {
                    backButton.setVisibility(View.GONE);
                    TextView tvCountDown = mDialog.findViewById(R.id.tv_countdown);
                    tvCountDown.setText(String.valueOf(mCountDown));
                    mCountDown--;
                    countDownHandler.postDelayed(this, 1000);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    btnCountDown.setVisibility(View.GONE);
                }
            }
        });

        mDialog.show();

        // Raises the dialog's decor view within its own window.
        mDialog.getWindow().getDecorView().bringToFront();

        // Passes the dialog to EventBus subscribers once it is on screen.
        EventBus.getDefault().post(new NativeAsInterstitialOnShownEvent(mDialog));
    }

    @Override
    protected void onInvalidate() {
        Log.d(TAG, "onInvalidate");
    }

    private boolean extrasAreValid(final Map<String, String> extras) {
        return extras.containsKey(KEY_EXTRA_AD_UNIT_ID);
    }

    /**
     * Receives the MoPubNative result and turns it into interstitial loaded or failed callbacks.
     */
    private class NativeAdListener implements MoPubNative.MoPubNativeNetworkListener {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            Log.d(TAG, "onNativeAdLoaded");

            // Passing null as the parent creates a detached view, which showInterstitial later
            // sets as the dialog content.
            mView = nativeAd.createAdView(mContext, null);
            nativeAd.renderAdView(mView);
            // prepare registers the view with the ad, and runs after rendering so the bound child
            // views already hold their content.
            nativeAd.prepare(mView);

            if (mInterstitialListener != null) {
                // Loaded is reported once the view is rendered, so a show triggered synchronously
                // from this callback has its content.
                mInterstitialListener.onInterstitialLoaded();
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            Log.d(TAG, "onNativeAdFailed");

            if (mInterstitialListener != null) {
                // Every native error code is reported as NETWORK_NO_FILL.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }
}
