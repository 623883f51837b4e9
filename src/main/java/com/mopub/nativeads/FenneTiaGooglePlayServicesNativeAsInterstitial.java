/*
 * Loads a Google Mobile Ads native ad through the native adapter and presents it as a full-screen
 * interstitial dialog. loadInterstitial reads the ad unit, close-button sizing and countdown from
 * server extras and starts the native load. The inner listener's onNativeAdLoaded picks a layout,
 * renders it into mView and only then reports the load. showInterstitial wraps mView in a Dialog,
 * places and sizes the close button, runs the countdown and logs the show and taps through
 * RewardedVideoCcrLogControl. It must follow a successful load, because it uses mView and
 * mNativeAd, and dismissing the dialog reports onInterstitialDismissed.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.Native;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.control.RewardedVideoCcrLogControl;
import app.free.fun.lucky.game.sdk.event.NativeAsInterstitialOnShownEvent;
import app.free.fun.lucky.game.sdk.event.UpdateInterstitialLoadingProgressEvent;

import com.google.android.gms.ads.MobileAds;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * A Google Play Services interstitial that loads Google Mobile Ads Native.
 */

public class FenneTiaGooglePlayServicesNativeAsInterstitial extends CustomEventInterstitial{
    private static final String ADAPTER_VERSION = "0.1.0";
    /**
     * Keys looked up in serverExtras; the close and countdown values are parsed as integers in
     * loadInterstitial.
     */
    private static final String KEY_EXTRA_APPLICATION_ID      = "appid";
    private static final String KEY_EXTRA_AD_UNIT_ID          = "adunit";
    private static final String KEY_EXTRA_CLOSE_SIZE          = "close_size_v2";
    private static final String KEY_EXTRA_CLOSE_MARGIN        = "close_margin_v2";
    private static final String KEY_EXTRA_CLOSE_PADDING_OUT   = "close_padding_out_v2";
    private static final String KEY_EXTRA_CLOSE_PADDING_IN    = "close_padding_in_v2";
    private static final String KEY_EXTRA_COUNTDOWN           = "countdown_v2";
    /**
     * Largest movement in pixels, on each axis, between ACTION_DOWN and ACTION_UP for a touch on a
     * click overlay to be logged as a tap.
     */
    private static final float  ADMOB_NATIVE_TOUCH_EVENT_BOUND= 15f;
    private static final String WATER_FALL_ID_KEY = "waterFallId";
    private static final String KEY_EXTRA_PROGRESS = "progress";
    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String KEY_EXTRA_BACKFILL = "backfill";
    protected static final String TAG = "AdMobNativeAsInterstiti";

    /**
     * The context passed to loadInterstitial; the log calls cast it to Activity, and a failing
     * cast is caught and logged by the surrounding try blocks.
     */
    private Context mContext;
    private String mAdUnitId;
    /**
     * Built lazily on the first log call and then shared by the show log and every tap handler.
     */
    private Retrofit mRetrofit;
    /**
     * Layout type set in onNativeAdLoaded and passed to every log call.
     */
    private int mNativeType;
    /**
     * Seconds left before the close button appears; the countdown runnable in showInterstitial
     * decrements it to zero.
     */
    private int mCountDown;
    /**
     * Close-button size, margin and paddings in dp; showInterstitial converts them to pixels.
     */
    private int mCloseSize;
    private int mCloseMargin;
    private int mClosePaddingOut;
    private int mClosePaddingIn;
    private int mProgress;
    private float mPriceCPM;
    private boolean mBackfill;
    /**
     * Key under which onNativeAdLoaded stores this load's price and backfill flag in the static
     * maps.
     */
    private String waterFallId;

    /**
     * Created on the first load that has an ad unit, then reused by later loads on this instance.
     */
    private FenneTiaGooglePlayServicesNative.GooglePlayServicesNativeAd mNativeAd;
    private CustomEventInterstitial.CustomEventInterstitialListener mInterstitialListener;
    private NativeAdListener mCustomEventNativeListener;
    private Dialog mDialog;
    /**
     * Rendered ad view, filled in onNativeAdLoaded and used as the dialog content in
     * showInterstitial.
     */
    private View mView;

    /**
     * Placement flags for the close button: reset on each loaded ad, set per layout type and read
     * in showInterstitial.
     */
    private boolean RandomBackButton;
    private boolean LeftBackButton;

    @Override
    protected void loadInterstitial(Context context,
                                    CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        Log.d(TAG,"loadInterstitial");

        mContext = context;

        // The flag is static, so MobileAds is initialized once per process across all instances;
        // getAndSet makes the check-and-mark atomic.
        if (!sIsInitialized.getAndSet(true)) {
            Log.i(TAG, "Adapter version - " + ADAPTER_VERSION);

            // The initialize overload taking an application id is used only when "appid" is
            // present and non-empty.
            boolean potentialItemExtra = serverExtras.containsKey(KEY_EXTRA_APPLICATION_ID)
                    && !TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_APPLICATION_ID));
            if (potentialItemExtra) {
                MobileAds.initialize(context, serverExtras.get(KEY_EXTRA_APPLICATION_ID));
            } else {
                MobileAds.initialize(context);
            }
        }

        mInterstitialListener = customEventInterstitialListener;

        // Created only once per instance; its callbacks do nothing and it exists to be handed to
        // the ad renderer.
        if (mCustomEventNativeListener == null) {
            mCustomEventNativeListener = new NativeAdListener();
            mCustomEventNativeListener.setNativeAdsListener(new Native.NativeAdsListener() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onAdmonVideoEnd() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void hasAdmobVideo(boolean has){

                }
            });
        }

        // An entry keyed by the current application id wins over the generic "adunit" key; if the
        // map holds that id as a key, its value is the ad unit.
        String currentApplicationId=FenneTiaSharedPreferences.getCurrentApplicationId(context);
        mAdUnitId = serverExtras.containsKey(currentApplicationId)
                ? serverExtras.get(currentApplicationId) : serverExtras.get(KEY_EXTRA_AD_UNIT_ID);
        // A missing or empty ad unit fails the load at once, before the native ad is created and
        // before any other setting is read.
        if (TextUtils.isEmpty(mAdUnitId)) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        if (mNativeAd == null) {
            mNativeAd = new FenneTiaGooglePlayServicesNative.GooglePlayServicesNativeAd(mCustomEventNativeListener, 3);
        }

        // Defaults in dp, replaced by any server value; a non-numeric value makes parseInt throw
        // out of this method.
        mCloseSize = 35;
        mCloseMargin = 5;
        mClosePaddingOut = 5;
        mClosePaddingIn = 35;
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE)) {
            mCloseSize = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_SIZE));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN)) {
            mCloseMargin= Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_PADDING_OUT)) {
            mClosePaddingOut = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_PADDING_OUT));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_PADDING_IN)) {
            mClosePaddingIn = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_PADDING_IN));
        }

        // A countdown of 0 shows the close button straight away; only a non-empty server value
        // replaces it.
        mCountDown = 0;
        if (serverExtras.containsKey(KEY_EXTRA_COUNTDOWN)) {
            if (!TextUtils.isEmpty(serverExtras.get(KEY_EXTRA_COUNTDOWN))) {
                String i = serverExtras.get(KEY_EXTRA_COUNTDOWN);
                if (i != null) {
                    mCountDown = Integer.parseInt(i);
                }
            }
        }

        mNativeAd.loadAd(context, mAdUnitId, localExtras);

        // These fields are assigned after the load starts; onNativeAdLoaded reads mPriceCPM,
        // mBackfill and waterFallId when the ad arrives.
        mProgress=0;
        // The progress event is posted only when the key is present; otherwise mProgress stays 0
        // and nothing is posted.
        if(serverExtras.containsKey(KEY_EXTRA_PROGRESS)){
            mProgress=Integer.parseInt(serverExtras.get(KEY_EXTRA_PROGRESS));
            EventBus.getDefault().post(new UpdateInterstitialLoadingProgressEvent(mProgress));
        }

        mPriceCPM=0;
        if(serverExtras.containsKey(KEY_EXTRA_PRICE_CPM)){
            mPriceCPM=Float.parseFloat(serverExtras.get(KEY_EXTRA_PRICE_CPM));
        }
        mBackfill=false;
        if(serverExtras.containsKey(KEY_EXTRA_BACKFILL)){
            mBackfill=Boolean.parseBoolean(serverExtras.get(KEY_EXTRA_BACKFILL));
        }
        // Without a waterfall id, the literal string "null" is used as the map key.
        waterFallId="null";
        if(localExtras.containsKey(WATER_FALL_ID_KEY)){
            waterFallId=(String)localExtras.get(WATER_FALL_ID_KEY);
        }
    }



    /**
     * Builds and shows the dialog for the ad rendered in mView, and reports the show before the
     * dialog is built.
     */
    @Override
    protected void showInterstitial() {

        Log.d(TAG,"showInterstitial");

        if(this.mAdUnitId != null)
        {
            FenneTiaSharedPreferences.setLastAdUnitId(this.mContext, this.mAdUnitId);
        }

        mInterstitialListener.onInterstitialShown();
        // Logs the show with element code mNativeType and final argument 0; any exception is
        // logged and swallowed so the dialog is still shown.
        try {
            if (mRetrofit == null) {
                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
            }
            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, mNativeType, 0,mAdUnitId);
        } catch (Exception e) {
            UtilsV4.logException(e);
        }
        // Full-screen and not cancelable, so the back key does not close it; in this code only the
        // close button calls dismiss.
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE );
        mDialog.setCancelable(false);
        mDialog.setContentView(mView);
        // Every dismissal is forwarded as onInterstitialDismissed.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInterstitialListener != null)
                    mInterstitialListener.onInterstitialDismissed();
            }
        });

        mNativeAd.setDialog(mDialog);
        mNativeAd.setInterstitialListener(mInterstitialListener);

        final TextView backButton = (TextView) mDialog.findViewById(R.id.btn_back);
        final RelativeLayout btnCountDown = (RelativeLayout) mDialog.findViewById(R.id.btn_countdown);

        // One params object sizes both the close button and the countdown badge as a square of
        // mCloseSize, with margins on the left, top and right and none at the bottom; the defaults
        // give a 35 dp square with 5 dp margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        int width = (int) UtilsV4.convertDpToPixel(mContext,mCloseSize);
        int margin = (int) UtilsV4.convertDpToPixel(mContext,mCloseMargin);
        params.width = width;
        params.height= width ;

        params.setMargins(margin, margin, margin, 0);
        backButton.setLayoutParams(params);
        btnCountDown.setLayoutParams(params);

        // With RandomBackButton, Math.random() below 0.5 (about half of shows) aligns the button
        // container right; otherwise it is aligned right unless LeftBackButton is set.
        // closeAreaLeft becomes true exactly when the right alignment is added.
        boolean closeAreaLeft = false;
        RelativeLayout rlBackButton=(RelativeLayout)mDialog.findViewById(R.id.rl_btn_back);
        if(RandomBackButton){
            if(Math.random()<0.5){
                RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams)rlBackButton.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlBackButton.setLayoutParams(p);

                closeAreaLeft = true;
            }
        }else{
            if(!LeftBackButton){
                RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams)rlBackButton.getLayoutParams();
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlBackButton.setLayoutParams(p);

                closeAreaLeft = true;
            }
        }

        LinearLayout llBackButton=(LinearLayout)mDialog.findViewById(R.id.ll_btn_back);
        int paddingOut = (int) UtilsV4.convertDpToPixel(mContext,mClosePaddingOut);
        int paddingIn = (int) UtilsV4.convertDpToPixel(mContext,mClosePaddingIn);
        // The larger inner padding goes on the bottom and on the side facing the screen centre;
        // with defaults and right alignment the padding is left 35, top 5, right 5 and bottom 35
        // dp.
        if (closeAreaLeft) {
            llBackButton.setPadding(paddingIn,paddingOut,paddingOut,paddingIn);
        } else {
            llBackButton.setPadding(paddingOut,paddingOut,paddingIn,paddingIn);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Each asset has a click overlay. Its handler stores the down position, and on up logs a
        // tap when both axes moved under 15 px, with element code 0 for the main image. For
        // example, down at (100,200) and up at (110,205) is logged, while up at (120,200) is not.
        // Every event is then forwarded to the asset view so its own click handling still runs,
        // and returning true keeps the overlay receiving the gesture.
        final ImageView iv_big = (ImageView) mDialog.findViewById(R.id.iv_big);
        View iv_big_click = mDialog.findViewById(R.id.iv_big_click);
        iv_big_click.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(startX - event.getX()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND &&
                            Math.abs(startY - event.getY()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND) {
                        try {
                            if (mRetrofit == null) {
                                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
                            }
                            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, 0, 1,mAdUnitId);
                        } catch (Exception e) {
                            UtilsV4.logException(e);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }

                iv_big.dispatchTouchEvent(event);

                return true;
            }
        });

        // Same tap logging as the main image overlay, with element code 1 for the icon.
        final ImageView iv = (ImageView) mDialog.findViewById(R.id.iv);
        View iv_click = mDialog.findViewById(R.id.iv_click);
        iv_click.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(startX - event.getX()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND &&
                            Math.abs(startY - event.getY()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND) {
                        try {
                            if (mRetrofit == null) {
                                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
                            }
                            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, 1, 1,mAdUnitId);
                        } catch (Exception e) {
                            UtilsV4.logException(e);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }

                iv.dispatchTouchEvent(event);

                return true;
            }
        });

        // Same tap logging, with element code 2 for the title.
        final TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        View tv_title_click = mDialog.findViewById(R.id.tv_title_click);
        tv_title_click.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(startX - event.getX()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND &&
                            Math.abs(startY - event.getY()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND) {
                        try {
                            if (mRetrofit == null) {
                                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
                            }
                            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, 2, 1,mAdUnitId);
                        } catch (Exception e) {
                            UtilsV4.logException(e);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }

                tv_title.dispatchTouchEvent(event);

                return true;
            }
        });

        // Same tap logging, with element code 3 for the body text.
        final TextView tv_body = (TextView) mDialog.findViewById(R.id.tv_body);
        View tv_body_click = mDialog.findViewById(R.id.tv_body_click);
        tv_body_click.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(startX - event.getX()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND &&
                            Math.abs(startY - event.getY()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND) {
                        try {
                            if (mRetrofit == null) {
                                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
                            }
                            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, 3, 1,mAdUnitId);
                        } catch (Exception e) {
                            UtilsV4.logException(e);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }

                tv_body.dispatchTouchEvent(event);

                return true;
            }
        });

        // Same tap logging, with element code 4 for the call-to-action view.
        final TextView tv_action_only_can_be_clicked = (TextView) mDialog.findViewById(R.id.tv_action_only_can_be_clicked);
        View tv_action_only_can_be_clicked_click = mDialog.findViewById(R.id.tv_action_only_can_be_clicked_click);
        tv_action_only_can_be_clicked_click.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(startX - event.getX()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND &&
                            Math.abs(startY - event.getY()) < ADMOB_NATIVE_TOUCH_EVENT_BOUND) {
                        try {
                            if (mRetrofit == null) {
                                mRetrofit = new RetrofitWithCookie(mContext, MainPageV4Activity.BASE_URL).getRetrofit();
                            }
                            RewardedVideoCcrLogControl.start((Activity) mContext, mRetrofit, null, null, mNativeType, 4, 1,mAdUnitId);
                        } catch (Exception e) {
                            UtilsV4.logException(e);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }

                tv_action_only_can_be_clicked.dispatchTouchEvent(event);

                return true;
            }
        });

        // Runs on the looper of the thread calling showInterstitial. Each tick shows the current
        // value, decrements it and reposts itself after 1000 ms. With mCountDown 3 it shows 3, 2
        // and 1, and at about 3 s it reveals the close button and hides the badge. mCountDown
        // stays 0 until the next loadInterstitial sets it again.
        final Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mCountDown > 0) {
                    backButton.setVisibility(View.GONE);
                    TextView tv_countdown = (TextView) mDialog.findViewById(R.id.tv_countdown);
                    tv_countdown.setText(String.valueOf(mCountDown));
                    mCountDown--;

                    h.postDelayed(this, 1000);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    btnCountDown.setVisibility(View.GONE);
                }
            }
        });
        mDialog.show();
        // Posts the dialog on the EventBus after show(), so subscribers get a dialog that is
        // already showing.
        EventBus.getDefault().post(new NativeAsInterstitialOnShownEvent(mDialog));
    }

    /**
     * Detaches the native ad's event listener so later events from it are no longer delivered.
     */
    @Override
    protected void onInvalidate() {
        Log.d(TAG,"onInvalidate");

        if (mNativeAd != null) {
            mNativeAd.setNativeEventListener(null);
        }
    }

    /**
     * True whenever the "adunit" key exists, even with an empty value; the application-id key used
     * in loadInterstitial is not checked.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        final boolean hasAdUnitId = serverExtras.containsKey(KEY_EXTRA_AD_UNIT_ID);
        return hasAdUnitId;
    }

    /**
     * Shared by all instances, so MobileAds initialization runs only on the first loadInterstitial
     * in the process.
     */
    private static AtomicBoolean sIsInitialized = new AtomicBoolean(false);

    /**
     * Turns native load results into interstitial callbacks and builds the view that
     * showInterstitial displays.
     */
    private class NativeAdListener implements CustomEventNative.CustomEventNativeListener {
        private Native.NativeAdsListener mNativeAdsListener;

        public void setNativeAdsListener(Native.NativeAdsListener listener) {
            mNativeAdsListener = listener;
        }

        @Override
        public void onNativeAdLoaded(final BaseNativeAd nativeAd) {
            Log.d(TAG,"onNativeAdLoaded");
            // Records this load's price and backfill flag in the static maps under waterFallId
            // before the view is built.
            MainPageV4Activity.mapWaterFallPriceCPM.put(waterFallId,mPriceCPM);
            MainPageV4Activity.mapWaterFallBackfill.put(waterFallId,mBackfill);
            // Reset because the instance can load again and the branches below only ever set a
            // flag to true.
            LeftBackButton = false;
            RandomBackButton = false;

            mNativeType = FenneTiaSharedPreferences.getCcrConfig(mContext, mAdUnitId);

            // The configured layout type is overridden; the main image layout is always used.
            mNativeType = 0;

            // Every branch binds the same view ids and differs only in layout and placement. Type
            // 0, type 3 and any other value set RandomBackButton, type 1 sets LeftBackButton, and
            // type 2 sets neither, which aligns the button right.
            ViewBinder mViewBinder;
            if (mNativeType == 0) {
                mViewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_main_image)
                        .privacyInformationIconImageId(R.id.iv_privacy)
                        .iconImageId(R.id.iv).titleId(R.id.tv_title)
                        .textId(R.id.tv_body).mainImageId(R.id.iv_big)
                        .callToActionId(R.id.tv_action_only_can_be_clicked)
                        .build();

                RandomBackButton = true;
            } else if (mNativeType == 1) {
                mViewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_icon_image)
                        .privacyInformationIconImageId(R.id.iv_privacy)
                        .iconImageId(R.id.iv).titleId(R.id.tv_title)
                        .textId(R.id.tv_body).mainImageId(R.id.iv_big)
                        .callToActionId(R.id.tv_action_only_can_be_clicked)
                        .build();

                LeftBackButton = true;
            } else if (mNativeType == 2) {
                mViewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_title)
                        .privacyInformationIconImageId(R.id.iv_privacy)
                        .iconImageId(R.id.iv).titleId(R.id.tv_title)
                        .textId(R.id.tv_body).mainImageId(R.id.iv_big)
                        .callToActionId(R.id.tv_action_only_can_be_clicked)
                        .build();
            } else if (mNativeType == 3) {
                mViewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_text)
                        .privacyInformationIconImageId(R.id.iv_privacy)
                        .iconImageId(R.id.iv).titleId(R.id.tv_title)
                        .textId(R.id.tv_body).mainImageId(R.id.iv_big)
                        .callToActionId(R.id.tv_action_only_can_be_clicked)
                        .build();

                RandomBackButton = true;
            } else {
                mViewBinder = new ViewBinder.Builder(R.layout.fennetia_dialog_fullscreen_native_new_type_button)
                        .privacyInformationIconImageId(R.id.iv_privacy)
                        .iconImageId(R.id.iv).titleId(R.id.tv_title)
                        .textId(R.id.tv_body).mainImageId(R.id.iv_big)
                        .callToActionId(R.id.tv_action_only_can_be_clicked)
                        .build();

                RandomBackButton = true;
            }
            // The view is created and bound here rather than at show time. showInterstitial relies
            // on mView already being populated, so the load is reported after it.
            final FenneTiaGooglePlayServicesAdRenderer adRenderer = new FenneTiaGooglePlayServicesAdRenderer(mViewBinder, mNativeAdsListener);

            // The view is rendered from the mNativeAd field, not from the nativeAd parameter of
            // this callback.
            mView = adRenderer.createAdView(mContext, null);
            adRenderer.renderAdView(mView, mNativeAd);
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded();
            }
        }

        /**
         * Every native error code is reported to the interstitial listener as NETWORK_NO_FILL.
         */
        @Override
        public void onNativeAdFailed(NativeErrorCode errorCode) {
            Log.d(TAG,"onNativeAdFailed");

            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }
}
