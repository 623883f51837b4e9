package app.free.fun.lucky.game.sdk;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.fennetia.sdk.fragment.QAV4Fragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.UserSetExtraControl;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;
import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;

import butterknife.BindView;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import java.util.Date;
import java.util.Map;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.mainpage_winner_button_ll)
    LinearLayout mWinnerTab;

    @BindView(R.id.mainpage_back_button_iv)
    ImageView mBackButton;

    @BindView(R.id.mainpage_faq_button_iv)
    ImageView mFAQButton;

    @BindView(R.id.mainpage_fragment_game_container)
    FrameLayout mGameContainer;

    @BindView(R.id.mainpage_faq_button_iv_new_year_tab)
    ImageView mNewYearButton;

    public MyFragmentManager mMainFragmentManager;

    private ReferrerSender mReferrerSender;
    private Retrofit mRetrofit;

    private AdStreamInterstitial mAdStreamInterstitial;

    public static boolean first_participate_load_nimbus = false;
    public static String nimbusAdUnitId = "";

    public static int first_participate_waiting_nimbus = 0;
    public static int waiting_nimbus_time = 0;
    public boolean isPlayingScratch = false;

    /**
     * Runs the main page setup in one pass, so later steps depend on earlier ones. Analytics
     * logging is initialised before the first event is sent. The views must already be bound,
     * because the click listeners and visibility changes below reach them directly. The fragment,
     * tab and drawable setup runs before any fragment is added or switched.
     */
    private void start() {

        KibanaPackBuilder.init(this);
        new KibanaPackBuilder("StartMainActivity")
                .build()
                .send();

        if (Utils.isUSGolfApp() || Utils.isJPGolfApp()) {
            int testGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "golf_AB_test", 0);
            switch (testGroupSetting) {
                case 0:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    break;
                case 1:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    break;
                case 2:
                    // Remote value 2 splits users by parity of the user id. An even id goes to
                    // group "0". Any other id goes to group "1", including a negative odd id,
                    // where % 2 gives -1. Values other than 0, 1 and 2 send nothing.
                    if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    } else {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    }
                    break;
            }
        }

        if (Utils.isUSBasketballNewApp() || Utils.isJPBasketballApp()) {
            int testGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "basketball_AB_test", 0);
            switch (testGroupSetting) {
                case 0:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    break;
                case 1:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    break;
                case 2:
                    // Same split as the golf test, but driven by a separate remote key.
                    if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    } else {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    }
                    break;
            }
        }


        // Bottom padding of 70dp keeps game content clear of the ad area. The Japan and US game
        // apps are excluded.
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) &&
                !Utils.isUSGameApp() && !Utils.isJapanGameApp()) {
            mGameContainer.setPadding(0,0,0,(int)UtilsV4.convertDpToPixel(this,70.0F));
        }

        new GetGAIDTask().execute();
        // The install referrer is only requested while the stored flag says UTM data is still
        // needed.
        if (FenneTiaSharedPreferences.getUtmResourceNeeded(this)) {
            InstallReferrer();
        }

        FrameLayout gamePageOnboarding = (FrameLayout) findViewById(R.id.mainpage_overlay);
        gamePageOnboarding.setVisibility(View.VISIBLE);

        mFAQButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainFragmentManager.addFragment(new QAV4Fragment());
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a scratch game is playing, back goes to its own handler instead of popping
                // a fragment.
                if(isPlayingScratch)
                    playingScratchOnBack();
                else
                    mMainFragmentManager.popFragment();
            }
        });

        // The New Year button is hidden when the event should not show. The same check at line 323
        // also decides whether the dialog opens automatically at launch.
        if(!shouldShowNewYear()){
            mNewYearButton.setVisibility(View.GONE);
        }

        mNewYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialogV4Factory.NewYear5daySignIn(MainPageV4Activity.this).show();
            }
        });

        // Onboarding only opens for the Japan game app with quiz ads on, when it has not been
        // shown yet and remote config enables it (default off).
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this)&&Utils.isJapanGameApp()){
            if (!FenneTiaSharedPreferences.getHasShownOnboarding(this) && 1 == FenneTiaSharedPreferences.getRemoteConfig(this, "should_show_onboarding", 0)) {
                startActivity(new Intent(this, PagerActivity.class));
            }
        }
        initTabButtons();
        initFragments();
        initDrawables();
        // The winner tab is hidden if the app is not a US, Taiwan or Japan build, or if the remote
        // flag is 0 (the default). Both checks can only hide the tab; neither one makes it visible
        // again.
        if (!FenneTiaSharedPreferences.isUSApp(this) &&
                !FenneTiaSharedPreferences.isTaiwanApp(this) &&
                !FenneTiaSharedPreferences.isJapanApp(this)) {
            mWinnerTab.setVisibility(View.GONE);
        }

        if (FenneTiaSharedPreferences.getRemoteConfig(this, "enable_winner_tab", 0) == 0) {
            mWinnerTab.setVisibility(View.GONE);
        }
        gamePageOnboarding.setVisibility(View.GONE);

        Intent intent = getIntent();
        // A value of -1 means the intent did not name a deadline gift. Any other value opens that
        // gift's fragment. The entry flag defaults to false.
        int dealineGiftId = intent.getIntExtra("deadlineGiftId", -1);
        if (dealineGiftId != -1) {
            addFragment(DeadlineGiftFragment.newInstance(dealineGiftId, intent.getBooleanExtra("ActionEnter", false)));
        }

        if (FenneTiaSharedPreferences.isOriginalApp(this)) {
            mReferrerSender = new ReferrerSender(this);
        }

        // A null map skips this step. Otherwise one request is started for each stored key/value
        // pair.
        Map<String, String> extras = FenneTiaSharedPreferences.getExtras(this);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                UserSetExtraControl.start(this, mRetrofit, key, value);
            }
        }

        // When quiz ads are off, Unity is put into review mode. The ad registration blocks below
        // also require ads to be on.
        if (!FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this)) {
            UnityManager.UnitySendMessage("FunctionCaller", "setReviewMode", "");
        }

        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && !Utils.isUSGuessApp()) {
            // Quiz units are registered under priority 99 and config ids 201 to 205. A unit whose
            // id is null is skipped. The fifth unit is only used by the Japan and US game apps.
            if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this) != null) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 201, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 201, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this), 99, "Interstitial Quiz", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }

            if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId2(this) != null) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 202, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 202, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId2(this), 99, "Interstitial Quiz 2", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }

            if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId3(this) != null) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 203, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 203, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId3(this), 99, "Interstitial Quiz 3", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId4(this) != null) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 204, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 204, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId4(this), 99, "Interstitial Quiz 4", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId5(this) != null) {
                    int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 205, 5000);
                    int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 205, 0);
                    mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId5(this), 99, "Interstitial Quiz 5", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
                }
            }
            if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(this) != null) {
                MoPubRewardedVideos.setRewardedVideoListener(this);
                MoPubRewardedVideos.loadRewardedVideo(FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(this));
            } else {
                String checkAdUnitIdIsNull;
                // Builds a short report of which ids exist, so a missing rewarded-video id can be
                // diagnosed. A null id adds a lowercase letter. A present id adds an uppercase
                // letter and its first five characters. If both ids are null the report is "a|b";
                // if only the quiz id is null it is "A:xxxxx|b".
                if (FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this) == null) {
                    checkAdUnitIdIsNull = "" + "a";
                } else {
                    checkAdUnitIdIsNull = "A:" + FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this).substring(0, 5);
                }

                if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this) == null) {
                    checkAdUnitIdIsNull = checkAdUnitIdIsNull + "|b";
                } else {
                    checkAdUnitIdIsNull = checkAdUnitIdIsNull + "|B:" + FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this).substring(0, 5);
                }

                Crashlytics.logException(new Exception("RewardedVideo ID is null / " + checkAdUnitIdIsNull));
            }
        }else if(FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && Utils.isUSGuessApp()){
            // Slots are registered in descending order, from 11 down to 2. Slots 7 to 11 default
            // to 30000 for both retry values. Slots 2, 3, 5 and 6 default to a 0 dismiss retry.
            // Slot 4 defaults to 5000 for both values.
            if (Settings.enableInterstitial11ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 11, 30000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 11, 30000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial11ThAdUnitId(this), 11, "Interstitial 11Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial10ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 10, 30000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 10, 30000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial10ThAdUnitId(this), 10, "Interstitial 10Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial9ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 9, 30000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 9, 30000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial9ThAdUnitId(this), 9, "Interstitial 9Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial8ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 8, 30000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 8, 30000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial8ThAdUnitId(this), 8, "Interstitial 8Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial7ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 7, 30000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 7, 30000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial7ThAdUnitId(this), 7, "Interstitial 7Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial6ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 6, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 6, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial6ThAdUnitId(this), 6, "Interstitial 6Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial5ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 5, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 5, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial5ThAdUnitId(this), 5, "Interstitial 5Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableInterstitial4ThNimbusAd(this)) {
                // These statics belong to the class, not to this activity instance. They keep
                // their values across instances and are only ever set in this method, never reset.
                // A launch where the Nimbus ad is disabled therefore leaves any earlier values in
                // place.
                nimbusAdUnitId = FenneTiaSharedPreferences.getMopubInterstitial4ThNimbusAdUnitId(this);
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 4, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 4, 5000);
                // The default of 1 means that, when this remote key is absent, the Nimbus unit is
                // only registered here and no load is started. The static flag then marks that its
                // first load is still pending. Only a remote value other than 1 registers it with
                // an immediate load.
                if(1 == FenneTiaSharedPreferences.getRemoteConfig(this,"nimbus_load_ad_later",1)){
                    mAdStreamInterstitial.registerInterstitialAdWithoutLoadAd(nimbusAdUnitId, 4, "Interstitial 4Th Nimbus", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
                    first_participate_load_nimbus = true;
                    // Waiting time read from remote config, default 3000. It is only set on the
                    // load-later path. The time at line 285 is set whenever the Nimbus ad is
                    // enabled.
                    first_participate_waiting_nimbus = FenneTiaSharedPreferences.getRemoteConfig(this, "first_participate_waiting_nimbus_time", 3000);
                }else{
                    mAdStreamInterstitial.registerInterstitialAd(nimbusAdUnitId, 4, "Interstitial 4Th Nimbus", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
                }
                waiting_nimbus_time = FenneTiaSharedPreferences.getRemoteConfig(this, "waiting_nimbus_time", 3000);
            }
            // This uses the same slot 4 and the same retry-config keys as the Nimbus unit above.
            // When both are enabled they share one fail/dismiss retry setting.
            if (Settings.enableInterstitial4ThAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 4, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 4, 5000);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubInterstitial4ThAdUnitId(this), 4, "Interstitial 4Th", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableHasInMobiInterstitialAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 3, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 3, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMopubHasInMobiInterstitialAdUnitId(this), 3, "HasInMobi Interstitial", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (Settings.enableChristmasInterstitialAd(this)) {
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 2, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 2, 0);
                mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMoPubChristmasInterstitialAdUnitId(this), 2, "Christmas Interstitial", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
            }
            if (FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(this) != null) {
                MoPubRewardedVideos.setRewardedVideoListener(this);
                MoPubRewardedVideos.loadRewardedVideo(FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(this));
            } else {
                String checkAdUnitIdIsNull;
                if (FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this) == null) {
                    checkAdUnitIdIsNull = "" + "a";
                } else {
                    checkAdUnitIdIsNull = "A:" + FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this).substring(0, 5);
                }

                if (FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this) == null) {
                    checkAdUnitIdIsNull = checkAdUnitIdIsNull + "|b";
                } else {
                    checkAdUnitIdIsNull = checkAdUnitIdIsNull + "|B:" + FenneTiaSharedPreferences.getMopubInterstitialQuizAdUnitId(this).substring(0, 5);
                }

                Crashlytics.logException(new Exception("RewardedVideo ID is null / " + checkAdUnitIdIsNull));
            }
        }

        if(shouldShowNewYear()) {
            SweetAlertDialogV4Factory.NewYear5daySignIn(this).show();
        }

        setUnityContinueLoginDays();

        // The continue-login dialog is skipped if the activity is already finishing, on the first
        // day, or once the quiz login streak is completed. It only applies to the Japan and US
        // game apps.
        if (!isFinishing()&&!isTheFirstDay() && (Utils.isJapanGameApp() || Utils.isUSGameApp()) && !FenneTiaSharedPreferences.getQuizContinueLoginCompleted(this)) {
            openContinueLoginDialog(false);
        }

        // The nickname is checked for null first, so a user with no nickname gets no hint. Only a
        // nickname that starts with the fixed default prefix triggers the hint.
        if (FenneTiaSharedPreferences.getNickname(this) != null && FenneTiaSharedPreferences.getNickname(this).startsWith("未更改暱稱的用戶")) {
            SweetAlertDialogV4Factory.ChangeNicknameHintDialog(this).show();
        }
        Date now = new Date();
        // Shows the helpers letter at most once, and only within five hours of its stored
        // timestamp. The window is 1000 * 60 * 60 * 5 = 18,000,000 ms, which fits in an int. The
        // flag is saved right after the dialog is shown, so later launches skip it.
        if (!FenneTiaSharedPreferences.getHelpersLetterHasShown(this)&&((now.getTime() - FenneTiaSharedPreferences.getHelpersLetterTimeStamp(this)) <= 1000 * 60 * 60 * 5)) {
            SweetAlertDialogV4Factory.MyCustomPushAsIAA(this).show();
            FenneTiaSharedPreferences.setHelpersLetterHasShown(this, true);
        }

        // Refill alarms are only set up when the remote flag equals 1. The default is 0.
        if (FenneTiaSharedPreferences.getRemoteConfig(this, "enable_life_refill_push", 0) == 1) {
            refillRelatedAlarm();
        }

        if (FenneTiaSharedPreferences.getInstantShouldInviteComment(this) && isInstantInvitePeriodReach()) {
            popInstantInviteDialog();
        }

        setCurrentActiveTab(6);

        int gameWithAdsTestGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0);
        switch (gameWithAdsTestGroupSetting) {
            case 0:
                switchQuizFragment();
                break;
            case 1:
                switchDeadlineGiftPageFragment();
                break;
            case 2:
                // Same parity split as the game A/B tests. A remote value outside 0 to 2 switches
                // no fragment at all.
                if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                    switchQuizFragment();
                } else {
                    switchDeadlineGiftPageFragment();
                }
                break;
        }
        mFirebaseAnalytics.setUserProperty("uid", FenneTiaSharedPreferences.getUserId(this) + "");
        // When the news view condition fails, Unity is told to hide its news button instead.
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && shouldShowGameNews()) {
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("game_news_tab_view", new Bundle());
        } else {
            UnityManager.UnitySendMessage("FunctionCaller", "hideNewsButton", "");
        }
    }

}
