package app.free.fun.lucky.game.sdk;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import app.fennetia.sdk.control.AddGameBaseballControl;
import app.fennetia.sdk.control.AddGameControl;
import app.fennetia.sdk.control.AddGameFootballControl;
import app.fennetia.sdk.control.AddGameNormalControl;
import app.fennetia.sdk.control.QuizGetRewardControl;
import app.fennetia.sdk.fragment.QuizFragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetry;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetryManager;
import app.free.fun.lucky.game.sdk.control.Execute;

import butterknife.BindView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayer;
import java.util.Set;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener{
    private FirebaseAnalytics mFirebaseAnalytics;
    private UnityManager m_UnityPlayer;
    private CountDownTimer mDoubleRewardBuffTimer;
    private CountDownTimer mEarnEntryCountDownTimer;

    private CallbackWithRetryManager mCallbackWithRetryManager; // 管理失敗的callback

    private Retrofit mRetrofit;

    private int mCurrentActiveTab = -1;
    public boolean mIsDoubled = false;

    public static int reward_type = 0;

    public QuizFragment mQuizFragment;

    @BindView(R.id.mainpage_back_button_iv)
    ImageView mBackButton;
    @BindView(R.id.mainpage_faq_button_iv)
    ImageView mFAQButton;

    public void hideFAQButton() {
        mBackButton.setVisibility(View.GONE);
        mFAQButton.setVisibility(View.GONE);
    }

    private void showFAQButton() {
    mFAQButton.setVisibility(View.VISIBLE);
    }


    public void addCallbackWithRetry(CallbackWithRetry callback) {
        // These calls do nothing while the manager has not been created.
        if (mCallbackWithRetryManager != null) {
            mCallbackWithRetryManager.add(callback);
        }
    }


    public void removeCallbackWithRetry(CallbackWithRetry callback) {
        if (mCallbackWithRetryManager != null) {
            mCallbackWithRetryManager.remove(callback);
        }
    }

    public Retrofit getRetrofit(){
        return mRetrofit;
    }


    /**
     * The four values go to Unity as strings in this fixed order: time, count, refill period,
     * limit.
     */
    public void updateRemainHP(int hpNum, int hpRemainTime, int refillPeriod, int hpLimit) {
        UnityManager.UnitySendMessage("FunctionCaller", "hpTimeSync", hpRemainTime + "");
        UnityManager.UnitySendMessage("FunctionCaller", "hpNumSync", hpNum + "");
        UnityManager.UnitySendMessage("FunctionCaller", "setRefillPeriod", refillPeriod + "");
        UnityManager.UnitySendMessage("FunctionCaller", "setMaxHp", hpLimit + "");
    }

    public void updateQuizEntry() {
        String entryStr = FenneTiaSharedPreferences.getQuizEntry(this) + "";
        UnityManager.UnitySendMessage("FunctionCaller", "setEntries", entryStr + "");
        // The button caps the display at "999+", while Unity still receives the exact count.
        String entryButtonStr = FenneTiaSharedPreferences.getQuizEntry(this) > 999 ? "999+" : entryStr;
        mQuizTicketNumText.setText(entryButtonStr);

        // When tabs can be hidden, the badge is also hidden while tab 6 is active, not only when
        // the count is 0.
        if (shouldHideTab()) {
            if (FenneTiaSharedPreferences.getQuizEntry(this) == 0 || mCurrentActiveTab == 6) {
                mQuizTicketNumText.setVisibility(View.GONE);
            } else {
                mQuizTicketNumText.setVisibility(View.VISIBLE);
            }
        } else {
            if (FenneTiaSharedPreferences.getQuizEntry(this) == 0) {
                mQuizTicketNumText.setVisibility(View.GONE);
            } else {
                mQuizTicketNumText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateUnityHasRewardedVideo() {
        UnityManager.UnitySendMessage("FunctionCaller", "setRewardedVideo", "");
    }

    public void updateUnityClearRewardedVideo() {
        UnityManager.UnitySendMessage("FunctionCaller", "clearRewardedVideo", "");
    }

    private boolean isForSpinRewardedVideo = false;

    public void showForSpinRewardedVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the availability check, so it changes even when no video
                // is shown.
                isForSpinRewardedVideo = true;
                if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity) != null) {
                    String adUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity);
                    // The ad is shown only if one is already loaded. Unity's ready flag is cleared
                    // right after, so Unity cannot request the same ad twice.
                    if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                        MoPubRewardedVideos.showRewardedVideo(adUnitId);
                        updateUnityClearRewardedVideo();
                    }
                }
            }
        });
    }

    public void showRewardedVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isForSpinRewardedVideo = false;
                if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity) != null) {
                    String adUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity);
                    if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                        MoPubRewardedVideos.showRewardedVideo(adUnitId);
                        updateUnityClearRewardedVideo();
                    }
                }
            }
        });
    }

    public void showRewardedVideoWithType(String _VidType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-numeric type throws NumberFormatException on the UI thread before any ad
                // is shown.
                UnityManager.setVidType(Integer.parseInt(_VidType));

                if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity) != null) {
                    String adUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(UnityPlayer.currentActivity);
                    if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                        MoPubRewardedVideos.showRewardedVideo(adUnitId);
                        updateUnityClearRewardedVideo();
                    }
                }
            }
        });
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        // Ad callbacks can arrive after the activity is finishing or destroyed, and the UI must
        // not be updated then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Unity learns a video is ready whether or not the quiz fragment is attached. The fragment
        // only refreshes its chance display.
        updateUnityHasRewardedVideo();
        if (mQuizFragment != null && mQuizFragment.isAdded()) {
            Log.d("RewardedVideo", "Load Success: " + adUnitId);
            mQuizFragment.updateChance();
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.d("RewardedVideo", "Load Failure: " + adUnitId + " / errorCode: " + errorCode.name());
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The click event goes to Firebase only while the quiz fragment is attached. The Facebook
        // AdClick event is sent in every case.
        if (mQuizFragment != null && mQuizFragment.isAdded()) {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("uac_click_rewarded_video", new Bundle());
            }
        }
        Bundle fbParam = new Bundle();
        fbParam.putString("ad_type", "rewarded_video");
        facebookLog("AdClick", fbParam);
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The next video is loaded as soon as one is closed, so an ad can be ready for the next
        // request.
        MoPubRewardedVideos.loadRewardedVideo(FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(MainPageV4Activity.this));
    }

    public static float rewardedVideoWaterFallPriceCPM;

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        float rewardedVideoPriceSum = FenneTiaSharedPreferences.getUserRewardedVideoPriceSum(this);
        int rewardedVideoImpressionSum = FenneTiaSharedPreferences.getUserRewardedVideoImpressionSum(this);
        // This adds the static waterfall CPM as it stands when the video completes. If nothing has
        // set it, it adds the float default of 0.
        FenneTiaSharedPreferences.setUserRewardedVideoPriceSum(this, rewardedVideoPriceSum + rewardedVideoWaterFallPriceCPM);
        FenneTiaSharedPreferences.setUserRewardedVideoImpressionSum(this, rewardedVideoImpressionSum + 1);

        Execute successCallback = new Execute() {
            @Override
            public void run() {

            }
        };
        Execute failureCallback = new Execute() {
            @Override
            public void run() {

            }
        };
        // This app variant always sends a fixed 40. The others send the type that Unity set
        // through showRewardedVideoWithType.
        if( Utils.isUSGuessApp() ){
            QuizGetRewardControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, 40);
        }else {
            QuizGetRewardControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, UnityManager.getVidType());
        }

        // Callbacks from the ad SDK can arrive after the activity starts finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        sendDebugLogEvent("RewardedVideoCallback");
        UnityManager.onRewardedVideoCompleted();
        Log.d("RewardedVideo", "onRewardedVideoCompleted: " + reward.getLabel());
        if (mFirebaseAnalytics != null) {
            // reward_type selects the event name: 0 for restore heart, 1 for double reward, 2 for
            // the 30-minute double reward. Any other value logs only the common events below.
            if (reward_type == 1) {
                mFirebaseAnalytics.logEvent("complete_double_reward_video", new Bundle());
            } else if (reward_type == 0) {
                mFirebaseAnalytics.logEvent("complete_restore_heart_video", new Bundle());
            } else if (reward_type == 2) {
                mFirebaseAnalytics.logEvent("complete_double_reward_30_min_video", new Bundle());
            }
            mFirebaseAnalytics.logEvent("uac_complete_rewarded_video", new Bundle());
            facebookLog("uac_complete_rewarded_video");
            Bundle fbParam = new Bundle();
            fbParam.putString("ad_type", "rewarded_video");
            facebookLog("AdImpression", fbParam);

            int showTimesToday = FenneTiaSharedPreferences.getTodayRewardedVideoShowTimes(this);
            ++showTimesToday;
            FenneTiaSharedPreferences.setTodayRewardedVideoShowTimes(this, showTimesToday);

            int showTimesTotal = FenneTiaSharedPreferences.getTotalRewardedVideoShowTimes(this);
            ++showTimesTotal;
            FenneTiaSharedPreferences.setTotalRewardedVideoShowTimes(this, showTimesTotal);

            // The counters are read back after they are stored. The milestone checks therefore use
            // the persisted values.
            int showTimesTodayTmp = FenneTiaSharedPreferences.getTodayRewardedVideoShowTimes(this);
            int showTimesTotalTmp = FenneTiaSharedPreferences.getTotalRewardedVideoShowTimes(this);
            // Firebase gets an event at every even count up to 10 (2, 4, 6, 8, 10). Facebook gets
            // only the count of 2.
            if (showTimesTodayTmp % 2 == 0) {
                if (showTimesTodayTmp <= 10) {
                    mFirebaseAnalytics.logEvent("uac_today_show_complete_video_" + showTimesTodayTmp, new Bundle());
                }
            }
            if (showTimesTodayTmp % 2 == 0) {
                if (showTimesTodayTmp <= 2) {
                    facebookLog("uac_today_show_complete_video_" + showTimesTodayTmp);
                }
            }
            // This fires at every fifth completion up to 50, e.g. 5, 10 … 50. Counts after 50 log
            // nothing.
            if (showTimesTotalTmp % 5 == 0) {
                if (showTimesTotalTmp <= 50) {
                    mFirebaseAnalytics.logEvent("uac_total_show_complete_video_" + showTimesTotalTmp, new Bundle());
                }
            }
            // Each day bucket counts only while isDayAfterRegister holds for that day. Firebase
            // logs even counts up to 30. Facebook logs only the listed counts.
            if (isDayAfterRegister(1)) {
                int showTimesDay1 = FenneTiaSharedPreferences.getDay1RewardedVideoShowTimes(this);
                ++showTimesDay1;
                FenneTiaSharedPreferences.setDay1RewardedVideoShowTimes(this, showTimesDay1);
                int showTimesDay1Tmp = FenneTiaSharedPreferences.getDay1RewardedVideoShowTimes(this);
                if (showTimesDay1Tmp % 2 == 0) {
                    if (showTimesDay1Tmp <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_1_show_complete_video_" + showTimesDay1Tmp, new Bundle());
                    }
                }
                if (showTimesDay1Tmp == 4 || showTimesDay1Tmp == 10) {
                    facebookLog("uac_day_1_show_complete_video_" + showTimesDay1Tmp);
                }
            }
            if (isDayAfterRegister(3)) {
                int showTimesDay3 = FenneTiaSharedPreferences.getDay3RewardedVideoShowTimes(this);
                ++showTimesDay3;
                FenneTiaSharedPreferences.setDay3RewardedVideoShowTimes(this, showTimesDay3);
                int showTimesDay3Tmp = FenneTiaSharedPreferences.getDay3RewardedVideoShowTimes(this);
                if (showTimesDay3Tmp % 2 == 0) {
                    if (showTimesDay3Tmp <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_3_show_complete_video_" + showTimesDay3Tmp, new Bundle());
                    }
                }
                if (showTimesDay3Tmp == 4 || showTimesDay3Tmp == 10 || showTimesDay3Tmp == 20) {
                    facebookLog("uac_day_3_show_complete_video_" + showTimesDay3Tmp);
                }
            }
            if (isDayAfterRegister(7)) {
                int showTimesDay7 = FenneTiaSharedPreferences.getDay7RewardedVideoShowTimes(this);
                ++showTimesDay7;
                FenneTiaSharedPreferences.setDay7RewardedVideoShowTimes(this, showTimesDay7);
                int showTimesDay7Tmp = FenneTiaSharedPreferences.getDay7RewardedVideoShowTimes(this);
                if (showTimesDay7Tmp % 2 == 0) {
                    if (showTimesDay7Tmp <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_7_show_complete_video_" + showTimesDay7Tmp, new Bundle());
                    }
                }
                // For day 7, Facebook logs only 10, 20 and 30.
                if (showTimesDay7Tmp % 10 == 0) {
                    if (showTimesDay7Tmp <= 30) {
                        facebookLog("uac_day_7_show_complete_video_" + showTimesDay7Tmp);
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The embedded Unity player needs focus changes forwarded to it in order to pause and
        // resume.
        m_UnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Unity must see configuration changes such as rotation, since the activity forwards them
        // to it.
        m_UnityPlayer.configurationChanged(newConfig);
    }

    public void doubleRewardBuffStart() {
        mIsDoubled = true;
        mActionBar.setBackground( getResources().getDrawable(R.drawable.mainpage_luckytime_logo_animation_background));
        mLuckyTimeLogo.setVisibility(View.VISIBLE);
        if(FenneTiaSharedPreferences.isQuizApp(this)) {
            Picasso.get().load(R.drawable.fennetia_lucky_time_logo_text_jp).into(mLuckyTimeLogoText);
        } else if (FenneTiaSharedPreferences.isUSQuizApp(this)) {
            Picasso.get().load(R.drawable.fennetia_lucky_time_logo_text_us).into(mLuckyTimeLogoText);
        }
        mOriginalLogo.setVisibility(View.GONE);
        // The cast requires the background set above to be an AnimationDrawable. Any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mActionBar.getBackground();
        // The fade durations are in milliseconds: 10 in, 500 out.
        animationDrawable.setEnterFadeDuration(10);
        animationDrawable.setExitFadeDuration(500);
        animationDrawable.start();
        resetDoubleRewardBuffTimer();
    }

    public void resetDoubleRewardBuffTimer() {
        if (mDoubleRewardBuffTimer != null) {
            mDoubleRewardBuffTimer.cancel();
        }
        mDoubleRewardBuffTimer = null;
        // The stored remaining time is in seconds, so it is scaled to milliseconds here. Any
        // running timer is cancelled first so that two countdowns never write the same preference.
        mDoubleRewardBuffTimer = new CountDownTimer(FenneTiaSharedPreferences.getQuizDoubleRewardBuffRemainTime(this) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainTime = millisUntilFinished / 1000;
                // The remaining seconds are persisted on every tick. A later reset then resumes
                // from where this one stopped instead of restarting the full duration.
                FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(MainPageV4Activity.this, (int) remainTime);

                // For example, 125 seconds shows as "02:05". Minutes are not capped, so 6000
                // seconds shows as "100:00".
                long minute = remainTime / 60;
                long second = remainTime % 60;

                String finalRemainTime = String.format("%02d", minute) + ":" + String.format("%02d", second);
                mLuckyTimeLogoCountdownText.setText(finalRemainTime);
            }

            @Override
            public void onFinish() {
                // The finish callback can arrive after the activity is gone, and stopping the buff
                // touches views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                doubleRewardBuffStop();
            }
        }.start();
    }

    public void sendEntryEntryToUnity(int param) {
        UnityManager.UnitySendMessage("FunctionCaller", "entryEnter", param + "");
    }

    public void sendFirebaseLogEvent(String param) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(param, new Bundle());
        }
    }

    public void sendDebugLogEvent(String param) {
        Log.d("tycDebug", param);
    }

    @BindView(R.id.uiQuizTicketNum)
    TextView mQuizTicketNumText;

    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
    @BindView(R.id.mainpage_luckytime_logo)
    RelativeLayout mLuckyTimeLogo;
    @BindView(R.id.mainpage_lucky_time_countdown_text)
    TextView mLuckyTimeLogoCountdownText;
    @BindView(R.id.mainpage_lucky_time_logo_text_jp)
    ImageView mLuckyTimeLogoText;
    @BindView(R.id.mainpage_logo_iv)
    ImageView mOriginalLogo;

    private void setEarnEntryCountDownTimer() {
        // If nothing cancels this timer within 7 seconds, a connection error toast appears. The
        // field is cleared on finish so that a later cancel does nothing.
        mEarnEntryCountDownTimer = new CountDownTimer(7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Toast.makeText(UnityPlayer.currentActivity, R.string.internet_connection_error, Toast.LENGTH_LONG).show();
                mEarnEntryCountDownTimer = null;
            }
        }.start();
    }

    private void cancelEarnEntryCountDownTimer() {
        // This is a no-op when no timer is pending or it has already finished.
        if (mEarnEntryCountDownTimer != null) {
            mEarnEntryCountDownTimer.cancel();
            mEarnEntryCountDownTimer = null;
        }
    }

    public void spendHP(String param) {
        Execute successCallback = new Execute() {
            @Override
            public void run() {
            }
        };
        Execute failureCallback = new Execute() {
            @Override
            public void run() {
            }
        };

        // The local play count goes up before the server request is started, so it rises even if
        // that request fails.
        int playTimes = FenneTiaSharedPreferences.getPlayTimes(this);
        playTimes++;
        FenneTiaSharedPreferences.setPlayTimes(this, playTimes);

        if (Utils.isUSCasualApp() || Utils.isJapanCasualApp()) {
            AddGameControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback);
        } else if (Utils.isUSGameApp() || Utils.isJapanGameApp()) {
            AddGameBaseballControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback);
        } else if (Utils.isUSFootballApp() || Utils.isJPFootballApp()) {
            AddGameFootballControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback);
        } else {
            // param is parsed only for this branch. A non-numeric value throws
            // NumberFormatException here, while the other app types ignore it.
            AddGameNormalControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, Integer.parseInt(param));
        }
    }
}
