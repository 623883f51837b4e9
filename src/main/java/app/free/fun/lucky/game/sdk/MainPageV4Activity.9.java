package app.free.fun.lucky.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.fennetia.sdk.control.ADIDSendControl;
import app.fennetia.sdk.control.EarnChanceBaseballControl;
import app.fennetia.sdk.control.EarnChanceCasuallControl;
import app.fennetia.sdk.control.EarnChanceFootballControl;
import app.fennetia.sdk.control.EarnChanceNormalControl;
import app.fennetia.sdk.control.EarnEntryCasualControl;
import app.fennetia.sdk.control.EarnEntryControl;
import app.fennetia.sdk.control.EarnEntryFootballControl;
import app.fennetia.sdk.control.EarnEntryNormalControl;
import app.fennetia.sdk.control.UseDoubleCouponControl;
import app.fennetia.sdk.result.AddGameResult;
import app.fennetia.sdk.result.NewYear2019Result;
import app.fennetia.sdk.result.UseDoubleCouponResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.LogSendControl;
import app.free.fun.lucky.game.sdk.dialog.QuizDialogFactory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import butterknife.BindView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelix.commonlib.CommonLib;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {

    private static final String TAG = MainPageV4Activity.class.getName();
    private static Runnable MediumRefreshRunnable;
    public static MoPubView gEntryCompletedMedium;
    private UnityManager m_UnityPlayer;

    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
    @BindView(R.id.mainpage_back_button_iv)
    ImageView mBackButton;
    @BindView(R.id.mainpage_luckytime_logo)
    RelativeLayout mLuckyTimeLogo;
    @BindView(R.id.mainpage_logo_iv)
    ImageView mOriginalLogo;

    private CountDownTimer mEarnEntryCountDownTimer;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Retrofit mRetrofit;

    public boolean mIsDoubled = false;

    public AdvertisingIdClient.Info mGoogleAds;

    private class MyFragmentManager {
        private int mId;
        private Stack<Fragment> mFragmentStack = null;
        private FragmentManager mFragmentManager;
        private AtomicBoolean mIsPoppingGiftV4Fragment;

        public MyFragmentManager(int id) {
            mId = id;
            mFragmentManager = getSupportFragmentManager();
            mFragmentStack = new Stack<>();
            mIsPoppingGiftV4Fragment = new AtomicBoolean(false);
        }

        /**
         * Adds the fragment hidden and does not push it, so it is attached without becoming part
         * of the back stack.
         */
        public void initFragment( @NonNull Fragment fragment) {
            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add( mId, fragment );
                ft.hide( fragment );
                ft.commit();
            } catch (IllegalStateException e) {
                UtilsV4.logException(new Exception( TAG + " start. " + e.getMessage() ));
            }
        }

        /**
         * Hides the current top before pushing, so only the newest fragment is visible.
         * executePendingTransactions makes the change apply at once, before the back button and
         * tab bar are updated.
         */
        public void addFragment( @NonNull Fragment fragment) {
            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add( mId, fragment );
                if (mFragmentStack.size() > 0) {
                    ft.hide( mFragmentStack.peek() );
                }
                mFragmentStack.push( fragment );
                ft.commit();
                mFragmentManager.executePendingTransactions();

                updateBackButton();
            } catch (IllegalStateException e) {
                UtilsV4.logException(new Exception( TAG + " start. " + e.getMessage() ));
            }
        }

        /**
         * Trims the stack to its bottom entry and then puts the given fragment in place of that
         * entry, so the stack always holds exactly one fragment afterwards. An already added
         * fragment is shown again rather than added twice.
         */
        public void setFragment( @NonNull Fragment fragment ) {
            try {
                // The trim commits its own transaction first, so this loop only hides the one
                // fragment that is left.
                clearFragmentStack(1);
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (Fragment f : mFragmentStack) {
                    ft.hide( f );
                }
                if (fragment.isAdded()) {
                    ft.show( fragment );
                } else {
                    ft.add( mId, fragment );
                }
                // The replaced bottom entry is dropped from the stack but only hidden, not
                // removed, so it stays attached and can be shown again by a later call.
                if (!mFragmentStack.empty()) {
                    mFragmentStack.pop();
                }
                mFragmentStack.push( fragment );
                ft.commit();

                mFragmentManager.executePendingTransactions();

                updateBackButton();

                UtilsV4.hideKeyboard( MainPageV4Activity.this );
            } catch (IllegalStateException e) {
                UtilsV4.logException(new Exception( TAG + " start. " + e.getMessage() ));
            }
        }

        /**
         * With one fragment left, going back sends the app to the home screen instead of emptying
         * the stack, so the root fragment is never removed here.
         */
        public void popFragment() {
            try {
                if (mFragmentStack.size() == 1) {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("finish_main_page_activity", new Bundle());

                    }
                    minimizeApp();
                    return;
                }
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (!mFragmentStack.empty()) {
                    ft.remove( mFragmentStack.peek() );
                    mFragmentStack.pop();
                }
                if (!mFragmentStack.empty()) {
                    ft.show( mFragmentStack.peek() );
                }
                ft.commit();
                mFragmentManager.executePendingTransactions();

                // This only runs if the stack was already empty on entry, because the size-one
                // case returned above.
                if (mFragmentStack.empty()) {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("pop_when_fragment_empty", new Bundle());

                    }
                    minimizeApp();
                }

                updateBackButton();

                UtilsV4.hideKeyboard( MainPageV4Activity.this );
            } catch (IllegalStateException e) {
                UtilsV4.logException(new Exception( TAG + " start. " + e.getMessage() ));
            }
        }

        /**
         * Removes fragments from the top until keepCount remain. Nothing is committed when the
         * stack is already at or below keepCount.
         */
        public void clearFragmentStack( int keepCount ) {
            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (mFragmentStack.size() > keepCount) {
                    while (mFragmentStack.size() > keepCount) {
                        ft.remove(mFragmentStack.peek());
                        mFragmentStack.pop();
                    }
                    ft.commit();

                    mFragmentManager.executePendingTransactions();
                }
            } catch (IllegalStateException e) {
                UtilsV4.logException(new Exception( TAG + " start. " + e.getMessage() ));
            }
        }

        public boolean isLastFragment() {
            return (mFragmentStack.size() == 1);
        }

        /**
         * The back button shows only when there is something to pop back to, which means more than
         * one entry.
         */
        private void updateBackButton() {
            if (mFragmentStack.size() > 1) mBackButton.setVisibility( View.VISIBLE );
            else  mBackButton.setVisibility( View.GONE );

            if (mFragmentStack.size() > 0) {
                showTabBar();
            }
        }

        public Fragment getTopFragment() {
            if (mFragmentStack.size() > 0) return mFragmentStack.peek();
            else return null;
        }
    }

    private class MediumRefreshRunnable implements Runnable {
        @Override
        public void run() {
            gEntryCompletedMedium.forceRefresh();
        }
    }

    public class QuizFortuneTellingResult {
        public int lowerBound;
        public String mRemoteString;
        public String remoteType;
        public int upperBound;
    }

    private class GetGAIDTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            mGoogleAds = null;
            try {
                mGoogleAds = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                // When the user has limited ad tracking, the sentinel "Not_found" is sent instead
                // of the ID.
                if (mGoogleAds.isLimitAdTrackingEnabled()) {
                    return "Not_found";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            // Any of the caught failures leaves mGoogleAds null, and that is reported as the
            // string "Null".
            if (mGoogleAds == null) {
                return "Null";
            }
            return mGoogleAds.getId();
        }

        @Override
        protected void onPostExecute(String adId) {
            Execute onDone = new Execute() {
                @Override
                public void run() {
                }
            };
            Execute onFail = new Execute() {
                @Override
                public void run() {
                }
            };

            ADIDSendControl.INSTANCE.start(mRetrofit, onDone, onFail, adId);
        }
    }


    public void processResult(AddGameResult addGameResult) {
        updateRemainHP( addGameResult.player_status.getRemain_chances(),
                        addGameResult.player_status.getRemain_refill_time(),
                        addGameResult.player_status.getRefill_period(),
                        addGameResult.player_status.getLimited_chances() );

        // Auto-refill is turned on while the recent backfill value read with argument 20 is under
        // 10, and turned off otherwise.
        if (FenneTiaSharedPreferences.getRecentBackfill( this, 20 ) < 10) {
            UnityManager.UnitySendMessage("FunctionCaller", "setAutoRefill", "");
        } else {
            UnityManager.UnitySendMessage("FunctionCaller", "clearAutoRefill", "");
        }

        int user_num_played = FenneTiaSharedPreferences.getPlayTimes( this );

        // Shows the baseball offer on the second play and on every tenth play, but only if it has
        // not been shown before and the remote flag is 1.
        if ((user_num_played == 2 || user_num_played % 10 == 0) &&
                !FenneTiaSharedPreferences.getHasShowToBaseballAds( this ) &&
                    FenneTiaSharedPreferences.getRemoteConfig( this, "enable_to_baseball_ads", 0 ) == 1) {
            QuizDialogFactory.FreeGiftForDownloadBaseball( this ).show();
        }

    }

    private class ReferrerSender {
        private Runnable mRunnable;
        private Handler mHandler;
        private Activity mActivity;

        private int CHECK_REFERRER_DURATION = 5000;

        public ReferrerSender( Activity activity ) {
            mActivity = activity;
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Sends once and then clears the flag, so the referrer is not sent again.
                    // Otherwise it checks again every five seconds.
                    if (FenneTiaSharedPreferences.shouldSendInstallReferrer(mActivity)) {
                        LogSendControl.start(mActivity, mRetrofit, 103,
                                             FenneTiaSharedPreferences.getInstallReferrer( mActivity ));
                        FenneTiaSharedPreferences.setShouldSendInstallReferrer(mActivity, false);
                        stop();
                    } else {
                        mHandler.postDelayed(mRunnable, CHECK_REFERRER_DURATION);
                    }
                }
            };

            // Polls only while no referrer is stored yet or one is still waiting to be sent.
            if (!FenneTiaSharedPreferences.existInstallReferrer(activity) ||
                    FenneTiaSharedPreferences.shouldSendInstallReferrer(activity) ) {
                start();
            }
        }

        /**
         * Calls stop first so that a repeated start cannot queue the runnable twice.
         */
        public void start() {
            stop();
            mHandler.post( mRunnable );
        }

        public void stop() {
            mHandler.removeCallbacks( mRunnable );
        }
    }

    public void showLuckyRefillHPDialog() {
        SweetAlertDialogV4Factory.ShowCongratsRefillHP(this).show();
    }

    public void refillHP() {
        Execute onDone = new Execute() {
            @Override
            public void run() {
            }
        };
        Execute onFail = new Execute() {
            @Override
            public void run() {
            }
        };

        // Each app flavour uses its own control. The last two arguments (0, 1) here differ from
        // earnHP, which passes the amount and 0.
        if (Utils.isUSGameApp() || Utils.isJapanGameApp()) {
            EarnChanceBaseballControl.INSTANCE.start(this, mRetrofit, onDone, onFail, 0, 1);

        } else if (Utils.isUSCasualApp() || Utils.isJapanCasualApp()) {
            EarnChanceCasuallControl.INSTANCE.start(this, mRetrofit, onDone, onFail, 0,1);

        } else if (Utils.isUSFootballApp() || Utils.isJPFootballApp()) {
            EarnChanceFootballControl.INSTANCE.start(this, mRetrofit, onDone, onFail, 0,1);

        } else {
            EarnChanceNormalControl.INSTANCE.start(this, mRetrofit, onDone, onFail, 0,1);
        }
    }

    /**
     * earnValueString must be a decimal integer, or parseInt throws NumberFormatException.
     */
    public void earnHP(String earnValueString) {
        Execute onDone = new Execute() {
            @Override
            public void run() {
            }
        };
        Execute onFail = new Execute() {
            @Override
            public void run() {
            }
        };

        if (Utils.isUSGameApp() || Utils.isJapanGameApp()) {
            EarnChanceBaseballControl.INSTANCE.start(this, mRetrofit, onDone, onFail, Integer.parseInt( earnValueString ), 0);

        } else if (Utils.isUSCasualApp() || Utils.isJapanCasualApp()) {
            EarnChanceCasuallControl.INSTANCE.start(this, mRetrofit, onDone, onFail, Integer.parseInt( earnValueString ), 0);

        } else if (Utils.isUSFootballApp() || Utils.isJPFootballApp()) {
            EarnChanceFootballControl.INSTANCE.start(this, mRetrofit, onDone, onFail, Integer.parseInt( earnValueString ), 0);

        } else {
            EarnChanceNormalControl.INSTANCE.start(this, mRetrofit, onDone, onFail, Integer.parseInt( earnValueString ), 0);
        }
    }


    /**
     * Runs on the UI thread, so it can be called from another thread. numberString must parse as
     * an integer.
     */
    public void earnEntryFromReward(String numberString) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                CommonLib.logEvent("play_baseball_game_one_time");
                if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("play_baseball_game_one_time", new Bundle());

                Execute onDone = new Execute() {
                    @Override
                    public void run() {
                    }
                };
                Execute onFail = new Execute() {
                    @Override
                    public void run() {
                    }
                };

                // Creates the countdown timer only on the first call, so repeated rewards do not
                // replace it.
                if (mEarnEntryCountDownTimer == null) setEarnEntryCountDownTimer();

                if (Utils.isUSGameApp() || Utils.isJapanGameApp()) {
                    EarnEntryControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), onDone, onFail, Integer.valueOf(numberString));

                } else if (Utils.isUSCasualApp() || Utils.isJapanCasualApp()) {
                    EarnEntryCasualControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), onDone, onFail, Integer.valueOf(numberString));

                } else if (Utils.isUSFootballApp() || Utils.isJPFootballApp()) {
                    EarnEntryFootballControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), onDone, onFail, Integer.valueOf(numberString));

                } else {
                    EarnEntryNormalControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), onDone, onFail, Integer.valueOf(numberString));
                }
            }
        });
    }

    private void initDrawables() {

    }

    private CountDownTimer mDoubleRewardBuffTimer; //計算 double_reward_buff 結束時間

    /**
     * Restores the normal action bar colour and logo, and cancels and clears the buff timer so
     * that a later buff starts from nothing.
     */
    public void doubleRewardBuffStop() {
        mActionBar.setBackgroundColor(Color.parseColor("#00687f"));
        mLuckyTimeLogo.setVisibility(View.GONE);
        mOriginalLogo.setVisibility(View.VISIBLE);

        if(mDoubleRewardBuffTimer !=null) mDoubleRewardBuffTimer.cancel();
        mDoubleRewardBuffTimer = null;
        mIsDoubled = false;
    }

    public void setDoubleCouponStatus(UseDoubleCouponResult.DoubleCouponBean couponBean){

        if (couponBean.getActivated()) {
            UnityManager.UnitySendMessage("FunctionCaller","setTicketDoubleReward","");
        }
        else
            UnityManager.UnitySendMessage("FunctionCaller","clearTicketDoubleReward","");

        if (couponBean.getHas_coupon())
            UnityManager.UnitySendMessage("FunctionCaller","setAvailableTicket","");
        else
            UnityManager.UnitySendMessage("FunctionCaller","clearAvailableTicket","");

    }

    public void processResult(UseDoubleCouponResult result){
        // On failure only the "is_reward_double_time" message has an effect; any other failure is
        // ignored.
        if(result.getStatus().equals("SUCCESS")){
            setDoubleCouponStatus(result.getDouble_coupon_status());
        }else {
            if(result.getMsg().equals("is_reward_double_time")){
               UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            }
        }
    }

    /**
     * Remote config 0 hides the news tab, 1 shows it only to odd user IDs, and any other value
     * shows it to everyone.
     */
    private boolean shouldShowGameNews() {
        boolean shouldShow = true;
        int abtest = FenneTiaSharedPreferences.getRemoteConfig( this, "game_news_ab_test", 0 );

        switch (abtest) {
        case 0:
            // Baseline
            shouldShow = false;
            break;
        case 1:
            // only users with an odd user id see this feature
            shouldShow = (FenneTiaSharedPreferences.getUserId( this ) % 2 != 0);

            break;
        }
        return shouldShow;
    }

    public  void openGameNews(){

        if (mFirebaseAnalytics !=null)
            mFirebaseAnalytics.logEvent("game_news_tab_click",new Bundle());

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                setCurrentActiveTab(7);
            }
        });
    }

    public void useCoupon() {
            Execute onDone = new Execute() {
                @Override
                public void run() {
                }
            };
            Execute onFail = new Execute() {
                @Override
                public void run() {
                }
            };

            UseDoubleCouponControl.INSTANCE.start(this, getRetrofit(), onDone, onFail);
    }

    /**
     * Sends the user to the home screen rather than finishing this activity, so the activity stays
     * alive.
     */
    public void minimizeApp() {
        Intent i = new Intent( Intent.ACTION_MAIN );
        i.addCategory( Intent.CATEGORY_HOME );
        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(i);
    }

    public void updateGameStatus(String jsonString) {
        m_UnityPlayer.setGameStatus(jsonString);
    }

    public void processResult(NewYear2019Result result, int coupon, int freeGame) {
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
    }

    public void saveHashInfo(UserRegisterV4Result.HashInfoBean hashInfo) {
        FenneTiaSharedPreferences.setHashString( this, hashInfo.getHash() );
        // The begin and end indices stored here are the bounds calculateHash later passes to
        // substring, so the three values must be saved together.
        FenneTiaSharedPreferences.setHashStartIndex( this, hashInfo.getBegin_idx());
        FenneTiaSharedPreferences.setHashEndIndex( this, hashInfo.getEnd_idx());
    }


    public void startInAppReviews() {

        ReviewManager manager = ReviewManagerFactory.create(MainPageV4Activity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review result is passed on to Unity only when the review flow completes; if the
        // request fails, nothing is reported.
        request.addOnCompleteListener(task ->{
            if(task.isSuccessful()){
                Log.d("InAppReviews", "request is successful");
                Task<Void> flow = manager.launchReviewFlow(MainPageV4Activity.this, task.getResult());
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            Log.i("InAppReviews", "flow is successful");
                            UnityManager.UnitySendMessage("InAppReviewRoot", "NoticeUnity", "null");
                        }else{
                            Log.i("InAppReviews", "flow is not successful");
                        }
                    }
                });

            }
        });
    }

    public String calculateHash() {

        // The key is the stored hash string cut from the stored begin index up to but not
        // including the end index, e.g. begin 2 and end 6 on "abcdefgh" give "cdef". Indices out
        // of range throw StringIndexOutOfBoundsException.
        String key = FenneTiaSharedPreferences.getHashString( this).substring(
                FenneTiaSharedPreferences.getHashStartIndex( this),
                FenneTiaSharedPreferences.getHashEndIndex( this));

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If SHA-256 were unavailable, md would still be null here and this line would throw; the
        // catch above only prints the exception.
        md.update(key.getBytes(StandardCharsets.UTF_8));
        byte[] digest = md.digest();
        // Formats the 32-byte digest as 64 lowercase hex digits; the positive signum and the zero
        // padding keep digests with leading zero bytes at the full 64 characters.
        String hex = String.format("%064x", new BigInteger(1, digest));

        return hex;

    }
}
