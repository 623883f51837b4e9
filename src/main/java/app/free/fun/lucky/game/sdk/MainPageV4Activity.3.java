package app.free.fun.lucky.game.sdk;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetryManager;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.GetServerListControl;
import app.free.fun.lucky.game.sdk.control.UserFacebookLoginV4Control;
import app.free.fun.lucky.game.sdk.control.UserLoginV4Control;
import app.free.fun.lucky.game.sdk.control.UserRegisterV4Control;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.event.NativeAsInterstitialOnShownEvent;
import app.free.fun.lucky.game.sdk.event.UpdateInterstitialLoadingProgressEvent;

import butterknife.BindView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelix.commonlib.CommonLib;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTool;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {

    private CallbackWithRetryManager mCallbackWithRetryManager;

    private Retrofit mRetrofit;

    private Execute mPostExecuteForLoginDialog;

    public boolean isNewUser = false;

    /// Medium Ad
    private static Runnable MediumRefreshRunnable;

    private static Handler mMediumHandler;

    private boolean mMediumIsDestroyed = false;

    public static MoPubView gEntryCompletedMedium;

    public static int USER_CATEGORY;

    public MyFragmentManager mMainFragmentManager;

    public boolean isPlayingScratch = false;

    private int mDemandShowAdsTimes = 0;

    private AdvertisementManager mAdvertisementManager;

    private CountDownTimer mPreLoadCountdownTimer;

    private CountDownTimer mCloseBackFromAdsTimer;

    @BindView(R.id.uiAdsPreLoading)
    RelativeLayout mAdsPreLoading;

    @BindView(R.id.mainpage_loading_pb)
    ProgressBar mLoginLandscapeLoading;

    private FirebaseAnalytics mFirebaseAnalytics;

    private UnityManager m_UnityPlayer;

    boolean backFromAds = false;

    private class MediumRefreshRunnable implements Runnable {
        @Override
        public void run() {
            gEntryCompletedMedium.forceRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("onDestroy_beginning", new Bundle());
        }

        // The static medium ad view is destroyed here. It must not be refreshed afterwards, which
        // is why any pending refresh is removed below.
        if (gEntryCompletedMedium != null) {
            gEntryCompletedMedium.destroy();
            mMediumIsDestroyed = true;
        }

        if (mMainFragmentManager != null) {
            mMainFragmentManager.clearFragmentStack(0);
        }

        if (mAdvertisementManager != null) {
            mAdvertisementManager.destroy();
        }

        if (mCallbackWithRetryManager != null) {
            mCallbackWithRetryManager.clear();
        }

        // The handler and runnable are static, so they outlive this instance. The pending refresh
        // is removed and cleared here so that it cannot fire against the destroyed ad view.
        if (MediumRefreshRunnable != null) {
            mMediumHandler.removeCallbacks(MediumRefreshRunnable);
            MediumRefreshRunnable = null;
        }

        cancelEarnEntryCountDownTimer();

        cancelPreLoadAdsTimer();

        cancelBackFromAdsTimer();

        // m_UnityPlayer is dereferenced without a null check here and in onResume, so it must be
        // set before the activity reaches either callback.
        m_UnityPlayer.quit();

        // MoPub.onDestroy is called after super.onDestroy, whereas onStart and onResume forward to
        // MoPub after their super calls.
        super.onDestroy();

        MoPub.onDestroy(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        MoPub.onStart(this);

        // The event bus registration is kept symmetric with the unregister in onStop. The
        // @Subscribe handlers therefore receive events only between onStart and onStop, and always
        // on the main thread.
        EventBus.getDefault().register(this);

        if (FenneTiaSharedPreferences.isOriginalApp(this)) {
            CommonLib.updateRateAppCountdownOnStart(this, new CommonLib.RateCallback() {
                @Override
                public void onShowRate() {
                }
            });
        }
    }

    @Override
    protected void onStop() {
        if (FenneTiaSharedPreferences.isOriginalApp(this)){
            CommonLib.updateRateAppCountdownOnStop(this);
        }

        EventBus.getDefault().unregister(this);

        super.onStop();

        MoPub.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MoPub.onResume(this);
        m_UnityPlayer.resume();

        // When a Unity game round is in progress the activity returns early, so no IAA prompt
        // interrupts play.
        if (Utils.isUSGroupApp()) {
            //Check if Playing
            if (m_UnityPlayer.UnitySendMessageExtension("FunctionCaller", "getGameStatus", "").equals(UnityManager.STATUS_GAMING)) {
                return;
            }
        }

        // The IAA prompt is skipped while returning from an interstitial. A pending iaaId is shown
        // once and then reset to -1. Otherwise a regular IAA is requested.
        if (FenneTiaSharedPreferences.isOriginalApp(this) && !backFromAds) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            int iaaId = sharedPrefs.getInt("iaaId", -1);
            if (iaaId != -1) {
                CommonLib.getIaaWithId(this, iaaId, new CommonLib.CommonLibIAACallback() {
                    @Override
                    public void onGetIAA(String iaaType, String iaaName) {
                        CommonLib.showIaa(MainPageV4Activity.this, null, false);
                    }
                });
                // Reset right after the request is made, not inside the callback, so the stored id
                // is consumed even if the callback never fires.
                sharedPrefs.edit().putInt("iaaId", -1).apply();
            } else {
                CommonLib.getIaa(this, false, null, new CommonLib.CommonLibIAACallback() {
                    @Override
                    public void onGetIAA(String iaaType, String iaaName) {
                        CommonLib.showIaa(MainPageV4Activity.this, null, false);
                    }
                });
            }
        }

    }

    @Override
    public void onBackPressed() {
        MoPub.onBackPressed(this);

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("click_onback", new Bundle());
        }

        if (mMainFragmentManager != null) {
            // While a scratch game is in progress, Back is handed to playingScratchOnBack and
            // never pops a fragment.
            if (isPlayingScratch) {
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("click_onback_is_playing_scratch", new Bundle());
                }
                playingScratchOnBack();
                return;
            }

            int onBackDialogShownTimes = FenneTiaSharedPreferences.onBackDialogShownTimes(this);

            Date current = new Date();
            // Only the last fragment goes through the dialog and toast gating. Deeper fragments
            // pop immediately.
            if (mMainFragmentManager.isLastFragment()) {
                // The 20 * 1000 * 60 * 60 ms window is 20 hours, which is 72,000,000 ms and fits
                // in an int. The dialog path is taken at most once per 20 hours, and only when
                // analytics is initialised, because the dialog sits inside the null check.
                if ((current.getTime() - FenneTiaSharedPreferences.getOnBackShownTimeStamp(this)) >= 20 * 1000 * 60 * 60) {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("view_onback_dont_delete", new Bundle());
                        SweetAlertDialogV4Factory.OnBackDialog(this).show();
                        FenneTiaSharedPreferences.setOnBackShownTimeStamp(this, current.getTime());
                        onBackDialogShownTimes += 1;
                        FenneTiaSharedPreferences.setOnBackDialogShownTimes(this, onBackDialogShownTimes);
                    }
                }
                //Show Toast first if time since the last alert is at least one second
                else if ((current.getTime() - FenneTiaSharedPreferences.getOnBackAlertShownTimeStamp(this)) >= 1000) {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("click_onback_first", new Bundle());
                    }
                    FenneTiaSharedPreferences.setOnBackAlertShownTimeStamp(this, current.getTime());
                    Toast.makeText(this, R.string.fennetia_dialog_on_back_alert, Toast.LENGTH_SHORT).show();
                } else {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("click_onback_twice_to_leave", new Bundle());
                    }
                    mMainFragmentManager.popFragment();
                }
            } else {
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("click_onback_not_last_fragment", new Bundle());
                }
                mMainFragmentManager.popFragment();
            }
        } else {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("click_onback_fragment_manager_null", new Bundle());
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("onTrimMemory", "level: " + level);
        // The Picasso image cache is cleared on the listed trim levels only. Lower levels such as
        // UI_HIDDEN keep it.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE) {
            PicassoTool.INSTANCE.clearCache(Picasso.get());
        }
    }

    /// Show Loading Bar for Preparing Interstitial Ad
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateInterstitialLoadingProgressEvent(UpdateInterstitialLoadingProgressEvent event) {
        if (mAdvertisementManager != null) {
            mAdvertisementManager.updateInterstitialLoadingProgress(event.getProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAsInterstitialOnShownEvent(NativeAsInterstitialOnShownEvent event) {
        if (mAdvertisementManager != null) {
            mAdvertisementManager.setNativeAsInterstitialDialog(event.getDialog());
        }
    }

    public AdvertisementManager getAdvertisementManager() {
        return mAdvertisementManager;
    }

    /**
     * Returns 0 when no advertisement manager exists.
     */
    public int getInterstitialLoadingProgress() {
        if (mAdvertisementManager != null) {
            return mAdvertisementManager.getInterstitialLoadingProgress();
        }

        return 0;
    }

    public void loadOneAd(String btn) {
        if (mAdvertisementManager != null) {
            mAdvertisementManager.loadOneAd(btn);
        }
    }

    public void forceRefreshInterstitialAd() {
        if (mAdvertisementManager != null) {
            mAdvertisementManager.forceRefresh();
        }
    }

    public void showInterstitialAd() {

        // Everything below touches views, timers and the Unity bridge, so it is posted to the UI
        // thread whatever thread the caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /* must run on UI thread */
                Execute doLogin = new Execute() {
                    @Override
                    public void run() {
                        //Do nothing
                    }
                };
                Execute doNothing = new Execute() {
                    @Override
                    public void run() {
                        //Do nothing
                    }
                };

                int adsInterval = FenneTiaSharedPreferences.getRemoteConfig(MainPageV4Activity.this, "game_show_ads_freq", 5);

                ++mDemandShowAdsTimes;

                //FB Analytics Fire one Time
                facebookLog("fb_mobile_level_achieved");

                // 1 -> Each Time
                if (adsInterval == 1 || mDemandShowAdsTimes % adsInterval == 1) {
                    // Show Ad
                } else {
                    UnityManager.UnitySendMessage("FunctionCaller", "gameResume", "");
                    return;
                }

                // The game is resumed on every path that returns without showing an ad. Removing
                // one of these calls would leave the Unity side waiting for a resume that never
                // arrives.
                if (!hasInterstitialAd()) {
                    UnityManager.UnitySendMessage("FunctionCaller", "gameResume", "");
                    FenneTiaSharedPreferences.setRecentBackfill(MainPageV4Activity.this, true);
                    // No ad is ready, so the count is rolled back. The next call gets the same
                    // slot again instead of skipping a whole interval, and it is flagged as a
                    // recent backfill.
                    --mDemandShowAdsTimes;
                    return;
                }

                if (mAdvertisementManager != null) {
                    // If there is a ready ads, show it.
                    mAdsPreLoading.setVisibility(View.VISIBLE);
                    // Delay in milliseconds, 600 by default, while the preloading overlay is
                    // visible. The ad is shown only after this delay, and the overlay is hidden
                    // once the ad is shown.
                    long adsTime = FenneTiaSharedPreferences.getRemoteConfig(MainPageV4Activity.this, "ads_delay_time", 600);
                    mPreLoadCountdownTimer = new CountDownTimer(adsTime, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Set before the ad opens so that the following onResume skips the IAA
                            // prompt. It is cleared only by closeBackFromAdsTimer, which must be
                            // called after the ad closes.
                            backFromAds = true;
                            mAdvertisementManager.showInterstitialAd();
                            mAdsPreLoading.setVisibility(View.GONE);
                            FenneTiaSharedPreferences.addWatchingInterstitialTimesByOne(MainPageV4Activity.this);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Only one reset timer runs at a time; repeated calls within the 3 s window are ignored, and
     * the window is not extended. The field is nulled on finish so that a later call can start a
     * new one.
     */
    public void closeBackFromAdsTimer() {
        if (mCloseBackFromAdsTimer != null) {
            return;
        }
        //set backfromAds to false after 3s
        mCloseBackFromAdsTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                backFromAds = false;
                mCloseBackFromAdsTimer = null;
            }
        }.start();
    }

    /**
     * Hiding the overlay here matters when the timer is cancelled before onFinish; otherwise the
     * loading view would stay visible.
     */
    private void cancelPreLoadAdsTimer() {
        if (mPreLoadCountdownTimer != null) {
            mPreLoadCountdownTimer.cancel();
            mPreLoadCountdownTimer = null;
            mAdsPreLoading.setVisibility(View.GONE);
        }
    }

    private void cancelBackFromAdsTimer() {
        if (mCloseBackFromAdsTimer != null) {
            mCloseBackFromAdsTimer.cancel();
            mCloseBackFromAdsTimer = null;
        }
    }

    public boolean hasInterstitialAd() {
        if (mAdvertisementManager != null) {
            return mAdvertisementManager.hasInterstitialAd();
        }
        return false;
    }

    /**
     * The loading spinner is tinted only in the original app, and only once the server-list
     * request starts via the pre-execute hook.
     */
    private void getServerList() {
        initTheme();
        Execute preGetServerListExecute = new Execute() {
            @Override
            public void run() {
                if (FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
                    mLoginLandscapeLoading.setIndeterminate(true);
                    mLoginLandscapeLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
            }
        };

        GetServerListControl.start(this, mRetrofit, preGetServerListExecute, mPostExecuteForLoginDialog);
    }

    public void prepareLogin() {
        // A user with neither an anonymous nor a Facebook account is treated as new and
        // registered. Otherwise the Facebook login takes priority over the anonymous one.
        if (!FenneTiaSharedPreferences.existsAnonymousAccount(this) && !FenneTiaSharedPreferences.existsFacebookAccount(this)) {
            isNewUser = true;
            FenneTiaSharedPreferences.setIsSetBasicInformation(this, false);
            //Log New User
            CommonLib.logEvent("FenneTia New User");
            register();
        } else {
            if (FenneTiaSharedPreferences.existsFacebookAccount(this)) {
                facebookLogin();
            } else {
                login();
            }
        }
    }

    private void register() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("user_register", new Bundle());
        }
        UserRegisterV4Control.start(this, mRetrofit, null, mPostExecuteForLoginDialog, USER_CATEGORY);
    }

    private void login() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("user_login", new Bundle());
        }
        UserLoginV4Control.start(this, mRetrofit, null, mPostExecuteForLoginDialog);
    }

    private void facebookLogin() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("user_login_facebook", new Bundle());
        }
        UserFacebookLoginV4Control.start(this, mRetrofit, null, mPostExecuteForLoginDialog);
    }

}
