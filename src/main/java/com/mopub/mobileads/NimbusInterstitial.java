/*
 * Adapts a Nimbus interstitial ad into the MoPub custom-event interface and shows it inside a
 * full-screen dialog. loadInterstitial reads server and local extras, builds the dialog and sends
 * a bid request through the shared static NimbusAdManager, which `init` must set first. The inner
 * listener records the response, reports load, impression, click, failure and dismissal back to
 * MoPub, and renders the ad into the dialog's container. showInterstitial wires the close button
 * and a one-second countdown that swaps the countdown view for the close button when it reaches
 * zero. Non-video ads open the dialog at once, while video ads wait for the LOADED event.
 */
package com.mopub.mobileads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.event.UpdateInterstitialLoadingProgressEvent;
import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;

import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.render.AdController;
import com.valtator.render.AdEvent;
import com.valtator.render.Renderer;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusResponse;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NimbusInterstitial extends CustomEventInterstitial {

    /**
     * Created fresh on each load. onInvalidate sets it to null, so showInterstitial treats a null
     * listener as an ad already closed.
     */
    private NimbusAdRenderedListener mNimbusAdRenderedListener;

    //dialog
    private Context mContext;
    private Dialog mDialog;

    /**
     * adLayout is the dialog's ad root holding the close button, countdown and loading views.
     * relativeLayout is the container the creative is rendered into and scaled to fit.
     */
    private ViewGroup adLayout;
    private RelativeLayout relativeLayout;

    /**
     * Static and shared by every instance. The countdown task reaches the UI thread through this
     * activity, so `init` has to run before any ad is shown.
     */
    private static AppCompatActivity mAppCompatActivity = null;
    private static NimbusAdManager nimbusAdManager;

    public static void init(AppCompatActivity appCompatActivity) {
        mAppCompatActivity = appCompatActivity;
        nimbusAdManager = new NimbusAdManager();
    }

    private static final String KEY_EXTRA_POSITION_NAME = "position_name";
    private static final String KEY_EXTRA_VIDEO_BID_FLOOR = "videoBidFloor";
    private static final String KEY_EXTRA_BANNER_BID_FLOOR = "bannerBidFloor";
    private static final String KEY_EXTRA_IMPRESSION_BID_FLOOR = "impressionBidFloor";
    private static final String KEY_EXTRA_CLOSE_SIZE = "close_size";
    private static final String KEY_EXTRA_CLOSE_MARGIN = "close_margin";
    private static final String KEY_EXTRA_PROGRESS = "progress";
    private static final String KEY_EXTRA_PRICE_CPM = "price_cpm";
    private static final String KEY_EXTRA_BACKFILL = "backfill";
    private static final String KEY_EXTRA_STATIC_COUNTDOWN = "static_countdown";
    private static final String KEY_EXTRA_VIDEO_COUNTDOWN = "video_countdown";
    private static final String WATER_FALL_ID_KEY = "waterFallId";

    private String mPositionName;
    /**
     * Defaults are set in loadInterstitial and overridden by server extras. Only the video and
     * banner floors are copied into the request.
     */
    private float videoBidFloor;
    private float bannerBidFloor;
    private float impressionBidFloor;
    private CustomEventInterstitialListener mInterstitialListener;
    private int mCloseSize;
    private int mCloseMargin;
    private int mProgress;
    /**
     * Starts as the server-extra value, then onAdResponse overwrites it with the winning bid
     * converted from cents.
     */
    private float mPriceCPM;
    private boolean mBackfill;
    private String waterFallId;

    private TextView tv_btn_back;

    //counter
    private int mCountdownStaticNumber;
    private int mCountdownVideoNumber;
    private RelativeLayout btn_countdown;
    private TextView tv_countdown;
    private Timer countdownTimer;
    /**
     * Shared between the timer thread, which decrements it, and the UI thread, which seeds it in
     * showInterstitial.
     */
    private int countdownNumber;
    /**
     * Runs once per second on the Timer's background thread. With a start of 3, the ticks at 1 s
     * and 2 s show 2 and 1, and the tick at 3 s hides the countdown, reveals the close button and
     * cancels the timer.
     */
    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            countdownNumber--;
            if (countdownNumber > 0) {
                // Views may only be changed on the UI thread, so the text update is posted to the
                // activity.
                mAppCompatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_countdown.setText(String.valueOf(countdownNumber));
                    }
                });
            } else {
                mAppCompatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_countdown.setVisibility(View.GONE);
                        tv_btn_back.setVisibility(View.VISIBLE);
                    }
                });
                // Cancelling from inside the running task stops all further ticks, so
                // countdownNumber does not keep going negative.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
            }
        }
    };

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.d("MoPub", "loadInterstitial");

        this.mContext = context;
        mInterstitialListener = customEventInterstitialListener;
        mNimbusAdRenderedListener = new NimbusAdRenderedListener();

        //dialog
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.fennetia_dialog_fullscreen_nimbus_interstitial);
        adLayout = mDialog.findViewById(R.id.rl_ad);
        relativeLayout = adLayout.findViewById(R.id.rl_nimbus);

        mPositionName = "FB US Android";
        if (serverExtras.containsKey(KEY_EXTRA_POSITION_NAME)) {
            mPositionName = serverExtras.get(KEY_EXTRA_POSITION_NAME);
        }

        videoBidFloor = 3f;
        if (serverExtras.containsKey(KEY_EXTRA_VIDEO_BID_FLOOR)) {
            // Float.parseFloat throws NumberFormatException for a malformed value, which would
            // leave loadInterstitial before the request is made.
            videoBidFloor = Float.parseFloat(serverExtras.get(KEY_EXTRA_VIDEO_BID_FLOOR));
        }

        bannerBidFloor = 2f;
        if (serverExtras.containsKey(KEY_EXTRA_BANNER_BID_FLOOR)) {
            bannerBidFloor = Float.parseFloat(serverExtras.get(KEY_EXTRA_BANNER_BID_FLOOR));
        }

        impressionBidFloor = 1f;
        if (serverExtras.containsKey(KEY_EXTRA_IMPRESSION_BID_FLOOR)) {
            impressionBidFloor = Float.parseFloat(serverExtras.get(KEY_EXTRA_IMPRESSION_BID_FLOOR));
        }

        // Only the first impression's floors are adjusted. The floors must be parsed before this
        // point because the request is sent immediately after.
        NimbusRequest request = NimbusRequest.forInterstitialAd(mPositionName);
        request.request.imp[0].video.bidfloor = videoBidFloor;
        request.request.imp[0].banner.bidfloor = bannerBidFloor;
        // Asynchronous. The outcome arrives later in the listener's onAdResponse or onError.
        nimbusAdManager.makeRequest(mContext, request, mNimbusAdRenderedListener);

        mCloseSize = 30;
        mCloseMargin = 8;
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_SIZE)) {
            mCloseSize = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_SIZE));
        }
        if (serverExtras.containsKey(KEY_EXTRA_CLOSE_MARGIN)) {
            mCloseMargin = Integer.parseInt(serverExtras.get(KEY_EXTRA_CLOSE_MARGIN));
        }

        mProgress = 0;
        if (serverExtras.containsKey(KEY_EXTRA_PROGRESS)) {
            mProgress = Integer.parseInt(serverExtras.get(KEY_EXTRA_PROGRESS));
            // Lets other parts of the app show loading progress as soon as the value is known,
            // before the ad has loaded.
            EventBus.getDefault().post(new UpdateInterstitialLoadingProgressEvent(mProgress));
        }

        mPriceCPM = 0.0f;
        if (serverExtras.containsKey(KEY_EXTRA_PRICE_CPM)) {
            mPriceCPM = Float.parseFloat(serverExtras.get(KEY_EXTRA_PRICE_CPM));
        }

        mBackfill = false;
        if (serverExtras.containsKey(KEY_EXTRA_BACKFILL)) {
            mBackfill = Boolean.parseBoolean(serverExtras.get(KEY_EXTRA_BACKFILL));
        }

        // When localExtras has no waterfall id, the string "null" is used as the map key in
        // onAdResponse.
        waterFallId = "null";
        if (localExtras.containsKey(WATER_FALL_ID_KEY)) {
            waterFallId = (String) localExtras.get(WATER_FALL_ID_KEY);
        }

        //counter
        mCountdownStaticNumber = 3;
        if (serverExtras.containsKey(KEY_EXTRA_STATIC_COUNTDOWN)) {
            mCountdownStaticNumber = Integer.parseInt(serverExtras.get(KEY_EXTRA_STATIC_COUNTDOWN));
        }
        mCountdownVideoNumber = 3;
        if (serverExtras.containsKey(KEY_EXTRA_VIDEO_COUNTDOWN)) {
            mCountdownVideoNumber = Integer.parseInt(serverExtras.get(KEY_EXTRA_VIDEO_COUNTDOWN));
        }
    }

    @Override
    protected void showInterstitial() {
        Log.d("MoPub", "showInterstitial");

        if (mNimbusAdRenderedListener != null) {
            // adReady is true only after a successful onAdResponse and goes back to false after an
            // impression, a no-fill or a close, so a consumed ad cannot be shown twice.
            if (mNimbusAdRenderedListener.getAdReady()) {
                // ad ready
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // AdClose when the dialog is dismissed
                        if (mNimbusAdRenderedListener != null) {
                            mNimbusAdRenderedListener.adClose();
                        }
                    }
                });

                //btn_close
                tv_btn_back = adLayout.findViewById(R.id.btn_back);
                //set size,margin
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_btn_back.getLayoutParams();
                // Close size and margin come from extras in dp and are converted to pixels. The
                // bottom margin stays 0.
                int closeSize = (int) UtilsV4.convertDpToPixel(mContext, mCloseSize);
                int closeMargin = (int) UtilsV4.convertDpToPixel(mContext, mCloseMargin);
                layoutParams.width = closeSize;
                layoutParams.height = closeSize;
                layoutParams.setMargins(closeMargin, closeMargin, closeMargin, 0);
                tv_btn_back.setLayoutParams(layoutParams);
                tv_btn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // AdClose when clicking on the close button
                        mDialog.dismiss();
                    }
                });
                // Hidden until the countdown task reveals it when the count reaches zero.
                tv_btn_back.setVisibility(View.GONE);

                //counter
                btn_countdown = adLayout.findViewById(R.id.btn_countdown);
                btn_countdown.setVisibility(View.VISIBLE);
                tv_countdown = adLayout.findViewById(R.id.tv_countdown);
                // Video and static ads use separate start values, chosen by the response's ad
                // type.
                countdownNumber = mNimbusAdRenderedListener.getCountdownStartNumber();
                tv_countdown.setText(String.valueOf(countdownNumber));
                // Stops an earlier countdown so two timers cannot both decrement the shared
                // countdownNumber.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // A cancelled java.util.Timer cannot schedule again, so each show creates a new
                // one.
                countdownTimer = new Timer("NimbusInterstitial");
                // A TimerTask instance can be scheduled only once. Wrapping lets the same
                // updateTask body run under every new timer. The first tick comes after 1000 ms,
                // then one every 1000 ms.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        updateTask.run();
                    }
                }, 1000L, 1000);

                if (!mNimbusAdRenderedListener.getAdIsVideo()) {
                    // non-video ads show the dialog right away; video ads wait for LOADED
                    mDialog.show();
                }

                // Rendering starts after the dialog setup, so the controller's events find the
                // views and dismiss listener already in place.
                mNimbusAdRenderedListener.adRender();
            } else {
                // ad not ready
                Log.d("MoPub", "Tried to show a Nimbus interstitial ad before it finished loading. Please try again.");
            }
        } else {
            // mNimbusAdRenderedListener == null -> mp's interstitial be dissmissed
            Log.d("MoPub", "Nimbus interstitial ad has been closed. Please try again.");
        }
    }

    @Override
    protected void onInvalidate() {
        Log.d("MoPub", "onInvalidate");

        if (mNimbusAdRenderedListener != null) {
            // Dropping the listener makes later showInterstitial calls log that the ad was closed
            // instead of rendering.
            mNimbusAdRenderedListener = null;
        }

        // countdownTimer
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Receives NimbusAdManager results and later the rendered AdController's events. It keeps the
     * response and ad metadata that the outer class reads through its getters.
     */
    private class NimbusAdRenderedListener implements NimbusAdManager.Listener {

        private AdController adController;
        private NimbusResponse mNimbusResponse;

        /**
         * adType, bidInCents and network are filled from the response and sent with the impression
         * event.
         */
        private Boolean adReady = false;
        private String adType = "";
        private int bidInCents = -1;
        private String network = "";

        @Override
        public void onAdResponse(NimbusResponse nimbusResponse) {
            if (nimbusResponse != null) {
                mNimbusResponse = nimbusResponse;
                adType = mNimbusResponse.type;
                bidInCents = mNimbusResponse.bid_in_cents;
                network = mNimbusResponse.network;
                // Integer cents become a float CPM. For example, 250 cents gives 250 / 100 = 2.5.
                mPriceCPM = (float) bidInCents / 100;
                // Stores the price and backfill flag in static maps on MainPageV4Activity, keyed
                // by this waterfall id.
                MainPageV4Activity.mapWaterFallPriceCPM.put(waterFallId, mPriceCPM);
                MainPageV4Activity.mapWaterFallBackfill.put(waterFallId, mBackfill);
                adReady = true;
                Log.d("MoPub", "Nimbus interstitial ad loaded successfully.");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded();
                }
            }
        }

        @Override
        public void onAdRendered(AdController adController) {
            this.adController = adController;
            this.adController.listeners().add(new AdController.Listener() {
                @Override
                public void onAdEvent(AdEvent event) {
                    // LOADED only matters for video, because non-video ads already showed the
                    // dialog in showInterstitial.
                    if (event == AdEvent.LOADED) {
                        // video ads show the dialog once loaded
                        if (getAdIsVideo()) {
                            mDialog.show();
                        }
                    } else if (event == AdEvent.IMPRESSION) {
                        // hide the loading view
                        RelativeLayout llLoading = adLayout.findViewById(R.id.rl_loading);
                        // The loading view stays visible under the ad until the first impression.
                        llLoading.setVisibility(View.GONE);
                        Log.d("MoPub", "Showing Nimbus interstitial ad.");
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialShown();
                        }

                        //Kibana
                        KibanaPackBuilder kibanaPackBuilder = new KibanaPackBuilder("NimbusAdImpression");
                        kibanaPackBuilder.addKey("mPositionName", mPositionName)
                                .addKey("network", network)
                                .addKey("adType", adType)
                                .addKey("bidInCents", bidInCents)
                                .build()
                                .send();

                        // Marks the response as used, so a later show is refused rather than
                        // replaying the same ad.
                        adReady = false;
                    } else if (event == AdEvent.CLICKED) {
                        Log.d("MoPub", "Nimbus interstitial ad clicked.");
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialClicked();
                        }
                    } else if (event == AdEvent.COMPLETED) {
                        // Dismissing fires the dialog's dismiss listener, which runs adClose and
                        // reports the dismissal.
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onError(NimbusError nimbusError) {
                    handleError(nimbusError, "NimbusAdControllerError");
                    // A showing dialog is dismissed so its listener runs adClose. Otherwise
                    // adClose is called directly, so cleanup happens once either way.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    } else {
                        adClose();
                    }
                }
            });
            // Registers the scaling hook right after the controller is stored, because fitAdView
            // reads adController.
            fitAdView();
        }

        /**
         * Reports a request failure as no fill.
         */
        @Override
        public void onError(NimbusError nimbusError) {
            handleError(nimbusError, "NimbusAdNoFill");
            noFill();
        }

        /**
         * Logs the error type and sends it to Kibana under "NimbusAdNoFill" whatever key is passed.
         */
        private void handleError(NimbusError nimbusError, String key) {
            // The error type only selects the log message. Every case then sends the same
            // analytics event with the type as its error code.
            switch (nimbusError.errorType) {
                case NOT_INITIALIZED:
                    Log.d("Nimbus", "Not initialized");
                    break;
                case NO_BID:
                    Log.d("Nimbus", "No Bid");
                    break;
                case NETWORK_ERROR:
                    Log.d("Nimbus", "Network Error");
                    break;
                case RENDERER_ERROR:
                    Log.d("Nimbus", "Renderer Error");
                    break;
                case CONTROLLER_ERROR:
                    Log.d("Nimbus", "Controller Error");
                    break;
                case WEBVIEW_ERROR:
                    Log.d("Nimbus", "Webview Error");
                    break;
                default:
                    Log.d("Nimbus", "Unknown Error");
                    break;
            }

            //Kibana
            KibanaPackBuilder kibanaPackBuilder = new KibanaPackBuilder("NimbusAdNoFill");
            // Built with KibanaPackBuilder. Every call site produces type "onAdError" with the
            // error type's name.
            kibanaPackBuilder.addKey("type", "onAdError")
                    .addKey("errorcode", nimbusError.errorType.toString())
                    .build()
                    .send();
        }

        private void noFill() {
            Log.d("MoPub", "Nimbus interstitial ad failed to load.");
            if(mInterstitialListener != null){
                // Reported as NETWORK_NO_FILL whatever the Nimbus error type was.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
            adReady = false;
        }

        private void adRender() {
            // Passes this listener so the rendered controller comes back through onAdRendered.
            // relativeLayout is the parent view.
            Renderer.loadAd(mNimbusResponse, relativeLayout, this);
        }

        private void adStop() {
            if (adController != null) {
                Log.d("Nimbus", "adcontroller-stop");
                adController.stop();
            }
        }

        private void adClose() {
            // Cleared first so the ad cannot be shown again, even when no controller was ever
            // rendered.
            adReady = false;
            if (adController != null) {
                // Dismissal is reported to MoPub only when a controller existed, that is, only
                // after a render.
                adController.destroy();

                Log.d("MoPub", "Nimbus interstitial ad dismissed.");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed();
                }
            }
        }

        private Boolean getAdReady() {
            return adReady;
        }

        private int getCountdownStartNumber() {
            // Only the exact type string "video" selects the video countdown. Any other type uses
            // the static value.
            if (adType.equals("video")) {
                return mCountdownVideoNumber;
            } else {
                return mCountdownStaticNumber;
            }
        }

        private boolean getAdIsVideo() {
            if (adType.equals("video")) {
                return true;
            } else {
                return false;
            }
        }

        private void fitAdView() {
            View view = adController.getView();
            if(view != null){
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // scale the ad view to fit inside the container
                        float scale = Math.min(((float) relativeLayout.getWidth()) / view.getWidth(), ((float) relativeLayout.getHeight()) / view.getHeight());
                        view.setScaleX(scale);
                        view.setScaleY(scale);

                        // Removes itself after the first layout change, so the scale is computed
                        // only once and is not applied again on later layouts.
                        view.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }
    }
}
