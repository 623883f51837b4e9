/*
 * Runs the app's main screen. It hosts the Unity game view, the bottom tab bar and its fragments,
 * the banner, medium, interstitial and rewarded-video ads, and the login flow. Start-up is a
 * chain: onCreate builds the views and SDKs, the MoPub init callback calls getServerList, and
 * processResult(GetServerListResult) picks the server, rebuilds Retrofit, creates the ad objects
 * and calls prepareLogin. The matching register or login result then calls start, which registers
 * ad units, builds the tabs and fragments, and shows the start-up dialogs. Server results are
 * handled in the overloaded processResult methods, the game is driven by string messages to the
 * Unity object FunctionCaller, and the inner MyFragmentManager keeps its own fragment stack for
 * tabs and the back key. Many fields are public static, so BASE_URL, the medium ad view and the ad
 * flags are shared with other classes and outlive a single instance.
 */
package app.free.fun.lucky.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fennetia.sdk.ThemeElement;
import app.fennetia.sdk.control.ADIDSendControl;
import app.fennetia.sdk.control.AddGameBaseballControl;
import app.fennetia.sdk.control.AddGameControl;
import app.fennetia.sdk.control.AddGameFootballControl;
import app.fennetia.sdk.control.AddGameNormalControl;
import app.fennetia.sdk.control.EarnChanceBaseballControl;
import app.fennetia.sdk.control.EarnChanceCasuallControl;
import app.fennetia.sdk.control.EarnChanceFootballControl;
import app.fennetia.sdk.control.EarnChanceNormalControl;
import app.fennetia.sdk.control.EarnEntryCasualControl;
import app.fennetia.sdk.control.EarnEntryControl;
import app.fennetia.sdk.control.EarnEntryFootballControl;
import app.fennetia.sdk.control.EarnEntryNormalControl;
import app.fennetia.sdk.control.EasterFindEggControl;
import app.fennetia.sdk.control.QuizGetRewardControl;
import app.fennetia.sdk.control.UpdateUtmControl;
import app.fennetia.sdk.control.UseDoubleCouponControl;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.fennetia.sdk.fragment.QAV4Fragment;
import app.fennetia.sdk.fragment.QuizFragment;
import app.fennetia.sdk.fragment.WinnerV4Fragment;
import app.fennetia.sdk.result.AddGameResult;
import app.fennetia.sdk.result.AnnouncementGetResult;
import app.fennetia.sdk.result.DeadlineGiftRevealGiftResult;
import app.fennetia.sdk.result.NewYear2019Result;
import app.fennetia.sdk.result.UseDoubleCouponResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.AnnouncementGetControl;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetry;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetryManager;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.GetServerListControl;
import app.free.fun.lucky.game.sdk.control.LogSendControl;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.control.UserFacebookLoginV4Control;
import app.free.fun.lucky.game.sdk.control.UserLoginV4Control;
import app.free.fun.lucky.game.sdk.control.UserRegisterV4Control;
import app.free.fun.lucky.game.sdk.control.UserSetExtraControl;
import app.free.fun.lucky.game.sdk.dialog.QuizDialogFactory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.event.NativeAsInterstitialOnShownEvent;
import app.free.fun.lucky.game.sdk.event.UpdateInterstitialLoadingProgressEvent;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;
import app.free.fun.lucky.game.sdk.fragment.GameNewsFragment;
import app.free.fun.lucky.game.sdk.fragment.HuntHistoryV4Fragment;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;
import app.free.fun.lucky.game.sdk.result.EarnEntryResult;
import app.free.fun.lucky.game.sdk.result.GetServerListResult;
import app.free.fun.lucky.game.sdk.result.UserFacebookLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;
import app.free.fun.lucky.game.sdk.view.FallObject;
import app.free.fun.lucky.game.sdk.view.FallingView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.amazon.device.ads.DTBAdSize;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.galdelia.android.GaldeliaSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.NimbusInterstitial;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTool;
import com.synelix.commonlib.CommonLib;
import com.unity3d.player.UnityPlayer;
import com.valtator.Nimbus;
import com.valtator.NimbusAdManager;
import com.valtator.openrtb.request.App;
import com.valtator.request.ApsDemandProvider;
import com.valtator.request.OkHttpNimbusClient;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Main screen that hosts the Unity game view and the MoPub banner and medium-rectangle ads, and
 * receives rewarded-video callbacks. Several fields are static so other classes can reach the ad
 * views and flags without an activity reference.
 *
 * The activity implements the MoPub rewarded-video listener itself, so its callbacks arrive on
 * this instance rather than on a separate listener object.
 */
public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {
    /**
     * Created in the MoPub init callback and used only to post and remove MediumRefreshRunnable.
     * Because it is static, each new instance's init callback replaces it. It is null until that
     * callback runs. Every removeCallbacks on it sits behind a MediumRefreshRunnable null check,
     * and that field can only be non-null after the handler exists.
     */
    private static Handler mMediumHandler;
    /// Medium Ad
    private static Runnable MediumRefreshRunnable;
    private static SweetAlertDialog surveyDialog;

    // Constants
    private static final String TAG = MainPageV4Activity.class.getName();
    public static final int ENTER_GIFT_PAGE = 0;
    public static final int ENTER_QUIZ_PAGE = 1;
    /**
     * The tab values 2 to 7 equal the numbers setCurrentActiveTab switches on. The calls in this
     * class pass literals, though, so renumbering these constants does not change which tab a call
     * selects.
     */
    public static final int ACTIVE_TAB_WINNER = 2;
    public static final int ACTIVE_TAB_INDIVIDUAL = 3;
    public static final int ACTIVE_TAB_DEADLINE_GIFT_PAGE = 4;
    public static final int ACTIVE_TAB_LEADERBOARD = 5;
    public static final int ACTIVE_TAB_QUIZ = 6;

    //news Tab
    public static final int ACTIVE_TAB_NEWS = 7;

    /**
     * These three values match the reward_type cases in onRewardedVideoCompleted: 0 logs the
     * restore-heart event, 1 the double-reward event and 2 the 30-minute double-reward event.
     */
    public static final int RESTORE_HEART = 0;
    public static final int DOUBLE_REWARD = 1;
    public static final int DOUBLE_REWARD_FOR_30_MIN = 2;

    /**
     * These statics are public and non-final, so any class can change them at run time and the
     * change is seen by every instance.
     *
     * Only ever raised to 1 in onCreate when the tester mark is set. Nothing here sets it back to
     * 0, so it stays 1 for the life of the process.
     */
    public static int USER_CATEGORY = 0; // 0: NORMAL, 1: TESTER
    /**
     * Starts as the URL the server-list call is made against. processResult(GetServerListResult)
     * overwrites it with the map entry for the country code and rebuilds Retrofit from it. If the
     * map has no entry for that code, Map.get yields null and null is stored. Because it is
     * static, the chosen value stays for any later instance in the same process.
     */
    public static String BASE_URL = "https://api.service.example/dev/";
    // 是否為新使用者，若是則回到抽獎趣時重新建立頁面
    public static boolean FB_NEW_USER = false;
    /**
     * This starts as null, so callers of getmForUnityActitviy must handle a null result.
     *
     * Holds the first instance created. Later instances do not replace it, so it may point at an
     * older activity.
     */
    static MainPageV4Activity mForUnityActitviy = null;

    /**
     * Set true in the MoPub init callback only when ads are enabled and Settings enables medium
     * group A or B. Nothing here sets it back to false, and the medium view is built only while it
     * is true.
     */
    public static boolean enableEntryCompletedMedium = false;
    /**
     * Reset to 0 right before each medium load in the init callback; this class does not otherwise
     * change it.
     */
    public static int mTimeEntryCompletedMedium = 0;
    /**
     * Static medium-rectangle view built in the init callback and destroyed in onDestroy. A later
     * instance's init callback replaces it with a new view, and MediumRefreshRunnable refreshes
     * whichever view the field holds when it fires.
     */
    public static MoPubView gEntryCompletedMedium;
    /**
     * 0 when the group A unit id was chosen, 1 for group B. It is written only together with
     * enableEntryCompletedMedium.
     */
    public static int mediumAdGroup = 0;
    public static Map<String, Float> mapWaterFallPriceCPM = new HashMap<>();
    public static Map<String, Boolean> mapWaterFallBackfill = new HashMap<>();
    /**
     * Added to the stored rewarded-video price sum each time onRewardedVideoCompleted runs; this
     * class only reads it.
     */
    public static float rewardedVideoWaterFallPriceCPM = 0;
    public static boolean rewardedVideoWaterFallBackfill = false;

    public static float UserPrice = 0;

    /**
     * This is static but not final, so the value can be changed from inside this class.
     *
     * This offset is far below any bar height, so the clamp always turns it into "move the action
     * bar back to y = 0" and brings the tab bar back by the same distance.
     */
    private static int RESET_MOVE = -9999;

    /**
     * Tracks the outcome of the last medium load. It is false just before a load starts and on
     * failure, and true on success. Callbacks stop updating it once mMediumIsDestroyed is set.
     */
    public static boolean loadEntryCompletedMedium = false;

    /**
     * Set true in start only when the 4th Nimbus slot is registered without an initial load, which
     * happens when nimbus_load_ad_later is 1 (its default). Nothing in this class clears it.
     */
    public static boolean first_participate_load_nimbus = false;

    /**
     * Filled from preferences in start only when Settings enables the 4th Nimbus interstitial;
     * otherwise it keeps its empty initial value.
     */
    public static String nimbusAdUnitId="";

    /**
     * Remote-config wait in milliseconds, default 3000, read only on the same branch that sets
     * first_participate_load_nimbus.
     */
    public static int first_participate_waiting_nimbus = 0;

    /**
     * Remote-config wait in milliseconds, default 3000. start reads it whenever the 4th Nimbus
     * interstitial is enabled, whichever way that slot was registered.
     */
    public static int waiting_nimbus_time = 0;

    /**
     * Selects which analytics event onRewardedVideoCompleted logs, using the RESTORE_HEART,
     * DOUBLE_REWARD and DOUBLE_REWARD_FOR_30_MIN values. Any other value logs only the generic
     * completion events.
     */
    public static int reward_type = 0;

    // UI
    @BindView(R.id.mainpage_banner)
    RelativeLayout mBannerLayout;
    /**
     * mTabBar, mTabBarShadow and mActionBar are moved by moveBothBarsAndReturnFinalOffset through
     * setY, not through layout margins, so their layout positions stay where the XML put them.
     */
    @BindView(R.id.mainpage_tab_bar_rl)
    RelativeLayout mTabBar;
    @BindView(R.id.mainpage_tab_bar_shadow_fl)
    FrameLayout mTabBarShadow;
    // Toolbar
    @BindView(R.id.mainpage_tab_bar_ll)
    LinearLayout mTabContainer;
    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
    /**
     * Holds the Unity view at child index 0. setCurrentActiveTab makes it GONE for tabs 3, 4, 5
     * and 7 and VISIBLE for tab 6, while tab 2 leaves its visibility unchanged. start also gives
     * it 70dp of bottom padding in some app variants.
     */
    @BindView(R.id.mainpage_fragment_game_container)
    FrameLayout mGameContainer;
    @BindView(R.id.mainpage_winner_button_ll)
    LinearLayout mWinnerTab;
    @BindView(R.id.mainpage_individual_button_ll)
    LinearLayout mIndividualTab;
    @BindView(R.id.mainpage_individual_icon_iv)
    ImageView mIndividualTabIcon;
    @BindView(R.id.mainpage_individual_text_tv)
    TextView mIndividualTabText;
    @BindView(R.id.mainpage_deadline_gift_button_ll)
    LinearLayout mDeadlineGiftTab;
    @BindView(R.id.mainpage_deadline_gift_icon_iv)
    ImageView mDeadlineGiftTabIcon;
    @BindView(R.id.mainpage_deadline_gift_text_tv)
    TextView mDeadlineGiftTabText;
    @BindView(R.id.mainpage_deadline_gift_badge_iv)
    ImageView mDeadlineGiftTabBadge;
    @BindView(R.id.mainpage_quiz_button_ll)
    LinearLayout mQuizTab;
    @BindView(R.id.mainpage_quiz_icon_iv)
    ImageView mQuizTabIcon;
    @BindView(R.id.mainpage_quiz_text_tv)
    TextView mQuizTabText;
    @BindView(R.id.mainpage_quiz_badge_iv)
    ImageView mQuizTabBadge;
    @BindView(R.id.mainpage_leaderboard_button_ll)
    LinearLayout mLeaderboardTab;
    @BindView(R.id.mainpage_leaderboard_icon_iv)
    ImageView mLeaderboardTabIcon;
    @BindView(R.id.mainpage_leaderboard_text_tv)
    TextView mLeaderboardTabText;
    @BindView(R.id.mainpage_winner_icon_iv)
    ImageView mWinnerTabIcon;
    @BindView(R.id.mainpage_winner_text_tv)
    TextView mWinnerTabText;
    @BindView(R.id.mainpage_back_button_iv)
    ImageView mBackButton;
    @BindView(R.id.mainpage_faq_button_iv)
    ImageView mFAQButton;
    /**
     * Landscape login screen used by the isOriginalApp variant, hidden by each successful register
     * or login result. Other variants hide it in onCreate and log in through mLoginDialog instead.
     */
    @BindView(R.id.mainpage_login_landscape_ll)
    RelativeLayout mLoginLandscape;
    @BindView(R.id.activity_mainpage)
    LinearLayout mMainPageActivity;
    @BindView(R.id.mainpage_freegiveaways_logo_iv)
    ImageView mFreegiveawaysLogo;
    @BindView(R.id.mainpage_logo_iv)
    ImageView mOriginalLogo;
    @BindView(R.id.mainpage_logo_text_tw)
    TextView mLogoTextTW;
    @BindView(R.id.mainpage_loading_pb)
    ProgressBar mLoginLandscapeLoading;
    /**
     * Badge showing the quiz entry count, capped at the text 999+ by updateQuizEntry. showTabBar,
     * hideTabBar and updateQuizEntry decide its visibility.
     */
    @BindView(R.id.uiQuizTicketNum)
    TextView mQuizTicketNumText;
    @BindView(R.id.uiQuizTab)
    ImageView mQuizFullTab;

    @BindView(R.id.uiTest)
    ImageView mTestView;
    /**
     * Overlay shown while showInterstitialAd waits for the ads_delay_time countdown. It is hidden
     * when the ad is shown or when the countdown is cancelled.
     */
    @BindView(R.id.uiAdsPreLoading)
    RelativeLayout mAdsPreLoading;
    /**
     * Drawn only by congratsContinueLogin, which shows it for 8 seconds.
     */
    @BindView(R.id.fallingViewX)
    FallingView fallingView;
    @BindView(R.id.mainpage_faq_button_iv_new_year_tab)
    ImageView mNewYearButton;
    /**
     * mLuckyTimeLogo, its text image and its countdown text are shown while the double-reward buff
     * runs. resetDoubleRewardBuffTimer writes the countdown as mm:ss each second.
     */
    @BindView(R.id.mainpage_luckytime_logo)
    RelativeLayout mLuckyTimeLogo;
    @BindView(R.id.mainpage_lucky_time_logo_text_jp)
    ImageView mLuckyTimeLogoText;
    @BindView(R.id.mainpage_lucky_time_countdown_text)
    TextView mLuckyTimeLogoCountdownText;

    // Variable
    private int mCurrentActiveTab = -1;
    /**
     * Taken from first_gift_id of each successful register or login result; any value of 0 or
     * below is stored as -1.
     */
    private int firstGiftId = -1;
    /**
     * The tab fragments are created once in initFragments. mDeadlineGiftPageFragment is the only
     * one replaced later, when setCurrentActiveTab opens tab 4 with FB_NEW_USER set.
     */
    public GameNewsFragment mGameNewsFragment;
    public IndividualPageV4Fragment mIndividualPageFragment;
    public DeadlineGiftPageFragment mDeadlineGiftPageFragment;
    public QuizFragment mQuizFragment;
    public LeaderboardFragment mLeaderboardFragment;
    public Fragment mWinnerFragment;
    /**
     * Built in onCreate before any fragment work, and emptied by clearFragmentStack(0) in
     * onDestroy.
     */
    public MyFragmentManager mMainFragmentManager;
    public UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean;
    public ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> levels;

    // Ads Part
    public AdvertisingIdClient.Info mGoogleAds;
    /**
     * Null until processResult(GetServerListResult) creates it. start registers ad units on it
     * without a null check, so start must only run after that result. The login chain guarantees
     * this, because prepareLogin is called from that same result.
     */
    private AdStreamInterstitial mAdStreamInterstitial;
    /**
     * Also created in processResult(GetServerListResult). Every public wrapper below checks it for
     * null, so calls made before the server list arrives do nothing or return defaults.
     */
    private AdvertisementManager mAdvertisementManager;
    /**
     * Set true in onDestroy right after the medium view is destroyed, so late load, fail and click
     * callbacks leave the flags, the handler and the destroyed view alone. It is reset to false
     * when a new medium view is built.
     */
    private boolean mMediumIsDestroyed = false;
    private boolean hasShowSurvey = false;

    /**
     * Set true by prepareLogin when neither an anonymous nor a Facebook account is stored; nothing
     * here sets it back.
     */
    public boolean isNewUser = false;
    /* new sdk theme */
    public List<ThemeElement> themeList = new ArrayList<>();
    /**
     * While true, both the system back key and the on-screen back button show the
     * scratch-not-complete dialog instead of popping a fragment.
     */
    public boolean isPlayingScratch = false;
    /**
     * True from doubleRewardBuffStart until doubleRewardBuffStop.
     */
    public boolean mIsDoubled = false;
    /**
     * Index into themeList, loaded from preferences in onCreate. It must be a valid index, because
     * every lookup calls themeList.get(themeId) unchecked. initTheme fills the list with three
     * themes per call, at ids 0 to 2.
     */
    private int themeId;
    public String mSpecialRewardPicure;
    /**
     * Set to 3 by initTheme, matching the three entries it adds.
     */
    public int themeNumber;
    /**
     * Counts showInterstitialAd requests for the frequency check. It is decremented again when a
     * request wanted an ad but none was ready, so the next request retries the same slot.
     */
    private int mDemandShowAdsTimes = 0;
    /**
     * Set just before an interstitial is shown, so the onResume that follows skips the in-app ad
     * prompt. closeBackFromAdsTimer clears it 3 seconds later.
     */
    boolean backFromAds = false;

    /**
     * Pre-show delay timer for interstitials. It is cancelled in onDestroy so its onFinish cannot
     * show an ad after destruction.
     */
    private CountDownTimer mPreLoadCountdownTimer;
    /**
     * 7-second timeout armed by earnEntryFromReward. A successful earn-entry result cancels it;
     * otherwise it shows a connection-error toast and clears itself.
     */
    private CountDownTimer mEarnEntryCountDownTimer;
    /**
     * First built against the initial BASE_URL for the server-list call, then rebuilt in
     * processResult(GetServerListResult) against the selected server. Every later control gets the
     * rebuilt one.
     */
    private Retrofit mRetrofit;
    private CallbackWithRetryManager mCallbackWithRetryManager; // 管理失敗的callback

    // Dialog
    //------------------------
    // Facebook login related
    //------------------------
    private SweetAlertDialog mLoginDialog;

    // Post Execute
    private Execute mPostExecuteForLoginDialog;

    // Facebook
    //------------------------
    // Facebook login related
    //------------------------
    @SuppressWarnings("FieldCanBeLocal")
    private CallbackManager mFacebookCallbackManager;
    /**
     * Created as the last step of onCreate; all three facebookLog overloads go through it.
     */
    private AppEventsLogger logger;

    // Sender
    private ReferrerSender mReferrerSender;

    /**
     * Obtained in onCreate right after the layout is bound, before any of the callbacks that log
     * events can run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    // Unity
    private UnityManager m_UnityPlayer;

    // MoPub
    public static AdSize adSize = null;
    /**
     * Static banner view created in the MoPub init callback. Its listener re-parents it into
     * mBannerLayout on every successful load.
     */
    public static MoPubView bannerView;

    private CountDownTimer mDoubleRewardBuffTimer; //計算 double_reward_buff 結束時間
    /**
     * Non-null only while the 3-second backFromAds reset is pending; closeBackFromAdsTimer checks
     * it to avoid starting a second timer.
     */
    private CountDownTimer mCloseBackFromAdsTimer;

    private boolean isForSpinRewardedVideo = false;

    /**
     * This retry counter is a long starting at 0, and each instance counts separately.
     *
     * Delay in milliseconds before the next medium-ad retry. It is reset to 20000 on every
     * successful load.
     */
    private long mMediumFailRetry=0;

    public static MainPageV4Activity getmForUnityActitviy() {
        return mForUnityActitviy;
    }

    /**
     * Builds the screen synchronously and then hands off. The MoPub init callback fetches the
     * server list, which starts the login chain that eventually calls start. Anything that needs
     * the ad managers, themes or fragments cannot run here, because those only exist after the
     * server list and login results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Emptying the saved state before super.onCreate leaves the framework no fragment state to
        // restore. Each launch therefore builds its fragments fresh through initFragments instead
        // of finding stale copies in the container.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        GaldeliaSDK galdelia = GaldeliaSDK.getInstance(this, "YOUR_GALDELIA_API_KEY");
        galdelia.connect();
        // Each lifecycle callback in this class forwards to the matching MoPub method; this one
        // runs before MoPub.initializeSdk further down.
        MoPub.onCreate(this);


        if (mForUnityActitviy == null) {
            mForUnityActitviy = this;
        }


        // Initialises Firebase only when no app is registered yet, so a later launch in the same
        // process does not initialise it again.
        if (FirebaseApp.getApps(getApplicationContext()).isEmpty())
            FirebaseApp.initializeApp(getApplicationContext());

        // The layout must be inflated before ButterKnife.bind below, because binding looks up each
        // @BindView id in the activity's current view tree.
        setContentView(R.layout.fennetia_layout_mainpage);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ButterKnife.bind(this);

        // For updating message
        if (FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
            // Only the isOriginalApp variant runs CommonLib's update check. Both callbacks are
            // empty, so a reported update causes no work in this class.
            CommonLib.init(this, true, false, new CommonLib.InitCallback() {
                @Override
                public void onShowForceUpdate() {
                }

                @Override
                public void onShowOptionalUpdate() {
                }
            });
        } else {
            mOriginalLogo.setVisibility(View.GONE);
            mFreegiveawaysLogo.setVisibility(View.VISIBLE);
        }

        // Read before any theme exists; initTheme runs later from getServerList, and themeId is
        // only used for lookups after that.
        themeId = FenneTiaSharedPreferences.getSelectedThemeId(MainPageV4Activity.this);
        // color = rgb(6, 56, 83)
        if (Utils.isUSCasualApp()) {
            mActionBar.setBackgroundColor(Color.rgb(6, 56, 83));
        }

        // This first Retrofit only serves the server-list request;
        // processResult(GetServerListResult) replaces it once the server is known.
        mRetrofit = new RetrofitWithCookie(MainPageV4Activity.this, BASE_URL).getRetrofit();
        mCallbackWithRetryManager = new CallbackWithRetryManager();
        // Every fragment this manager adds is placed in the R.id.mainpage_fragment_container_fl
        // container.
        mMainFragmentManager = new MyFragmentManager(R.id.mainpage_fragment_container_fl);

        mFacebookCallbackManager = CallbackManager.Factory.create();

        // register passes USER_CATEGORY to UserRegisterV4Control later in the chain, so the tester
        // mark must be read here, before that call.
        if (FenneTiaSharedPreferences.isMarkAsTester(MainPageV4Activity.this)) {
            USER_CATEGORY = 1;
        }

        Picasso.get().load(R.drawable.fennetia_logo).into(mOriginalLogo);

        if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
            mOriginalLogo.setVisibility(View.GONE);
            mLogoTextTW.setVisibility(View.VISIBLE);
        }

        // This is a second Picasso load into mOriginalLogo. The later request for the same
        // ImageView is the one that ends up displayed, so the logo shows the game title text
        // drawable.
        Picasso.get().load(R.drawable.fennetia_game_title_text).into(mOriginalLogo);

        ImageView usLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoUS);
        ImageView twLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoTW);
        ImageView jpLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoJP);
        ImageView deLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoDE);
        ImageView quizLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoQuiz);

        Picasso.get().load(R.drawable.fennetia_login_logo).into(usLogo);
        Picasso.get().load(R.drawable.fennetia_login_logo_jp).into(jpLogo);
        Picasso.get().load(R.drawable.fennetia_login_logo_de).into(deLogo);

        // The US logo is made INVISIBLE rather than GONE, so it still takes up its space in the
        // login layout while the other region logos take none.
        twLogo.setVisibility(View.GONE);
        jpLogo.setVisibility(View.GONE);
        deLogo.setVisibility(View.GONE);
        usLogo.setVisibility(View.INVISIBLE);

        // Non-isOriginalApp variants hide the landscape login and show a login dialog instead.
        // mPostExecuteForLoginDialog is handed to the server-list and login controls; for the
        // isOriginalApp variant it stays null.
        if (!FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
            mLoginLandscape.setVisibility(View.GONE);
            mLoginDialog = SweetAlertDialogV4Factory.LoginDialog(MainPageV4Activity.this);
            mLoginDialog.show();
            // Makes the login dialog cancelable when run. It is passed as the post-execute step of
            // getServerList, register, login and facebookLogin.
            mPostExecuteForLoginDialog = new Execute() {
                @Override
                public void run() {
                    mLoginDialog.setCancelable(true);
                }
            };
        }


        // Everything that needs an ad unit or the network waits for this callback. The server
        // list, the Nimbus and APS set-up, the banner and the medium ad all start inside it rather
        // than directly in onCreate.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(MainPageV4Activity.this)).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {


                // Starts the chain of server list, then login, then start; nothing else in this
                // callback depends on its result.
                getServerList();

                // Stays empty when neither medium group is chosen; in that case
                // enableEntryCompletedMedium is false and no medium view is built.
                String mopubEntryCompletedMediumAdUintid = "";

                // Nimbus is set up only for the US guess, Japan game and US game variants; the
                // rest of the callback runs for every variant.
                if (Utils.isUSGuessApp() || Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                    NimbusConfig.init(MainPageV4Activity.this);

                    HttpLoggingInterceptor loggingInterceptor =
                            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    Log.i("HttpLoggingInterceptor", message);
                                }
                            });
                    // Level BODY logs the headers and full request and response bodies of every
                    // Nimbus HTTP call through Log.i.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(loggingInterceptor)
                            .build();
                    // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as adUnitId to the JSON
                    // name ad_unit_id in both directions.
                    Gson gson = new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create();
                    final String NIMBUS_ADSDK_PUBKEY = NimbusConfig.NIMBUS_PubKey;
                    final String NIMBUS_ADSDK_APIKEY = NimbusConfig.NIMBUS_ApiKey;

                    Nimbus.initialize(MainPageV4Activity.this, NIMBUS_ADSDK_PUBKEY, NIMBUS_ADSDK_APIKEY);
                    OkHttpNimbusClient.setOkHttpClient(okHttpClient);
                    OkHttpNimbusClient.setGson(gson);

                    App app = new App();
                    app.name = NimbusConfig.NIMBUS_Name;
                    app.domain = NimbusConfig.NIMBUS_Domain;
                    app.bundle = NimbusConfig.NIMBUS_Bundle;
                    app.storeurl = NimbusConfig.NIMBUS_StoreUrl;
                    NimbusAdManager.setApp(app);
                    Nimbus.setTestMode(false);
                    NimbusInterstitial.init(MainPageV4Activity.this);
                    // APS demand is set up only for the US guess variant. The video slot uses the
                    // screen size in pixels, for example 1080 by 2340, while the banner slots use
                    // fixed 320x50 and 300x250 sizes.
                    if (Utils.isUSGuessApp()) {

                        final DisplayMetrics dm = getResources().getDisplayMetrics();
                        final int width = dm.widthPixels;
                        final int height = dm.heightPixels;

                        ApsDemandProvider.initialize(MainPageV4Activity.this,
                                NimbusConfig.NIMBUS_APS_Appkey,
                                new DTBAdSize(320, 50, NimbusConfig.NIMBUS_APS_BannerSlotId),
                                new DTBAdSize(300, 250, NimbusConfig.NIMBUS_APS_BannerLargeSlotId),
                                new DTBAdSize.DTBInterstitialAdSize(NimbusConfig.NIMBUS_APS_InterstitialSlotId),
                                new DTBAdSize.DTBVideo(width, height, NimbusConfig.NIMBUS_APS_VideoSlotId));
                    }
                }

                // Stored in the static adSize field; the banner below is sized by the layout
                // parameters in its load listener instead.
                adSize = getAdSize();

                String mopubBannerQuizAdUnitId = FenneTiaSharedPreferences.getMopubBannerQuizAdUnitId(MainPageV4Activity.this);
                bannerView = new com.mopub.mobileads.MoPubView(MainPageV4Activity.this);
                bannerView.setAdUnitId(mopubBannerQuizAdUnitId);
                bannerView.setBannerAdListener(new com.mopub.mobileads.MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                        // The height is 50dp converted to pixels with rounding: at density 2.75,
                        // 50 * 2.75 + 0.5 = 138.0, cast to 138 pixels.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * getResources().getDisplayMetrics().density + 0.5f)
                        );
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        // A view can have only one parent, and addView throws
                        // IllegalStateException for a view that already has one. A reloaded banner
                        // is therefore detached before it is added again.
                        if (bannerView.getParent() != null) {
                            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                        }

                        mBannerLayout.addView(bannerView, layoutParams);
                    }

                    @Override
                    public void onBannerFailed(com.mopub.mobileads.MoPubView banner, MoPubErrorCode errorCode) {
                    }

                    @Override
                    public void onBannerClicked(com.mopub.mobileads.MoPubView banner) {
                    }

                    @Override
                    public void onBannerExpanded(com.mopub.mobileads.MoPubView banner) {
                    }

                    @Override
                    public void onBannerCollapsed(com.mopub.mobileads.MoPubView banner) {
                    }
                });
                bannerView.loadAd();


                // Group choice: ad group 0 prefers medium group A and falls back to B, and any
                // other ad group prefers B and falls back to A. If both are disabled, or ads are
                // off, no medium view is built.
                if (FenneTiaSharedPreferences.getShouldShowAds(MainPageV4Activity.this)) {
                    if (FenneTiaSharedPreferences.getAdGroup(MainPageV4Activity.this) == 0) {
                        if (Settings.enableEntryCompletedMediumGroupA(MainPageV4Activity.this)) {
                            mopubEntryCompletedMediumAdUintid = FenneTiaSharedPreferences.getMopubEntryCompletedMediumGroupAAdUnitId(MainPageV4Activity.this);
                            enableEntryCompletedMedium = true;
                            mediumAdGroup = 0;
                        } else if (Settings.enableEntryCompletedMediumGroupB(MainPageV4Activity.this)) {
                            mopubEntryCompletedMediumAdUintid = FenneTiaSharedPreferences.getMopubEntryCompletedMediumGroupBAdUnitId(MainPageV4Activity.this);
                            enableEntryCompletedMedium = true;
                            mediumAdGroup = 1;
                        }
                    } else {
                        if (Settings.enableEntryCompletedMediumGroupB(MainPageV4Activity.this)) {
                            mopubEntryCompletedMediumAdUintid = FenneTiaSharedPreferences.getMopubEntryCompletedMediumGroupBAdUnitId(MainPageV4Activity.this);
                            enableEntryCompletedMedium = true;
                            mediumAdGroup = 1;
                        } else if (Settings.enableEntryCompletedMediumGroupA(MainPageV4Activity.this)) {
                            mopubEntryCompletedMediumAdUintid = FenneTiaSharedPreferences.getMopubEntryCompletedMediumGroupAAdUnitId(MainPageV4Activity.this);
                            enableEntryCompletedMedium = true;
                            mediumAdGroup = 0;
                        }
                    }
                }


                // Created on every init callback, replacing the static handler of any earlier
                // instance.
                mMediumHandler = new Handler();
                if (enableEntryCompletedMedium) {
                    // mMediumFailRetry starts at 0 on a new instance, so the first retry delay of
                    // 20000 ms is set here before any failure can use it.
                    mMediumIsDestroyed = false;
                    mMediumFailRetry = 20000;
                    gEntryCompletedMedium = new com.mopub.mobileads.MoPubView(MainPageV4Activity.this);
                    gEntryCompletedMedium.setAdUnitId(mopubEntryCompletedMediumAdUintid);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gEntryCompletedMedium.setLayoutParams(layoutParams);
                    gEntryCompletedMedium.setBannerAdListener(new com.mopub.mobileads.MoPubView.BannerAdListener() {

                        @Override
                        public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                            if (!mMediumIsDestroyed) {
                                loadEntryCompletedMedium = true;

                                // A success cancels any pending retry, so a queued forceRefresh
                                // cannot replace the ad that just loaded. It also puts the
                                // back-off delay back to 20 s.
                                if (MediumRefreshRunnable != null) {
                                    mMediumHandler.removeCallbacks(MediumRefreshRunnable);
                                    MediumRefreshRunnable = null;
                                }
                                mMediumFailRetry = 20000;
                            }
                        }

                        @Override
                        public void onBannerFailed(com.mopub.mobileads.MoPubView banner, MoPubErrorCode errorCode) {
                            if (!mMediumIsDestroyed) {
                                loadEntryCompletedMedium = false;

                                if (MediumRefreshRunnable != null) {
                                    mMediumHandler.removeCallbacks(MediumRefreshRunnable);
                                    MediumRefreshRunnable = null;
                                }
                                // Any pending retry was removed just above, so at most one
                                // MediumRefreshRunnable is queued at a time.
                                MediumRefreshRunnable = new MainPageV4Activity.MediumRefreshRunnable();

                                // retry later, backing off by 10s each time while the delay is at most 50s
                                mMediumHandler.postDelayed(MediumRefreshRunnable, mMediumFailRetry);
                                // Worked delays for repeated failures: 20 s, 30 s, 40 s, 50 s, 60
                                // s, then 60 s every time after. The increment stops once the
                                // value passes 50000.
                                if (mMediumFailRetry <= 50000) {
                                    mMediumFailRetry = mMediumFailRetry + 10000;
                                }

                            }
                        }

                        @Override
                        public void onBannerClicked(com.mopub.mobileads.MoPubView banner) {
                            if (!mMediumIsDestroyed) {
                                if (mFirebaseAnalytics != null) {
                                    Bundle mediumClickBundle = new Bundle();
                                    // The click is logged, then forceRefresh asks for a new ad in
                                    // the same view.
                                    mFirebaseAnalytics.logEvent("click_medium", mediumClickBundle);
                                }
                                banner.forceRefresh();
                            }
                        }

                        @Override
                        public void onBannerExpanded(com.mopub.mobileads.MoPubView banner) {
                            if (mMediumIsDestroyed) {

                            }
                        }

                        @Override
                        public void onBannerCollapsed(com.mopub.mobileads.MoPubView banner) {
                            if (mMediumIsDestroyed) {

                            }
                        }
                    });


                    // Marked not loaded before the request, so readers of the static flag do not
                    // see a result left over from an earlier view.
                    loadEntryCompletedMedium = false;
                    mTimeEntryCompletedMedium = 0;
                    gEntryCompletedMedium.loadAd();


                }
            }
        });


        // The date check must run before the timestamp is overwritten below. Otherwise the stored
        // date would always equal today and the daily UAC data would never reset.
        if (!isTheSameAsRecordDate()) {
            FenneTiaSharedPreferences.resetUACDailyData(this);
        }

        FenneTiaSharedPreferences.setQuizUacRelatedTimeStamp(this, new Date().getTime());

        m_UnityPlayer = new UnityManager(this);
        // gles_mode comes from the Unity player's stored settings and defaults to 1 when absent.
        int glesMode = m_UnityPlayer.getSettings().getInt("gles_mode", 1);
        m_UnityPlayer.init(glesMode, false);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // add to game container
        mGameContainer.addView(m_UnityPlayer.getView(), 0, params);

        // Only the Japan and US game variants show the banner area. bannerView is added into it by
        // the banner listener either way.
        if (Utils.isJapanGameApp() || Utils.isUSGameApp())
            mBannerLayout.setVisibility(View.VISIBLE);
        else
            mBannerLayout.setVisibility(View.GONE);

        // Tells the Unity side the country, JP or US; other variants send nothing.
        if (Utils.isJPGroupApp()) {

            UnityManager.UnitySendMessage("FunctionCaller", "setCountry", "JP");

        } else if (Utils.isUSGroupApp()) {

            UnityManager.UnitySendMessage("FunctionCaller", "setCountry", "US");

        }

        Execute postPayment = new Execute() {
            @Override
            public void run() {
            }
        };

        Execute postUpdate = new Execute() {
            @Override
            public void run() {
            }
        };

        mTestView.setVisibility(View.GONE);
        logger = AppEventsLogger.newLogger(this);
    }

    /**
     * Converts the screen width to dp for the adaptive banner size. For example, 1080 pixels at
     * density 2.625 gives 411.43, which the int cast truncates to 411dp.
     */
    private AdSize getAdSize() {

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Posted by the medium failure listener after the back-off delay. Java keeps type names
     * separate from field names, so the static field of the same name can hold an instance of this
     * class.
     */
    private class MediumRefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Refreshes whatever view the static gEntryCompletedMedium holds at the moment the
            // runnable fires.
            gEntryCompletedMedium.forceRefresh();

        }
    }

    /**
     * Unlike the two overloads below, this one has no try block, so an exception from the logger
     * reaches the caller.
     */
    public void facebookLog(String eventName) {
        logger.logEvent(eventName);
    }

    /**
     * Errors from the logger are wrapped in a new Exception carrying the message and reported
     * through UtilsV4.logException instead of being thrown.
     */
    public void facebookLog(String eventName, Bundle bundle) {
        try {
            logger.logEvent(eventName, bundle);
        } catch (Exception e) {
            UtilsV4.logException(new Exception(" FacebookLog. " + e.getMessage()));
        }
    }

    public void facebookLog(String eventName, float valueToSum, Bundle bundle) {
        try {
            logger.logEvent(eventName, valueToSum, bundle);
        } catch (Exception e) {
            UtilsV4.logException(new Exception(" FacebookLog. " + e.getMessage()));
        }
    }

    /**
     * Unity is paused before MoPub is told, the reverse of onResume, which resumes MoPub first and
     * Unity second.
     */
    @Override
    public void onPause() {
        super.onPause();
        m_UnityPlayer.pause();
        MoPub.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }

    /**
     * Tear-down order matters. The medium view is destroyed and flagged first, so its late
     * callbacks become no-ops. Then the fragments, ad manager, queued retries, pending medium
     * refresh and all three timers are dropped. Unity quits before super.onDestroy, and MoPub is
     * told after it.
     */
    @Override
    public void onDestroy() {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("onDestroy_beginning", new Bundle());
        }

        if (gEntryCompletedMedium != null) {
            gEntryCompletedMedium.destroy();
            mMediumIsDestroyed = true;
        }

        if (mMainFragmentManager != null) {
            // A keepCount of 0 removes every fragment on the stack.
            mMainFragmentManager.clearFragmentStack(0);
        }

        if (mAdvertisementManager != null) {
            mAdvertisementManager.destroy();
        }

        if (mCallbackWithRetryManager != null) {
            mCallbackWithRetryManager.clear();
        }

        if (MediumRefreshRunnable != null) {
            // Removing the queued runnable stops a forceRefresh from running on the destroyed
            // view.
            mMediumHandler.removeCallbacks(MediumRefreshRunnable);
            MediumRefreshRunnable = null;
        }

        cancelEarnEntryCountDownTimer();

        cancelPreLoadAdsTimer();

        cancelBackFromAdsTimer();

        m_UnityPlayer.quit();

        super.onDestroy();

        MoPub.onDestroy(this);

    }

    /**
     * EventBus registration here is paired with unregister in onStop. Registering the same
     * subscriber twice throws, so the two calls must stay in these matching callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();

        MoPub.onStart(this);

        EventBus.getDefault().register(this);

        if (FenneTiaSharedPreferences.isOriginalApp(this)) {
            // Updates CommonLib's rate-app countdown for the isOriginalApp variant; the callback
            // does nothing when CommonLib reports a rate prompt.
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

    /**
     * Forwards resume to MoPub and Unity, then may show an in-app ad from CommonLib. US group
     * variants skip that while Unity reports STATUS_GAMING, and backFromAds skips it right after
     * an interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MoPub.onResume(this);
        m_UnityPlayer.resume();

        if (Utils.isUSGroupApp()) {
            //Check if Playing
            if (m_UnityPlayer.UnitySendMessageExtension("FunctionCaller", "getGameStatus", "").equals(UnityManager.STATUS_GAMING)) {
                return;
            }
        }

        if (FenneTiaSharedPreferences.isOriginalApp(this) && !backFromAds) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // A stored iaaId other than -1 requests that specific in-app ad once and is then reset
            // to -1. Otherwise the general in-app ad request runs on every resume that reaches
            // this point.
            int iaaId = sharedPrefs.getInt("iaaId", -1);
            if (iaaId != -1) {
                CommonLib.getIaaWithId(this, iaaId, new CommonLib.CommonLibIAACallback() {
                    @Override
                    public void onGetIAA(String iaaType, String iaaName) {
                        CommonLib.showIaa(MainPageV4Activity.this, null, false);
                    }
                });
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

    /**
     * Back handling, in order. While scratching, a warning is shown. With anything other than
     * exactly one stacked fragment, the top is popped. On the last fragment, the don't-delete
     * dialog appears at most once per 20 hours. Otherwise a first press shows a toast, and a
     * second press within 1 s pops, which on the last fragment sends the app to the home screen.
     */
    @Override
    public void onBackPressed() {
        MoPub.onBackPressed(this);

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent("click_onback", new Bundle());
        }

        if (mMainFragmentManager != null) {
            if (isPlayingScratch) {
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("click_onback_is_playing_scratch", new Bundle());
                }
                playingScratchOnBack();
                return;
            }

            int onBackDialogShownTimes = FenneTiaSharedPreferences.onBackDialogShownTimes(this);

            Date current = new Date();
            if (mMainFragmentManager.isLastFragment()) {
                // 20 * 1000 * 60 * 60 = 72,000,000 ms, which is 20 hours; the product fits in an
                // int.
                if ((current.getTime() - FenneTiaSharedPreferences.getOnBackShownTimeStamp(this)) >= 20 * 1000 * 60 * 60) {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("view_onback_dont_delete", new Bundle());
                        // The dialog, its timestamp and its counter all sit inside the analytics
                        // null check, so they run only when mFirebaseAnalytics exists.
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
                    // The toast time is stored so the next press can be measured against it. A
                    // second press 0.6 s later takes the pop branch; one 1.5 s later shows the
                    // toast again.
                    FenneTiaSharedPreferences.setOnBackAlertShownTimeStamp(this, current.getTime());
                    Toast.makeText(this, R.string.fennetia_dialog_on_back_alert, Toast.LENGTH_SHORT).show();
                } else {
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("click_onback_twice_to_leave", new Bundle());
                    }
                    // popFragment on a one-entry stack calls minimizeApp instead of removing the
                    // fragment, so the activity stays alive.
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
        // Picasso's memory cache is cleared only at these four levels; any other level is only
        // logged.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_MODERATE) {
            PicassoTool.INSTANCE.clearCache(Picasso.get());
        }
    }

    /// Show Loading Bar for Preparing Interstitial Ad
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateInterstitialLoadingProgressEvent(UpdateInterstitialLoadingProgressEvent event) {
        // Progress events that arrive before the ad manager exists are dropped.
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
     * Returns 0 until processResult(GetServerListResult) has created the ad manager.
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

    /**
     * Frequency-capped interstitial request that can be called from any thread, because the work
     * is posted with runOnUiThread. The game is told to resume when no ad is due or none is ready.
     * When one is ready, the pre-loading overlay shows for ads_delay_time ms (default 600) and the
     * ad is shown when that countdown finishes.
     */
    public void showInterstitialAd() {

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

                // The counter goes up before the check. With the default interval of 5, requests
                // 1, 6, 11 and so on give 1 % 5 == 1 and try to show an ad; the others resume the
                // game at once.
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

                // With no ready ad, the game resumes, a recent backfill is marked and the
                // increment is undone. With interval 5, a missed sixth request leaves the counter
                // at 5, so the next request becomes 6 and tries again.
                if (!hasInterstitialAd()) {
                    UnityManager.UnitySendMessage("FunctionCaller", "gameResume", "");
                    FenneTiaSharedPreferences.setRecentBackfill(MainPageV4Activity.this, true);
                    --mDemandShowAdsTimes;
                    return;
                }

                // hasInterstitialAd returned false above when the manager is null, so the manager
                // is always present once this point is reached.
                if (mAdvertisementManager != null) {
                    // If there is a ready ads, show it.
                    mAdsPreLoading.setVisibility(View.VISIBLE);
                    long adsTime = FenneTiaSharedPreferences.getRemoteConfig(MainPageV4Activity.this, "ads_delay_time", 600);
                    // The 100 ms tick does nothing; only onFinish, after adsTime ms, matters.
                    mPreLoadCountdownTimer = new CountDownTimer(adsTime, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // backFromAds is set before the ad opens, so the onResume that follows
                            // closing it skips the in-app ad prompt.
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
     * Starts a single 3-second timer that clears backFromAds. While one is pending, further calls
     * return without restarting it, so the 3 seconds count from the first call.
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
     * Also hides the overlay, because the onFinish that would have hidden it no longer runs.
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

    /**
     * False until the ad manager exists.
     */
    public boolean hasInterstitialAd() {
        if (mAdvertisementManager != null) {
            return mAdvertisementManager.hasInterstitialAd();
        }
        return false;
    }

    /**
     * initTheme runs here, before the server-list call, so themeList is filled by the time start
     * builds the tab buttons. It appends rather than replaces, so each call adds three more
     * entries while ids 0 to 2 keep the same themes.
     */
    private void getServerList() {
        initTheme();
        Execute preGetServerListExecute = new Execute() {
            @Override
            public void run() {
                if (FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
                    // The spinner is styled only for the isOriginalApp variant, whose landscape
                    // login contains it. MULTIPLY with white leaves the drawable's own colors
                    // unchanged.
                    mLoginLandscapeLoading.setIndeterminate(true);
                    mLoginLandscapeLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
            }
        };

        // For the isOriginalApp variant the post-execute step is null; for the others it makes the
        // login dialog cancelable.
        GetServerListControl.start(this, mRetrofit, preGetServerListExecute, mPostExecuteForLoginDialog);
    }

    /**
     * An account of either kind means login, and with both stored the Facebook account wins. With
     * neither, the user is marked new and registered.
     */
    public void prepareLogin() {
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
        // USER_CATEGORY is 1 when the tester mark was found in onCreate, otherwise 0.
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

    /**
     * Runs after each successful register or login result and sets up everything that needs a
     * logged-in user. That covers the A/B groups for Unity, the GAID and referrer sends, the tab
     * buttons and fragments, ad unit registration on mAdStreamInterstitial, and the start-up
     * dialogs. It relies on processResult(GetServerListResult) having created the ad objects, and
     * on getServerList having filled themeList.
     */
    private void start() {

        // KibanaPackBuilder is initialised before the first event is built and sent.
        KibanaPackBuilder.init(this);
        new KibanaPackBuilder("StartMainActivity")
                .build()
                .send();

        if (Utils.isUSGolfApp() || Utils.isJPGolfApp()) {
            // golf_AB_test values 0 and 1 pick Unity test group 0 and 1. Value 2 splits by user id
            // parity, so user 1234 gets group 0 and user 1235 group 1. Any other value sends
            // nothing.
            int testGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "golf_AB_test", 0);
            switch (testGroupSetting) {
                case 0:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    break;
                case 1:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    break;
                case 2:
                    if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    } else {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    }
                    break;
            }
        }

        if (Utils.isUSBasketballNewApp() || Utils.isJPBasketballApp()) {
            // Same rule as the golf block, read from basketball_AB_test.
            int testGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "basketball_AB_test", 0);
            switch (testGroupSetting) {
                case 0:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    break;
                case 1:
                    UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    break;
                case 2:
                    if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "0");
                    } else {
                        UnityManager.UnitySendMessage("FunctionCaller", "setTestGroup", "1");
                    }
                    break;
            }
        }


        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) &&
                !Utils.isUSGameApp() && !Utils.isJapanGameApp()) {
            // 70dp is converted to pixels by UtilsV4, so at density 3 the Unity view loses 210
            // pixels at the bottom of the container.
            mGameContainer.setPadding(0,0,0,(int)UtilsV4.convertDpToPixel(this,70.0F));
        }

        // Runs off the main thread and sends whatever string it ends with, including the fallback
        // values, through ADIDSendControl.
        new GetGAIDTask().execute();
        if (FenneTiaSharedPreferences.getUtmResourceNeeded(this)) {
            // The referrer is read only when preferences say UTM data is still needed.
            InstallReferrer();
        }

        // Shown here and made GONE again further down in this same method, before control returns
        // to the main looper.
        FrameLayout gamePageOnboarding = (FrameLayout) findViewById(R.id.mainpage_overlay);
        gamePageOnboarding.setVisibility(View.VISIBLE);

        mFAQButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QAV4Fragment is pushed on top of the current tab, so the back button appears and
                // the back key pops it.
                mMainFragmentManager.addFragment(new QAV4Fragment());
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button follows the same scratch rule as onBackPressed.
                if(isPlayingScratch)
                    playingScratchOnBack();
                else
                    mMainFragmentManager.popFragment();
            }
        });

        // The button is hidden unless enable_2019_countdown is 1, but its click listener is set
        // either way.
        if(!shouldShowNewYear()){
            mNewYearButton.setVisibility(View.GONE);
        }

        mNewYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialogV4Factory.NewYear5daySignIn(MainPageV4Activity.this).show();
            }
        });

        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this)&&Utils.isJapanGameApp()){
            // The onboarding pager opens only in the Japan game variant with quiz ads, when it has
            // not been shown yet and should_show_onboarding is 1.
            if (!FenneTiaSharedPreferences.getHasShownOnboarding(this) && 1 == FenneTiaSharedPreferences.getRemoteConfig(this, "should_show_onboarding", 0)) {
                startActivity(new Intent(this, PagerActivity.class));
            }
        }
        // initTabButtons needs themeList and sets the quiz tab's click handler, which uses
        // mDeadlineGiftPageFragment. initFragments creates that fragment on the next line, before
        // the main thread can deliver a click.
        initTabButtons();
        initFragments();
        initDrawables();
        // The winner tab survives only for the US, Taiwan and Japan variants, and only when
        // enable_winner_tab is non-zero; that key's default of 0 hides it.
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
        // An intent extra deadlineGiftId other than -1 opens that gift's fragment on top of the
        // tab, with ActionEnter defaulting to false.
        int dealineGiftId = intent.getIntExtra("deadlineGiftId", -1);
        if (dealineGiftId != -1) {
            addFragment(DeadlineGiftFragment.newInstance(dealineGiftId, intent.getBooleanExtra("ActionEnter", false)));
        }

        if (FenneTiaSharedPreferences.isOriginalApp(this)) {
            // ReferrerSender decides in its constructor whether to start polling.
            mReferrerSender = new ReferrerSender(this);
        }

        Map<String, String> extras = FenneTiaSharedPreferences.getExtras(this);
        if (extras != null) {
            // Each stored extra is sent in its own UserSetExtraControl request; a null map sends
            // nothing.
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                UserSetExtraControl.start(this, mRetrofit, key, value);
            }
        }

        if (!FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this)) {
            // Without quiz ads, Unity receives setReviewMode.
            UnityManager.UnitySendMessage("FunctionCaller", "setReviewMode", "");
        }

        // Non-guess variants register up to five quiz interstitial slots, each with priority 99
        // and retry settings keyed 201 to 205 (default 5000 ms after a failure, 0 after a
        // dismissal). The fifth slot is registered only for the Japan and US game variants. The
        // rewarded-video listener is then set to this activity.
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && !Utils.isUSGuessApp()) {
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
                // The listener is set before loading, so the load result reaches
                // onRewardedVideoLoadSuccess or onRewardedVideoLoadFailure.
                MoPubRewardedVideos.setRewardedVideoListener(this);
                MoPubRewardedVideos.loadRewardedVideo(FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(this));
            } else {
                // Builds a short report of which ids exist. A null main interstitial id gives a
                // and a null quiz id gives |b; otherwise A: or |B: is followed by the first five
                // characters. With both ids null, the message ends in a|b.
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
        }else if(FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && Utils.isUSGuessApp()){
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
                nimbusAdUnitId = FenneTiaSharedPreferences.getMopubInterstitial4ThNimbusAdUnitId(this);
                int stinkyTannerFailRetryConfig = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 4, 5000);
                int stinkyTannerDismissRetryConfig = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 4, 5000);
                // nimbus_load_ad_later defaults to 1, so by default the Nimbus slot is registered
                // without loading and the first-participate fields are set. With any other value
                // it loads at once, like the other slots.
                if(1 == FenneTiaSharedPreferences.getRemoteConfig(this,"nimbus_load_ad_later",1)){
                    mAdStreamInterstitial.registerInterstitialAdWithoutLoadAd(nimbusAdUnitId, 4, "Interstitial 4Th Nimbus", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
                    first_participate_load_nimbus = true;
                    first_participate_waiting_nimbus = FenneTiaSharedPreferences.getRemoteConfig(this, "first_participate_waiting_nimbus_time", 3000);
                }else{
                    mAdStreamInterstitial.registerInterstitialAd(nimbusAdUnitId, 4, "Interstitial 4Th Nimbus", stinkyTannerFailRetryConfig, stinkyTannerDismissRetryConfig);
                }
                waiting_nimbus_time = FenneTiaSharedPreferences.getRemoteConfig(this, "waiting_nimbus_time", 3000);
            }
            // When both switches are on, this entry and the Nimbus entry above are both registered
            // with priority 4.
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

        // The same new-year switch that controls the button also shows the sign-in dialog each
        // time start runs.
        if(shouldShowNewYear()) {
            SweetAlertDialogV4Factory.NewYear5daySignIn(this).show();
        }

        setUnityContinueLoginDays();

        // The continue-login dialog appears for the Japan and US game variants on days after the
        // register day, until today's continuous login is reported complete. isFinishing keeps it
        // off an activity that is closing.
        if (!isFinishing()&&!isTheFirstDay() && (Utils.isJapanGameApp() || Utils.isUSGameApp()) && !FenneTiaSharedPreferences.getQuizContinueLoginCompleted(this)) {
            openContinueLoginDialog(false);
        }

        // Users still carrying the stock nickname prefix get a hint dialog to change it.
        if (FenneTiaSharedPreferences.getNickname(this) != null && FenneTiaSharedPreferences.getNickname(this).startsWith("未更改暱稱的用戶")) {
            SweetAlertDialogV4Factory.ChangeNicknameHintDialog(this).show();
        }
        Date now = new Date();
        // The helpers letter shows once, and only within 5 hours (18,000,000 ms) of its stored
        // timestamp.
        if (!FenneTiaSharedPreferences.getHelpersLetterHasShown(this)&&((now.getTime() - FenneTiaSharedPreferences.getHelpersLetterTimeStamp(this)) <= 1000 * 60 * 60 * 5)) {
            SweetAlertDialogV4Factory.MyCustomPushAsIAA(this).show();
            FenneTiaSharedPreferences.setHelpersLetterHasShown(this, true);
        }

        if (FenneTiaSharedPreferences.getRemoteConfig(this, "enable_life_refill_push", 0) == 1) {
            // refillRelatedAlarm cancels both refill alarms and schedules them again.
            refillRelatedAlarm();
        }

        // The invite dialog needs both the preference flag and 20 hours since it last showed.
        if (FenneTiaSharedPreferences.getInstantShouldInviteComment(this) && isInstantInvitePeriodReach()) {
            popInstantInviteDialog();
        }

        // initFragments already made tab 6 active, so this call returns at its first check.
        setCurrentActiveTab(6);

        // game_AB_test picks the first tab: 0 is quiz, 1 is deadline gift, and 2 is quiz for even
        // user ids and deadline gift for odd ones. Other values keep the quiz tab.
        // switchDeadlineGiftPageFragment goes through runOnUiThread, which runs the change at once
        // on the main thread and posts it from any other.
        int gameWithAdsTestGroupSetting = FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0);
        switch (gameWithAdsTestGroupSetting) {
            case 0:
                switchQuizFragment();
                break;
            case 1:
                switchDeadlineGiftPageFragment();
                break;
            case 2:
                if (FenneTiaSharedPreferences.getUserId(this) % 2 == 0) {
                    switchQuizFragment();
                } else {
                    switchDeadlineGiftPageFragment();
                }
                break;
        }
        mFirebaseAnalytics.setUserProperty("uid", FenneTiaSharedPreferences.getUserId(this) + "");
        // Game news stays available only with quiz ads and shouldShowGameNews; otherwise Unity is
        // told to hide its news button.
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && shouldShowGameNews()) {
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("game_news_tab_view", new Bundle());
        } else {
            UnityManager.UnitySendMessage("FunctionCaller", "hideNewsButton", "");
        }
    }

    // change theme number after add new theme
    private void initTheme() {
        // Each ThemeElement gets four tab icons, five colors, a display name and an
        // individual-page cover. The list order fixes the theme ids used by themeId, so new themes
        // must be appended, with themeNumber raised to match.
        themeNumber = 3;

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_classic_1,
                R.drawable.fennetia_mainpage_classic_2,
                R.drawable.fennetia_mainpage_classic_3,
                R.drawable.fennetia_mainpage_classic_4,
                Color.parseColor("#cfd9df"),
                Color.parseColor("#cfd9df"),
                Color.parseColor("#ffbf00"),
                Color.parseColor("#d4145a"),
                Color.parseColor("#00687f"),
                getResources().getString(R.string.fennetia_theme_default),
                R.drawable.fennetia_mainpage_classic_individual_cover
        ));

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_winnies_xmas_1,
                R.drawable.fennetia_mainpage_winnies_xmas_2,
                R.drawable.fennetia_mainpage_winnies_xmas_3,
                R.drawable.fennetia_mainpage_winnies_xmas_4,
                Color.parseColor("#069292"),
                Color.parseColor("#006363"),
                Color.parseColor("#069292"),
                Color.parseColor("#d12024"),
                Color.parseColor("#069292"),
                getResources().getString(R.string.fennetia_theme_green_christmas),
                R.drawable.fennetia_mainpage_winnies_xmas_individual_cover
        ));

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_nis_xmas_1,
                R.drawable.fennetia_mainpage_nis_xmas_2,
                R.drawable.fennetia_mainpage_nis_xmas_3,
                R.drawable.fennetia_mainpage_nis_xmas_4,
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#BE0037"),
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#00687f"),
                getResources().getString(R.string.fennetia_theme_pink_christmas),
                R.drawable.fennetia_mainpage_nis_xmas_individual_cover
        ));
    }

    /**
     * Applies a theme id immediately. It saves the id, reloads the five tab icons, repaints every
     * tab in the bottom color and the active tab in the selected color, and passes colors and the
     * cover image to existing fragments. selectedThemeId must be a valid themeList index; passing
     * the current id returns at once.
     */
    public void changeTheme(int selectedThemeId){
        if(themeId == selectedThemeId)
            return;

        FenneTiaSharedPreferences.saveSelectedThemeId(this, selectedThemeId);
        themeId = selectedThemeId;
        ThemeElement theme =  themeList.get(themeId);
        // Icon slots per tab: 0 for deadline gift, 1 for both leaderboard and quiz, 2 for winner,
        // 3 for individual.
        Picasso.get().load(theme.getTabIcon()[0]).fit().into(mDeadlineGiftTabIcon);
        Picasso.get().load(theme.getTabIcon()[1]).fit().into(mLeaderboardTabIcon);
        Picasso.get().load(theme.getTabIcon()[1]).fit().into(mQuizTabIcon);
        Picasso.get().load(theme.getTabIcon()[2]).fit().into(mWinnerTabIcon);
        Picasso.get().load(theme.getTabIcon()[3]).fit().into(mIndividualTabIcon);
        mDeadlineGiftTab.setBackgroundColor(theme.getBottomColor());
        mLeaderboardTab.setBackgroundColor(theme.getBottomColor());
        mQuizTab.setBackgroundColor(theme.getBottomColor());
        mWinnerTab.setBackgroundColor(theme.getBottomColor());
        mIndividualTab.setBackgroundColor(theme.getBottomColor());

        // Only the check for mCurrentActiveTab can match; tab 7 has no tab button and gets no
        // highlight.
        if(mCurrentActiveTab == 4){
            mDeadlineGiftTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 5){
            mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 2){
            mWinnerTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 3){
            mIndividualTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 6){
            mQuizTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mDeadlineGiftPageFragment != null){
            mDeadlineGiftPageFragment.changeBackColor(theme.getEntryNumberColor());
        }

        if(mDeadlineGiftPageFragment != null){
            mDeadlineGiftPageFragment.changeTabColor(theme.getWordColor());
        }

        if(mIndividualPageFragment != null){
            mIndividualPageFragment.loadCoverPhoto(theme.getIndividualCover());

        }
    }

    /**
     * Sets the starting icons, colors, click handlers and visibility of the tab buttons, picks the
     * group tag from Settings and refreshes the entry badge. mQuizTab gets a background here only
     * if it is already the active tab; setCurrentActiveTab paints it on every switch.
     */
    private void initTabButtons(){
        ThemeElement theme =  themeList.get(themeId);
        Picasso.get().load(R.drawable.fennetia_ticket_tab_unselected).fit().into(mDeadlineGiftTabIcon);

        Picasso.get().load(R.drawable.fennetia_quiz_tab_unselected).fit().into(mQuizTabIcon);
        Picasso.get().load(R.drawable.fennetia_profile_tab_unselected).fit().into(mIndividualTabIcon);

        mDeadlineGiftTab.setBackgroundColor(theme.getBottomColor());
        mLeaderboardTab.setBackgroundColor(theme.getBottomColor());
        mWinnerTab.setBackgroundColor(theme.getBottomColor());
        mIndividualTab.setBackgroundColor(theme.getBottomColor());

        if(mCurrentActiveTab == 4){
            mDeadlineGiftTab.setBackgroundColor(theme.getBottomSelectColor());
        }
        if(mCurrentActiveTab == 5){
            mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 2){
            mWinnerTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 3){
            mIndividualTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 6){
            mQuizTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        mLeaderboardTabText.setVisibility(View.VISIBLE);
        mDeadlineGiftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(4);
            }
        });

        mLeaderboardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(5);
            }
        });

        mWinnerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(2);
            }
        });

        mIndividualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(3);
            }
        });

        mQuizTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenneTiaSharedPreferences.setHasClickTabQ(MainPageV4Activity.this, true);
                // The quiz tab stops the hint animation on the deadline gift page before
                // switching.
                mDeadlineGiftPageFragment.cancelHintForQuizAnimation();
                setCurrentActiveTab(6);
            }
        });

        // groupNumber is 2 when the event tab is enabled and 0 otherwise, so the tag set below is
        // B or F.
        final int groupNumber;

        if(Settings.enableEventTab(this)){
            groupNumber = 2;
        }else{
            groupNumber = 0;
        }

        if(groupNumber==1){
            UtilsV4.setGroupTag("A");
        }else if(groupNumber==2){
            UtilsV4.setGroupTag("B");
        }else if(groupNumber==3){
            UtilsV4.setGroupTag("C");
        }else{
            UtilsV4.setGroupTag("F");
        }

        KibanaPackBuilder.init(this);

        if(Settings.enableEventTab(this)){
            mDeadlineGiftTab.setVisibility(View.VISIBLE);
        }else{
            mDeadlineGiftTab.setVisibility(View.GONE);
        }

        // Refreshes the entry badge now that the tab buttons are set up.
        updateQuizEntry();
    }

    /**
     * Locks the deadline gift and individual tabs by dropping their click handlers and showing
     * locked icons; enableDeadlineGiftTab restores both.
     */
    public void disableDeadlineGiftTab() {
        mDeadlineGiftTab.setOnClickListener(null);
        mIndividualTab.setOnClickListener(null);
        Picasso.get().load(R.drawable.fennetia_ticket_tab_locked).fit().into(mDeadlineGiftTabIcon);

        Picasso.get().load(R.drawable.fennetia_profile_tab_locked).fit().into(mIndividualTabIcon);
    }

    /**
     * True for the US and Japan game variants, and whenever quiz ads are off. On the quiz and news
     * tabs this hides the tab bar, and it changes how the entry badge is shown.
     */
    public boolean shouldHideTab(){
        return Utils.isUSGameApp() || Utils.isJapanGameApp() || !FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this);
    }

    /**
     * True when the first-click flag is set and game_AB_test is 1. It is also true when
     * game_AB_test is 2 and the user id is odd, whatever the flag: with value 2, user 7 is true on
     * every visit and user 8 never is.
     */
    public boolean isFirstClickWithTest(){
        return (FenneTiaSharedPreferences.getIsFirstClick(this) && FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0) == 1) || (FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0) == 2 && FenneTiaSharedPreferences.getUserId(this)%2 == 1);
    }

    public void setUnityContinueLoginDays() {
        // Unity receives the stored continuous-login day count as a decimal string.
        UnityManager.UnitySendMessage(
                "FunctionCaller",
                "setLoginDay",
                ""+FenneTiaSharedPreferences.getQuizContinueLoginDays(this)
        );
    }

    /**
     * Shares text through an installed app found by package prefix among the ACTION_SEND
     * text/plain handlers; the first match is targeted directly by class name. With no match, a
     * view intent opens the web share page with the text URL-encoded into its query.
     */
    public void shareTwitter(String shareContent) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareContent);
        share.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;
        for (final ResolveInfo app : activityList) {
            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                final ActivityInfo activity = app.activityInfo;
                share.setClassName(activity.packageName, activity.name);
                found = true;
                break;
            }
        }

        if (found) {
            startActivity(share);
        } else {
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, shareContent);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(shareContent)));
            startActivity(i);
        }
    }

    /**
     * URLEncoder.encode uses form encoding, so a space becomes + and & becomes %26: a b&c turns
     * into a+b%26c. Every Java platform supports UTF-8, so the empty-string fallback in the catch
     * is not expected to run.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Plain holder returned by QuizFortuneTellingRemoteString. When no remote string is
     * configured, its strings stay null and both bounds stay 0.
     */
    public class QuizFortuneTellingResult{
        public String mRemoteString;
        public int lowerBound;
        public int upperBound;
        public String remoteType;
    }

    /**
     * Builds the ten remote keys with suffixes 1 to 10, counts how many leading strings are
     * non-empty, and picks one of those at random together with its bounds and type.
     */
    public QuizFortuneTellingResult QuizFortuneTellingRemoteString(){
        QuizFortuneTellingResult result = new QuizFortuneTellingResult();

        String mRemoteStringKey[] = new String[10];
        String lowerBoundKey[] = new String[10];
        String upperBoundKey[] = new String[10];
        String typeKey[] = new String[10];

        for(int i = 0; i < 10; i++){
            mRemoteStringKey[i] = "fennetia_fortune_telling_string_" + (i + 1);
            lowerBoundKey[i] = "fennetia_fortune_telling_lowerbound_" + (i + 1);
            upperBoundKey[i] = "fennetia_fortune_telling_upperbound_" + (i + 1);
            typeKey[i] = "fennetia_fortune_telling_type_" + (i + 1);
        }

        // count the leading non-empty remote strings
        int effectedString = 0;
        // Counting stops at the first empty string. With strings 1, 2 and 3 set, 4 empty and 5
        // set, the count is 3 and string 5 can never be picked.
        for( ; effectedString < 10; effectedString++){
            if(FenneTiaSharedPreferences.getRemoteString(this, mRemoteStringKey[effectedString], "").equals("")){
                break;
            }
        }

        if(effectedString > 0){
            Random r = new Random();
            // nextInt(n) returns 0 to n-1, so with a count of 3 the chosen key suffix is 1, 2 or
            // 3.
            int randomChosen = r.nextInt(effectedString);
            result.mRemoteString = FenneTiaSharedPreferences.getRemoteString(this, mRemoteStringKey[randomChosen], "");
            result.lowerBound = FenneTiaSharedPreferences.getRemoteConfig(this, lowerBoundKey[randomChosen], 0);
            result.upperBound = FenneTiaSharedPreferences.getRemoteConfig(this, upperBoundKey[randomChosen], 0);
            result.remoteType = FenneTiaSharedPreferences.getRemoteString(this, typeKey[randomChosen], "");
        }

        return result;
    }

    /**
     * Only the Japan and US game variants have a continue-login dialog; other variants show
     * nothing.
     */
    public void openContinueLoginDialog(boolean isContinue) {

        if(Utils.isJapanGameApp()){
            QuizDialogFactory.QuizContinueLoginDialog(this, isContinue).show();
        }else if(Utils.isUSGameApp()){
            QuizDialogFactory.QuizContinueLoginDialogUS(this, isContinue).show();
        }
    }

    public void refillRelatedAlarm() {
        // Cancelling first drops both alarms scheduled earlier under request codes 1 and 2 before
        // startAlarm sets them again from the current time.
        cancelAlarm();
        startAlarm(Calendar.getInstance());
    }

    public void popInstantInviteDialog() {
        SweetAlertDialogV4Factory.InstantGiftInviteCommentDialog(MainPageV4Activity.this).show();
        FenneTiaSharedPreferences.setInstantShowTimeStamp(this, (new Date().getTime()));
    }

    public boolean isInstantInvitePeriodReach(){
        long timeDifferent = (new Date().getTime() - FenneTiaSharedPreferences.getInstantShowTimeStamp(this));
        // 72,000,000 ms is 20 hours since the dialog last showed.
        return timeDifferent >= 72000000L;
    }

    /**
     * Schedules two wake-up broadcasts to AlertReceiver. Request code 1 fires after the computed
     * delay, and only when that delay is positive; request code 2 fires one day after it. The
     * delay is the missing chances times the refill period, plus any wait until 9 o'clock, with
     * one hour as the floor.
     */
    private void startAlarm(Calendar c) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);

        // hours until 9 o'clock when outside the daytime window
        long InstantDelayMinute = 0;
        long InstantDelayMillTmp = 0;
        // InstantDelayMinute holds hours. At 22:00 it is 9 + 24 - 22 = 11, at 03:00 it is 9 - 3 =
        // 6, and from 09:00 to 20:59 it stays 0.
        if(c.get(Calendar.HOUR_OF_DAY) >= 21){
            InstantDelayMinute =  (9 + 24 - c.get(Calendar.HOUR_OF_DAY));
        }else if(c.get(Calendar.HOUR_OF_DAY) <= 8){
            InstantDelayMinute =  (9 - c.get(Calendar.HOUR_OF_DAY));
        }

        // Worked example: limited 5, total 5, used 2 and period 600 give (5 - 5 + 2) * 600 = 1200.
        // At 22:00, adding 11 * 3600 gives 40800, so the first alarm fires 40,800,000 ms later and
        // the second 24 hours after that.
        InstantDelayMillTmp = (FenneTiaSharedPreferences.getQuizLimitedChances(this) - FenneTiaSharedPreferences.getQuizTotalChances(this) + FenneTiaSharedPreferences.getQuizUsedChances(this)) * FenneTiaSharedPreferences.getTimePeriodQuiz(this);
        InstantDelayMillTmp += InstantDelayMinute * 60 * 60;

        long InstantDelayMill;

        // Values of 3600 or less, including 0 and negatives, become one hour, 3,600,000 ms.
        if(InstantDelayMillTmp > 3600) {
            InstantDelayMill = 1000 * InstantDelayMillTmp;
        }else{
            InstantDelayMill = 1000 * 60 * 60;
        }

        if(InstantDelayMillTmp > 0) {
            // setExact exists from API 19, where plain set became inexact; older versions use set,
            // which was still exact there.
            if (Build.VERSION.SDK_INT >= 19) {
                //alarmManager.set() for non-accurate, setExact() for accurate
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + InstantDelayMill, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + InstantDelayMill, pendingIntent);
            }
        }

        // Request code 2 makes this a separate PendingIntent from the first, so both alarms can be
        // pending at once and cancelAlarm can cancel each.
        pendingIntent = PendingIntent.getBroadcast(this, 2, intent, 0);

        if (Build.VERSION.SDK_INT >= 19) {
            //alarmManager.set() for non-accurate, setExact() for accurate
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + 1000 * 60 * 60 * 24 + InstantDelayMill, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + 1000 * 60 * 60 * 24 + InstantDelayMill, pendingIntent);
        }
    }

    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        // The intent and request codes match startAlarm, so these PendingIntents refer to the same
        // alarms and cancel them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
        PendingIntent pendingDailyIntent = PendingIntent.getBroadcast(this, 2, intent, 0);
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(pendingDailyIntent);
    }

    /**
     * Plays a falling-items celebration for 8 seconds. Five decorative drawables are added with a
     * second argument of 8, and the reward icon with 1, its own size and speed, and no wind. When
     * the timer ends the view is hidden, and on continuous-login day 1 the leaderboard tab opens.
     */
    public void congratsContinueLogin(int iconResource, int mContinueDays) {
        float fallingScale = getResources().getDisplayMetrics().density;

        fallingView.setVisibility(View.VISIBLE);

        FallObject fallObject1 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_1))
                .setSpeed(30, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject1, 8);

        FallObject fallObject2 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_2))
                .setSpeed(32, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject2, 8);

        FallObject fallObject3 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_3))
                .setSpeed(27, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject3, 8);

        FallObject fallObjectReward = new FallObject.Builder(getResources().getDrawable(iconResource))
                .setSpeed(20, false)
                .setSize(300, 175, false, fallingScale)
                .setWind(0, false, false)
                .setMiddleStop()
                .build();
        fallingView.addFallObject(fallObjectReward, 1);

        FallObject fallObject4 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_4))
                .setSpeed(35, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject4, 8);

        FallObject fallObject5 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_5))
                .setSpeed(26, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject5, 8);

        fallingView.invalidate();

        new CountDownTimer(8000,1000){
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                fallingView.setVisibility(View.GONE);
                fallingView.destroyDrawingCache();
                if(mContinueDays == 1) {
                    switchLeaderboardFragment();
                }
            }
        }.start();
    }

    /**
     * Creates the tab fragments and registers them. The deadline gift page is pushed as the
     * stack's base entry and shown. The leaderboard, winner, individual and, for game variants,
     * news fragments are added hidden without entering the stack; setFragment later only has to
     * show them, because isAdded is true.
     */
    private void initFragments() {
        // New all Fragments
        mDeadlineGiftPageFragment = new DeadlineGiftPageFragment();
        mLeaderboardFragment = new LeaderboardFragment();
        mIndividualPageFragment = new IndividualPageV4Fragment();
        if (enableNewsTab()) {
            mGameNewsFragment = new GameNewsFragment();
        }

        mWinnerFragment = new WinnerV4Fragment();
        // The leaderboard tab is hidden for the quiz app and when enable_lottery_tab_android is 0;
        // that key's default of 1 keeps it.
        if (FenneTiaSharedPreferences.isQuizApp(this)) {
            mLeaderboardTab.setVisibility(View.GONE);
        }
        if (FenneTiaSharedPreferences.getRemoteConfig(this, "enable_lottery_tab_android", 1) == 0) {
            mLeaderboardTab.setVisibility(View.GONE);
        }

        // Add to manager
        mMainFragmentManager.addFragment(mDeadlineGiftPageFragment);
        mMainFragmentManager.initFragment(mLeaderboardFragment);
        mMainFragmentManager.initFragment(mWinnerFragment);
        mMainFragmentManager.initFragment(mIndividualPageFragment);
        if (enableNewsTab()) {
            mMainFragmentManager.initFragment(mGameNewsFragment);
        }

        // Change the Fragment
        setCurrentActiveTab(6);
    }

    public void enableDeadlineGiftTab() {
        // Unlocks the two tabs locked by disableDeadlineGiftTab and stores the show-fortune-tab
        // flag.
        FenneTiaSharedPreferences.setShowFortuneTab(this, true);
        mDeadlineGiftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentActiveTab(4);
            }
        });

        mIndividualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentActiveTab(3);
            }
        });

        Picasso.get().load(R.drawable.fennetia_ticket_tab_unselected).fit().into(mDeadlineGiftTabIcon);
        Picasso.get().load(R.drawable.fennetia_profile_tab_unselected).fit().into(mIndividualTabIcon);
    }

    private boolean enableNewsTab() {
        return Utils.isJapanGameApp() || Utils.isUSGameApp();
    }

    /**
     * 切換標籤狀態
     */
    @SuppressLint("SetTextI18n")
    private void setCurrentActiveTab(int currentActiveTab) {
        // Selecting the tab that is already active does nothing, so repeated clicks do not rebuild
        // the fragment or resend Unity messages.
        if (mCurrentActiveTab == currentActiveTab) return;

        // The bars go back to their rest position on every real switch, before the new tab's
        // content is shown.
        resetActionBar();
        mCurrentActiveTab = currentActiveTab;
        ThemeElement theme = themeList.get(themeId);

        // All buttons get the plain bottom color first; the switch below paints only the chosen
        // one in the selected color.
        mDeadlineGiftTab.setBackgroundColor(theme.getBottomColor());
        mLeaderboardTab.setBackgroundColor(theme.getBottomColor());
        mWinnerTab.setBackgroundColor(theme.getBottomColor());
        mIndividualTab.setBackgroundColor(theme.getBottomColor());
        mQuizTab.setBackgroundColor(theme.getBottomColor());

        // Quiz (6) and game news (7) may hide the tab bar
        if (mCurrentActiveTab != 6 && mCurrentActiveTab != 7) {
            showTabBar();
        } else {
            if (shouldHideTab()) {
                hideTabBar();
            }
        }

        // Three icons are reset to unselected; the chosen tab's case loads its selected icon where
        // it has one.
        Picasso.get().load(R.drawable.fennetia_ticket_tab_unselected).fit().into(mDeadlineGiftTabIcon);
        Picasso.get().load(R.drawable.fennetia_profile_tab_unselected).fit().into(mIndividualTabIcon);
        Picasso.get().load(R.drawable.fennetia_quiz_tab_unselected).fit().into(mQuizTabIcon);

        switch (mCurrentActiveTab) {
            case 7: // Game News
                // setFragment ends with updateBackButton, which shows the tab bar again, so the
                // hideTabBar call above does not last for tab 7. Tab 6 calls no setFragment, so
                // its bar stays hidden.
                mMainFragmentManager.setFragment(mGameNewsFragment);
                mGameContainer.setVisibility(View.GONE);
                break;
            case 5: // Leaderboard
                mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
                mMainFragmentManager.setFragment(mLeaderboardFragment);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText(getString(R.string.fennetia_mainpage_leaderboard));
                }
                mGameContainer.setVisibility(View.GONE);
                break;
            case 4: // 逾期禮物
                mDeadlineGiftTab.setBackgroundColor(theme.getBottomSelectColor());
                UnityManager.UnitySendMessage("FunctionCaller", "onClickGiftPage", "");
                if (!FenneTiaSharedPreferences.getHasShownGermanyRule(this) && FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this)) {
                    if (Utils.isUSGroupApp()) {
                        // US group apps show the Germany rule dialog
                        SweetAlertDialogV4Factory.FennetiaLawFileDialog(this).show();
                    }
                }
                Picasso.get().load(R.drawable.fennetia_ticket_tab_selected).fit().into(mDeadlineGiftTabIcon);
                // With FB_NEW_USER set, a fresh page replaces the old one and the flag is cleared,
                // so only the first switch after it rebuilds.
                if (FB_NEW_USER) {
                    // 新使用者重新建立頁面
                    mDeadlineGiftPageFragment = new DeadlineGiftPageFragment();
                    FB_NEW_USER = false;
                }
                mMainFragmentManager.setFragment(mDeadlineGiftPageFragment);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText("抽獎趣");
                }
                mGameContainer.setVisibility(View.GONE);
                break;
            case 3: // 個人檔案
                mIndividualTab.setBackgroundColor(theme.getBottomSelectColor());
                Picasso.get().load(R.drawable.fennetia_profile_tab_selected).fit().into(mIndividualTabIcon);
                mMainFragmentManager.setFragment(mIndividualPageFragment);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText(getString(R.string.fennetia_mainpage_individual));
                }
                mGameContainer.setVisibility(View.GONE);
                if (isFirstClickWithTest()) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("first_click_individual_page", params);
                    FenneTiaSharedPreferences.setIsFirstClick(this, false);
                }
                break;
            case 2: // 得獎者
                mWinnerTab.setBackgroundColor(theme.getBottomSelectColor());
                mMainFragmentManager.setFragment(mWinnerFragment);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText(getString(R.string.fennetia_mainpage_winner));
                }
                break;
            case 6:    // Quiz Game
                mQuizTab.setBackgroundColor(theme.getBottomSelectColor());
                mBackButton.setVisibility(View.GONE);
                Picasso.get().load(R.drawable.fennetia_quiz_tab).fit().into(mQuizTabIcon);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText(getString(R.string.fennetia_mainpage_leaderboard));
                }
                UnityManager.UnitySendMessage("FunctionCaller", "updateEntryUI", "");
                // Tab 6 is the only case that shows the Unity game container, and it leaves the
                // fragment stack untouched.
                mGameContainer.setVisibility(View.VISIBLE);
                if (isFirstClickWithTest()) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("first_click_baseball_game", params);
                    FenneTiaSharedPreferences.setIsFirstClick(this, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * switchQuizFragment touches views directly and so must be called on the main thread.
     * switchDeadlineGiftPageFragment posts through runOnUiThread and can be called from other
     * threads.
     */
    public void switchQuizFragment() {
        setCurrentActiveTab(6);
    }

    public void switchLeaderboardFragment() {
        setCurrentActiveTab(5);
    }

    public void switchDeadlineGiftPageFragment() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainPageV4Activity.this.setCurrentActiveTab(4);
            }
        });
    }

    public void resetActionBar() {
        moveBothBarsAndReturnFinalOffset(RESET_MOVE);
    }

    /**
     * Moves the action bar up by moveOffset pixels and the tab bar and its shadow down by the same
     * amount. The offset is clamped so the action bar stays between minus its height and 0.
     * Returns how many pixels of the action bar remain visible.
     */
    public int moveBothBarsAndReturnFinalOffset(int moveOffset) {
        ViewGroup.MarginLayoutParams actionBarMarginParams = (ViewGroup.MarginLayoutParams) mActionBar.getLayoutParams();
        ViewGroup.MarginLayoutParams tabBarMarginParams = (ViewGroup.MarginLayoutParams) mTabBar.getLayoutParams();

        int actionBarMarginOffset = Math.round(getResources().getDimension(R.dimen.fennetia_mainpage_action_bar_height));

        // Clamp the offset so the action bar stays between fully hidden and fully shown
        if (mActionBar.getY() - moveOffset < -actionBarMarginOffset) {
            // Worked with a 56-pixel bar: from y 0, moving 20 gives y -20 and returns 36. Moving
            // 100 from there would pass -56, so the offset becomes 36, y ends at -56 and 0 is
            // returned. Moving -30 from -56 gives y -26 and returns 30.
            moveOffset = Math.round(mActionBar.getY() + actionBarMarginOffset);
        } else if (mActionBar.getY() - moveOffset > 0) {
            moveOffset = Math.round(mActionBar.getY());
        }

        mActionBar.setY(mActionBar.getY() - moveOffset);
        mTabBar.setY(mTabBar.getY() + moveOffset);
        mTabBarShadow.setY(mTabBarShadow.getY() + moveOffset);

        // Height plus y is the visible part of the action bar: 0 when fully hidden, the full
        // height at rest.
        return actionBarMarginOffset + Math.round(mActionBar.getY());
    }

    /**
     * Applies only when the view's layout params carry margins; other views are left unchanged.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    /**
     * Shows the bar, its shadow and the quiz tab. The entry badge is shown here only for variants
     * where shouldHideTab is true and entries are above 0, and this method never hides it.
     */
    public void showTabBar() {
        mTabBarShadow.setVisibility(View.VISIBLE);
        mTabBar.setVisibility(View.VISIBLE);
        mTabContainer.setVisibility(View.VISIBLE);
        mQuizTab.setVisibility(View.VISIBLE);
        if (shouldHideTab() && FenneTiaSharedPreferences.getQuizEntry(this) > 0) {
            mQuizTicketNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also hides the back button, and hides the entry badge only for variants where shouldHideTab
     * is true.
     */
    public void hideTabBar() {
        mTabBarShadow.setVisibility(View.GONE);
        mTabBar.setVisibility(View.GONE);
        mTabContainer.setVisibility(View.GONE);
        mQuizTab.setVisibility(View.GONE);
        if (shouldHideTab()) {
            mQuizTicketNumText.setVisibility(View.GONE);
        }
        mBackButton.setVisibility(View.GONE);
    }

    public void playingScratchOnBack() {
        SweetAlertDialogV4Factory.ScratchNotCompleteDialog(this).show();
    }

    /**
     * Applies a successful earn-entry reply. It cancels the 7-second timeout first, then updates
     * continuous-login data for the Japan and US game variants when the server reports a change,
     * stores the new entry total, and syncs coupon and double-reward state to Unity. Any other
     * status does nothing here, so the pending timeout still fires and shows the connection-error
     * toast.
     */
    public void processResult(EarnEntryResult earnEntryResult) {
        if (earnEntryResult.getStatus().equals("SUCCESS")) {
            cancelEarnEntryCountDownTimer();

            // Continuous login is only handled by the JP and US game apps
            if ((Utils.isJapanGameApp() || Utils.isUSGameApp()) && earnEntryResult.continuous_login.getChanged()) {
                // setting days
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, earnEntryResult.continuous_login.getDays());

                // setting which pic to display
                switch (earnEntryResult.continuous_login.getDays()) {
                    // Only days 1 to 4 have a picture slot; for other day counts the days are
                    // stored but no picture is.
                    case 1:
                        FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, earnEntryResult.continuous_login.getPic());
                        break;
                    case 2:
                        FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, earnEntryResult.continuous_login.getPic());
                        break;
                    case 3:
                        FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, earnEntryResult.continuous_login.getPic());
                        break;
                    case 4:
                        FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, earnEntryResult.continuous_login.getPic());
                        break;
                    default:
                        break;
                }

                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, true);

                // On the register day neither Unity nor the dialog is updated, though the stored
                // values above have already changed.
                if (!isTheFirstDay()) {
                    setUnityContinueLoginDays();
                    openContinueLoginDialog(false);
                }
            }

            // The total is stored before updateQuizEntry, which reads it back from preferences to
            // refresh Unity and the badge.
            FenneTiaSharedPreferences.setQuizEntry(this, earnEntryResult.getPlayer_status().getTotal_entry());
            updateQuizEntry();
            if (Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                setDoubleCouponStatus(earnEntryResult.double_coupon_status);
            }
            if (earnEntryResult.is_reward_double()) {
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
        }
    }

    /**
     * Second link of the start-up chain. It picks the server for this country, creates the
     * advertisement manager and interstitial stream, rebuilds Retrofit for that server, requests
     * the announcement and starts login. The ad objects must exist before login, because start,
     * reached from the login results, registers ad units on them.
     */
    public void processResult(GetServerListResult getServerListResult) {
        BASE_URL = FenneTia.getServerListMap(getServerListResult).get(FenneTia.getCountryCode(this, getServerListResult));

        mAdvertisementManager = new AdvertisementManager(this);
        mAdStreamInterstitial = new AdStreamInterstitial(this);

        int retryFail = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 1, 5000);
        int retryDismiss = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 1, 0);
        // Only the guess variant registers the getMoPubInterstitialAdUnitId slot here, with
        // priority 1 and retry settings keyed 1 (default 5000 ms after a failure, 0 after a
        // dismissal).
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && Utils.isUSGuessApp()) {
            mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this), 1, "Original Interstitial", retryFail, retryDismiss);
        }
        // The stream is handed to the manager after registration, so for the guess variant the
        // manager starts with that slot already in it.
        mAdvertisementManager.setInterstitialAd(mAdStreamInterstitial);

        // Rebuilt from the new BASE_URL before the announcement and login calls, so both go to the
        // selected server.
        mRetrofit = new RetrofitWithCookie(this, BASE_URL).getRetrofit();
        AnnouncementGetControl.start(this, mRetrofit, null, null, getServerListResult.getAnnouncement_url());

        prepareLogin();
    }

    /**
     * Reads the install referrer, then saves the raw string and the promo, campaign, source and
     * medium values parsed from it. After that it starts UpdateUtmControl. That send starts after
     * every setup result, not only OK.
     */
    public void InstallReferrer() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        String referrerUrl = response.getInstallReferrer();
                        FenneTiaSharedPreferences.saveInstallReferrer(MainPageV4Activity.this, referrerUrl);

                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                        // The referrer is split on & and each part on =.
                        // utm_source=a&utm_medium=b&x gives source a and medium b, and x is
                        // skipped. Values are stored as they appear, without URL decoding, and a
                        // later promo_code or utm_content overwrites an earlier one.
                        String[] iar = referrerUrl.split("&");
                        String promo = "";
                        String campaign = "";
                        String source = "";
                        String medium = "";

                        for (String i : iar) {
                            try {
                                String k = i.split("=")[0];
                                String v = i.split("=")[1];

                                if (k.equals("promo_code") || k.equals("utm_content")) {
                                    promo = v;
                                } else if (k.equals("utm_campaign")) {
                                    campaign = v;
                                } else if (k.equals("utm_source")) {
                                    source = v;
                                } else if (k.equals("utm_medium")) {
                                    medium = v;
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                // A part with no = has no index 1 and is skipped here. So is
                                // utm_source= with an empty value, because split drops the
                                // trailing empty string.
                                continue;
                            }
                        }
                        FenneTiaSharedPreferences.savePromoCode(MainPageV4Activity.this, promo);
                        FenneTiaSharedPreferences.saveCampaignName(MainPageV4Activity.this, campaign);
                        FenneTiaSharedPreferences.saveSourceName(MainPageV4Activity.this, source);
                        FenneTiaSharedPreferences.saveMediumName(MainPageV4Activity.this, medium);
                    } catch (Exception e) {
                    }

                }
                // Reached for every setup response code, after the parsing above has either
                // finished or thrown.
                Execute failCallback = new Execute() {
                    @Override
                    public void run() {
                    }
                };
                Execute successCallback = new Execute() {
                    @Override
                    public void run() {
                    }
                };
                UpdateUtmControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), successCallback, failCallback).start();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * On SUCCESS, stores promo, hash, entry, heart, ad and scratch state, plus the coupon and
     * continuous-login data for the Japan and US game variants. It then syncs the double-reward
     * flag to Unity, closes the login UI and calls start. Any other status only shows the
     * login-failed message, so the start-up chain stops there.
     */
    public void processResult(final UserRegisterV4Result userRegisterV4Result) {
        if (userRegisterV4Result.getStatus().equals("SUCCESS")) {
            // save promo code related info
            if(userRegisterV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userRegisterV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userRegisterV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userRegisterV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userRegisterV4Result.getPromo_code_entered());
            }

            // There was a valid return from the v4server.
            saveHashInfo(userRegisterV4Result.getValidation_check());

            //update quiz entry from register result
            FenneTiaSharedPreferences.setQuizEntry(this,userRegisterV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from register result
            updateRemainHP(userRegisterV4Result.getPlayer_status().getRemain_chances(), userRegisterV4Result.getPlayer_status().getRemain_refill_time(), userRegisterV4Result.getPlayer_status().getRefill_period(), userRegisterV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userRegisterV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userRegisterV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userRegisterV4Result.getEntries_to_scratchoff());

            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userRegisterV4Result);

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userRegisterV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userRegisterV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userRegisterV4Result.isContinuous_login_completed());
                // get(0) to get(3) require at least four pictures in the list for the game
                // variants.
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userRegisterV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userRegisterV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userRegisterV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userRegisterV4Result.getContinuous_login_days_pic().get(3));
            }

            if(userRegisterV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            // The isOriginalApp variant tells Unity to start and hides its landscape login; other
            // variants close the login dialog created in onCreate.
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            firstGiftId = userRegisterV4Result.getFirst_gift_id();
            // firstGiftId is set before start runs; for example, a reply of 0 is stored as -1.
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if user register result is successful.
            start();


        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    public void processResult(final UserLoginV4Result userLoginV4Result) {
        // Same steps as the register handler, plus an inform-winner dialog when unread_lucky is
        // not -1.
        if (userLoginV4Result.getStatus().equals("SUCCESS")) {
            // save promo code related info
            if(userLoginV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userLoginV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userLoginV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userLoginV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userLoginV4Result.getPromo_code_entered());
            }

            // There was a valid return from the v4server.
            saveHashInfo(userLoginV4Result.getValidation_check());

            //update quiz entry from login result
            FenneTiaSharedPreferences.setQuizEntry(this,userLoginV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from login result
            updateRemainHP(userLoginV4Result.getPlayer_status().getRemain_chances(), userLoginV4Result.getPlayer_status().getRemain_refill_time(), userLoginV4Result.getPlayer_status().getRefill_period(), userLoginV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userLoginV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userLoginV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userLoginV4Result.getEntries_to_scratchoff());

            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userLoginV4Result);

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userLoginV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userLoginV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userLoginV4Result.isContinuous_login_completed());
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userLoginV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userLoginV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userLoginV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userLoginV4Result.getContinuous_login_days_pic().get(3));
            }

            if(userLoginV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            firstGiftId = userLoginV4Result.getFirst_gift_id();
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if user login result is successful.
            start();

            // This check runs after start has set up the tabs and its own dialogs.
            if (userLoginV4Result.getUnread_lucky() != -1) {
                SweetAlertDialogV4Factory.InformWinnerDialog(this).show();
            }

        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    public void processResult(final UserFacebookLoginV4Result userFacebookLoginV4Result) {
        // Facebook login handler. It saves the user information first and, unlike the register and
        // login handlers, does not call saveHashInfo, so the stored hash values keep whatever they
        // held before.
        if (userFacebookLoginV4Result.getStatus().equals("SUCCESS")) {
            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userFacebookLoginV4Result);
            // save promo code related info
            if(userFacebookLoginV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userFacebookLoginV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userFacebookLoginV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userFacebookLoginV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userFacebookLoginV4Result.getPromo_code_entered());
            }

            //update quiz entry from facebook login result
            FenneTiaSharedPreferences.setQuizEntry(this,userFacebookLoginV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from facebook login result
            updateRemainHP(userFacebookLoginV4Result.getPlayer_status().getRemain_chances(), userFacebookLoginV4Result.getPlayer_status().getRemain_refill_time(), userFacebookLoginV4Result.getPlayer_status().getRefill_period(), userFacebookLoginV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userFacebookLoginV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userFacebookLoginV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userFacebookLoginV4Result.getEntries_to_scratchoff());

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userFacebookLoginV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userFacebookLoginV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userFacebookLoginV4Result.isContinuous_login_completed());
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(3));
            }

            if(userFacebookLoginV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            firstGiftId = userFacebookLoginV4Result.getFirst_gift_id();
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if facebook login result is successful.
            start();

            if (userFacebookLoginV4Result.getUnread_lucky() != -1) {
                SweetAlertDialogV4Factory.InformWinnerDialog(this).show();
            }
        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    public void processResult(final AnnouncementGetResult announcementGetResult) {
        // A forced update shows a dialog that cannot be dismissed, whose only button opens the
        // market listing through CommonLib.openMarket. An optional update offers update or not
        // now, and not now dismisses and shows the announcement. Otherwise the announcement is
        // shown directly if present. A non-SUCCESS status does nothing.
        if (announcementGetResult.getStatus().equals("SUCCESS")) {

            final AnnouncementGetResult.AnnouncementBean announcement = announcementGetResult.getAnnouncement();

            SweetAlertDialog.OnSweetClickListener updateClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    CommonLib.openMarket(MainPageV4Activity.this, UtilsV4.getPackageName(MainPageV4Activity.this));
                }
            };

            SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    if (announcement != null) {
                        UtilsV4.showAnnouncement(MainPageV4Activity.this,
                                announcement.getImage(),
                                announcement.getAccept_text(),
                                announcement.getAccept_text_color(),
                                announcement.getAccept_background_color(),
                                announcement.getCancel_text_color(),
                                announcement.getCancel_background_color());
                    }
                }
            };

            if (announcementGetResult.isForced_update()) { // Forced Update
                SweetAlertDialog dialog = new SweetAlertDialogExtension(MainPageV4Activity.this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getString(R.string.commonlib_forced_update_text))
                        .setConfirmText(getString(R.string.commonlib_ok))
                        .setConfirmClickListener(updateClickListener);
                // setCancelable(false) keeps the back key and outside taps from closing the forced
                // dialog.
                dialog.setCancelable(false);
                dialog.show();
            } else if (announcementGetResult.isOptional_update()) { // Optional Update
                SweetAlertDialog dialog = new SweetAlertDialogExtension(MainPageV4Activity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setContentText(getString(R.string.commonlib_optional_update_text))
                        .setConfirmText(getString(R.string.commonlib_ok))
                        .setConfirmClickListener(updateClickListener)
                        .setCancelClickListener(cancelClickListener)
                        .setCancelText(getString(R.string.commonlib_not_now));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                if (announcement != null) {
                    UtilsV4.showAnnouncement(MainPageV4Activity.this,
                            announcement.getImage(),
                            announcement.getAccept_text(),
                            announcement.getAccept_text_color(),
                            announcement.getAccept_background_color(),
                            announcement.getCancel_text_color(),
                            announcement.getCancel_background_color());
                }
            }
        }
    }


    /**
     * Creates an egg view at a random position; clicking it claims the egg.
     */
    public ImageView randomEggImageView() {
        // Find egg view.
        ImageView eggImg = new ImageView(this);

        // Picks one of four egg drawables and random margins for a RelativeLayout parent. Clicking
        // claims the egg through EasterFindEggControl, hides the view, zeroes the stored find
        // probability and shows the congratulation dialog for that egg index.
        Random randomGenerator = new Random();
        final int eggNum = randomGenerator.nextInt(4); // 0~3

        int[] eggImgId = {R.drawable.fennetia_egg_view_1, R.drawable.fennetia_egg_view_2, R.drawable.fennetia_egg_view_3, R.drawable.fennetia_egg_view_4};
        eggImg.setImageResource(eggImgId[eggNum]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // nextInt(260) gives 0 to 259 and nextInt(1680) gives 0 to 1679. Added to the 50dp and
        // 40dp minimums, the left margin is 50 to 309dp and the top margin 40 to 1719dp before
        // conversion to pixels.
        layoutParams.setMargins((int) UtilsV4.convertDpToPixel(this, 50 + randomGenerator.nextInt(260)), (int) UtilsV4.convertDpToPixel(this, 40 + randomGenerator.nextInt(1680)), 0, 0);
        eggImg.setLayoutParams(layoutParams);

        eggImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasterFindEggControl.INSTANCE.start(mRetrofit, 1);
                view.setVisibility(View.GONE);
                FenneTiaSharedPreferences.setProbabilityFindEgg(MainPageV4Activity.this, 0);
                SweetAlertDialogV4Factory.EasterFindEggCongratsDialog(MainPageV4Activity.this, eggNum).show();
            }
        });
        return eggImg;
    }

    /*
     *   Prevent Game Copy.
     */
    public boolean isPreventCopy()
    {

        // True when the user id is above prevent_copy_uid. That key's default of 99999999 gives
        // false for any id at or below it.
        if(FenneTiaSharedPreferences.getUserId(this) > FenneTiaSharedPreferences.getRemoteConfig(this,"prevent_copy_uid", 99999999)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager, which is how Facebook login
        // results arrive.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getFacebookCallbackManager() {
        return mFacebookCallbackManager;
    }

    //----------------
    // Date Related
    //----------------
    public boolean isTheFirstDay() {
        // Compares today with the stored register time by era, year and day of year in the default
        // time zone. The format and parse round trip drops milliseconds but keeps the date. Any
        // exception makes the result false.
        Date dt = new Date();
        try {

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long regTime = dt.getTime();
            Long recordTime = FenneTiaSharedPreferences.getRegisterTime(this);

            String date1 = sdf1.format(regTime);
            String date2 = sdf2.format(recordTime);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            cal1.setTime(d1);
            cal2.setTime(d2);

            boolean isSameDay = isSameDay(cal1,cal2);
            return isSameDay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True while the time since registration is at most day days; for day 3 the limit is 3 *
     * 86,400,000 = 259,200,000 ms. A register time in the future also gives true, since the
     * difference is negative.
     */
    public boolean isDayAfterRegister(long day) {
        Date dt = new Date();
        long oldTime = FenneTiaSharedPreferences.getRegisterTime(this);
        long newTime = dt.getTime();
        // day is a long, so the product is computed in long arithmetic.
        long limit = day * 24 * 60 * 60 * 1000;
        if(newTime - oldTime <= limit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same calendar-day test against the stored UAC timestamp. onCreate uses it to reset daily
     * data before overwriting that timestamp.
     */
    public boolean isTheSameAsRecordDate() {
        Date currentTime = new Date();
        try {
            Calendar currentDate = Calendar.getInstance();
            Calendar recordDate = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long curTime = currentTime.getTime();
            Long recordTime = FenneTiaSharedPreferences.getQuizUacRelatedTimeStamp(this);

            String date1 = sdf1.format(curTime);
            String date2 = sdf2.format(recordTime);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            currentDate.setTime(d1);
            recordDate.setTime(d2);

            boolean isSameDay = isSameDay(currentDate, recordDate);
            return isSameDay;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null givenDate makes format throw IllegalArgumentException, which the catch turns into
     * false.
     */
    public boolean isTheSameAsGivenDate(Long givenDate) {
        Date currentTime = new Date();
        try {
            Calendar currentDate = Calendar.getInstance();
            Calendar recordDate = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long curTime = currentTime.getTime();

            String date1 = sdf1.format(curTime);
            String date2 = sdf2.format(givenDate);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            currentDate.setTime(d1);
            recordDate.setTime(d2);

            boolean isSameDay = isSameDay(currentDate, recordDate);
            return isSameDay;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A null on either side gives false. Otherwise the days match only when era, year and day of
     * year are all equal, so 23:59 and 00:01 of the next day differ.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        } else {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }
    }

    //--------------------------
    // Countdown remote config
    //--------------------------
    private boolean shouldShowNewYear(){

        // Only the remote value 1 enables the new-year button and dialog; the default 0 disables
        // them.
        int showNewYearInt = FenneTiaSharedPreferences.getRemoteConfig(this, "enable_2019_countdown", 0);
        if(showNewYearInt == 1){
            return true;
        } else{
            return false;
        }
    }

    /**
     * These three wrappers do nothing, or return null, until onCreate has built the fragment
     * manager.
     */
    public void addFragment(Fragment fragment){
        if(mMainFragmentManager != null){
        mMainFragmentManager.addFragment(fragment);
        }
    }

    public void popFragment(){
        if(mMainFragmentManager != null) {
        mMainFragmentManager.popFragment();
    }}

    public Fragment getTopFragment(){
        if(mMainFragmentManager != null){
        return mMainFragmentManager.getTopFragment();
        } else {
            return null;
        }
    }

    //------------------------
    // Deadline Gift related
    //------------------------
    public void processResult(DeadlineGiftRevealGiftResult deadlineGiftRevealGiftResult) {
        // Success updates the quiz fragment, coin and entry totals, then refreshes the deadline
        // gift page, and also the hunt history page when that is on top. It ends by toasting the
        // number of entries returned. Failure logs an event and toasts an error.
        if (deadlineGiftRevealGiftResult.getStatus().equals("SUCCESS")) {
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("reveal_gift_reward_success", params);
            mQuizFragment.updateQuizRelatedSettings(deadlineGiftRevealGiftResult.quiz);
            FenneTiaSharedPreferences.setQuizCoin(this, deadlineGiftRevealGiftResult.quiz.getCoin());
            FenneTiaSharedPreferences.setQuizEntry(this, deadlineGiftRevealGiftResult.quiz.getEntry());
            updateQuizEntry();
            mQuizFragment.updateLocalEntry();
            mQuizFragment.updateCoin();

            mDeadlineGiftPageFragment.refresh();
            if (mMainFragmentManager.getTopFragment() instanceof HuntHistoryV4Fragment) {
                ((HuntHistoryV4Fragment) mMainFragmentManager.getTopFragment()).refresh();
            } else if (!(mMainFragmentManager.getTopFragment() instanceof DeadlineGiftPageFragment)) {
            }
            // getQuantityString takes the count twice: once to pick the plural form and once as
            // the format argument, so 1 and 3 select different strings.
            Toast.makeText(this, getResources().getQuantityString(R.plurals.get_entry_return_success, deadlineGiftRevealGiftResult.getEntry_returned(), deadlineGiftRevealGiftResult.getEntry_returned()), Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("reveal_gift_reward_fail", params);
            Toast.makeText(this, R.string.get_entry_return_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides both the back and FAQ buttons.
     */
    public void hideFAQButton() {
        mBackButton.setVisibility(View.GONE);
        mFAQButton.setVisibility(View.GONE);
    }

    private void showFAQButton() {
    mFAQButton.setVisibility(View.VISIBLE);
    }


    public void addCallbackWithRetry(CallbackWithRetry callback) {
        // Both methods are no-ops until onCreate creates the retry manager; onDestroy clears it.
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
     * Sends the refill time, heart count, refill period and maximum to Unity in that order, each
     * as a decimal string.
     */
    public void updateRemainHP(int hpNum, int hpRemainTime, int refillPeriod, int hpLimit) {
        UnityManager.UnitySendMessage("FunctionCaller", "hpTimeSync", hpRemainTime + "");
        UnityManager.UnitySendMessage("FunctionCaller", "hpNumSync", hpNum + "");
        UnityManager.UnitySendMessage("FunctionCaller", "setRefillPeriod", refillPeriod + "");
        UnityManager.UnitySendMessage("FunctionCaller", "setMaxHp", hpLimit + "");
    }

    /**
     * Unity always gets the exact count, while the badge caps at 999+: 1500 entries send 1500 to
     * Unity and show 999+. For variants where shouldHideTab is true, the badge is also hidden on
     * the quiz tab.
     */
    public void updateQuizEntry() {
        String entryStr = FenneTiaSharedPreferences.getQuizEntry(this) + "";
        UnityManager.UnitySendMessage("FunctionCaller", "setEntries", entryStr + "");
        String entryButtonStr = FenneTiaSharedPreferences.getQuizEntry(this) > 999 ? "999+" : entryStr;
        mQuizTicketNumText.setText(entryButtonStr);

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

    /**
     * Plays the loaded rewarded video for the spin feature if one is ready. With none loaded
     * nothing happens and Unity keeps its has-video flag; the flag is cleared only after
     * showRewardedVideo is called.
     */
    public void showForSpinRewardedVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isForSpinRewardedVideo = true;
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

    /**
     * Same as the spin version, but clears isForSpinRewardedVideo. Both look up the ad unit id
     * through UnityPlayer.currentActivity.
     */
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

    /**
     * Stores the video type that onRewardedVideoCompleted sends for non-guess variants, before
     * showing the video. A non-numeric _VidType makes Integer.parseInt throw inside the posted
     * runnable.
     */
    public void showRewardedVideoWithType(String _VidType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        // Ignored while finishing. Otherwise Unity learns a video is ready, and an attached quiz
        // fragment refreshes its chance display.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        updateUnityHasRewardedVideo();
        if (mQuizFragment != null && mQuizFragment.isAdded()) {
            Log.d("RewardedVideo", "Load Success: " + adUnitId);
            mQuizFragment.updateChance();
        }
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        // Failures are only logged; no new load is started here.
        Log.d("RewardedVideo", "Load Failure: " + adUnitId + " / errorCode: " + errorCode.name());
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The Firebase event needs an attached quiz fragment, while the ad-click event goes to the
        // Facebook logger in every case that passed the finishing check.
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
        // Loads the next video as soon as one closes, so a new one can be ready for the next show
        // request.
        MoPubRewardedVideos.loadRewardedVideo(FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(MainPageV4Activity.this));
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        // The price sum, impression count and reward request all run before the finishing check,
        // so they happen even when the activity is closing; only Unity, logging and the milestone
        // counters come after it. The guess variant always requests reward type 40, the others the
        // type stored by showRewardedVideoWithType.
        float rewardedVideoPriceSum = FenneTiaSharedPreferences.getUserRewardedVideoPriceSum(this);
        int rewardedVideoImpressionSum = FenneTiaSharedPreferences.getUserRewardedVideoImpressionSum(this);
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
        if( Utils.isUSGuessApp() ){
            QuizGetRewardControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, 40);
        }else {
            QuizGetRewardControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, UnityManager.getVidType());
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        sendDebugLogEvent("RewardedVideoCallback");
        UnityManager.onRewardedVideoCompleted();
        Log.d("RewardedVideo", "onRewardedVideoCompleted: " + reward.getLabel());
        if (mFirebaseAnalytics != null) {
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

            // Milestone counters, all inside the analytics null check. Today's count logs a
            // Firebase event at 2, 4, 6, 8 and 10 and a Facebook event at 2. The total logs a
            // Firebase event at every fifth view up to 50.
            int showTimesToday = FenneTiaSharedPreferences.getTodayRewardedVideoShowTimes(this);
            ++showTimesToday;
            FenneTiaSharedPreferences.setTodayRewardedVideoShowTimes(this, showTimesToday);

            int showTimesTotal = FenneTiaSharedPreferences.getTotalRewardedVideoShowTimes(this);
            ++showTimesTotal;
            FenneTiaSharedPreferences.setTotalRewardedVideoShowTimes(this, showTimesTotal);

            int showTimesTodayTmp = FenneTiaSharedPreferences.getTodayRewardedVideoShowTimes(this);
            int showTimesTotalTmp = FenneTiaSharedPreferences.getTotalRewardedVideoShowTimes(this);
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
            if (showTimesTotalTmp % 5 == 0) {
                if (showTimesTotalTmp <= 50) {
                    mFirebaseAnalytics.logEvent("uac_total_show_complete_video_" + showTimesTotalTmp, new Bundle());
                }
            }
            // The day windows overlap, so within the first day after registering the day-1, day-3
            // and day-7 counters all advance together. Facebook events fire at day-1 counts 4 and
            // 10, day-3 counts 4, 10 and 20, and day-7 counts 10, 20 and 30.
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
        m_UnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        m_UnityPlayer.configurationChanged(newConfig);
    }

    /**
     * Switches the action bar to the animated lucky-time background, shows the lucky-time logo in
     * place of the normal one, and restarts the countdown. The background resource must be an
     * animation list, because it is cast to AnimationDrawable to start it.
     */
    public void doubleRewardBuffStart() {
        mIsDoubled = true;
        mActionBar.setBackground( getResources().getDrawable(R.drawable.mainpage_luckytime_logo_animation_background));
        mLuckyTimeLogo.setVisibility(View.VISIBLE);
        // The Japan quiz app gets the Japanese text image and the US quiz app the US one; other
        // apps keep whatever the view already showed.
        if(FenneTiaSharedPreferences.isQuizApp(this)) {
            Picasso.get().load(R.drawable.fennetia_lucky_time_logo_text_jp).into(mLuckyTimeLogoText);
        } else if (FenneTiaSharedPreferences.isUSQuizApp(this)) {
            Picasso.get().load(R.drawable.fennetia_lucky_time_logo_text_us).into(mLuckyTimeLogoText);
        }
        mOriginalLogo.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mActionBar.getBackground();
        animationDrawable.setEnterFadeDuration(10);
        animationDrawable.setExitFadeDuration(500);
        animationDrawable.start();
        resetDoubleRewardBuffTimer();
    }

    /**
     * Restarts the countdown from the remaining seconds stored in preferences. Each tick writes
     * the remaining seconds back, so a later restart resumes where this one stopped. With 125,000
     * ms left it shows 02:05.
     */
    public void resetDoubleRewardBuffTimer() {
        if (mDoubleRewardBuffTimer != null) {
            mDoubleRewardBuffTimer.cancel();
        }
        mDoubleRewardBuffTimer = null;
        mDoubleRewardBuffTimer = new CountDownTimer(FenneTiaSharedPreferences.getQuizDoubleRewardBuffRemainTime(this) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks divide down to whole seconds, so 125,400 ms is shown and stored as 125.
                long remainTime = millisUntilFinished / 1000;
                FenneTiaSharedPreferences.setQuizDoubleRewardBuffRemainTime(MainPageV4Activity.this, (int) remainTime);

                long minute = remainTime / 60;
                long second = remainTime % 60;

                String finalRemainTime = String.format("%02d", minute) + ":" + String.format("%02d", second);
                mLuckyTimeLogoCountdownText.setText(finalRemainTime);
            }

            @Override
            public void onFinish() {
                // A finish after the activity has closed leaves the views alone.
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

    private void setEarnEntryCountDownTimer() {
        // Single 7-second timeout. earnEntryFromReward only arms it when none is pending, and a
        // successful earn-entry reply cancels it before onFinish.
        mEarnEntryCountDownTimer = new CountDownTimer(7 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The toast uses UnityPlayer.currentActivity as its context.
                Toast.makeText(UnityPlayer.currentActivity, R.string.internet_connection_error, Toast.LENGTH_LONG).show();
                mEarnEntryCountDownTimer = null;
            }
        }.start();
    }

    private void cancelEarnEntryCountDownTimer() {
        if (mEarnEntryCountDownTimer != null) {
            mEarnEntryCountDownTimer.cancel();
            mEarnEntryCountDownTimer = null;
        }
    }

    /**
     * Counts the play locally before asking the server, then calls the add-game control for the
     * app variant. param is parsed only in the final branch, where a non-numeric value throws
     * NumberFormatException. processResult(AddGameResult) reads the play count later.
     */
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
            AddGameNormalControl.INSTANCE.start(this, getRetrofit(), successCallback, failureCallback, Integer.parseInt(param));
        }
    }

    /**
     * Keeps its own stack of fragments alongside the support FragmentManager, all placed in one
     * container. addFragment, setFragment, popFragment and clearFragmentStack run
     * executePendingTransactions right after commit, so the screen matches the stack before
     * updateBackButton reads it. An IllegalStateException, for example from a commit after state
     * was saved, is logged and ends the operation.
     */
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
         * Adds a fragment hidden without pushing it, so it does not count for back handling.
         * setFragment later only has to show it, because isAdded is true.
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
         * The current top is hidden, not removed, and stays under the new fragment so popFragment
         * can show it again.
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
         * Worked example: the stack Gift, QA becomes Gift after the clear. Gift is hidden, the
         * target is shown or added, and the target takes Gift's entry, leaving a one-entry stack.
         * The replaced base stays added but hidden, so switching back to it later only shows it.
         */
        public void setFragment( @NonNull Fragment fragment ) {
            try {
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

        public void popFragment() {
            try {
                // With one fragment left, the app goes to the home screen instead of removing it,
                // so the current tab is still there when the user returns.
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

                // Reachable only when the stack was already empty on entry; it is then left empty.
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
         * Removes fragments from the top, in one transaction, until keepCount entries remain. When
         * the stack is already at or below keepCount, no transaction is committed.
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
         * The back button appears only with two or more entries. Any non-empty stack shows the tab
         * bar, overriding an earlier hideTabBar.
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

    /**
     * Fetches the advertising id off the main thread and sends the result through ADIDSendControl.
     * The result is the id itself, Not_found when ad tracking is limited, or Null when the lookup
     * failed.
     */
    private class GetGAIDTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // mGoogleAds is a public field written from the background thread. It is cleared
            // first, so a failed lookup leaves it null.
            mGoogleAds = null;
            try {
                mGoogleAds = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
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


    /**
     * Syncs hearts to Unity, and switches auto refill on when getRecentBackfill with 20 returns
     * below 10. It shows the free baseball gift dialog at play counts 2, 10, 20, 30 and so on, if
     * that dialog has not been shown and enable_to_baseball_ads is 1.
     */
    public void processResult(AddGameResult addGameResult) {
        updateRemainHP( addGameResult.player_status.getRemain_chances(),
                        addGameResult.player_status.getRemain_refill_time(),
                        addGameResult.player_status.getRefill_period(),
                        addGameResult.player_status.getLimited_chances() );

        if (FenneTiaSharedPreferences.getRecentBackfill( this, 20 ) < 10) {
            UnityManager.UnitySendMessage("FunctionCaller", "setAutoRefill", "");
        } else {
            UnityManager.UnitySendMessage("FunctionCaller", "clearAutoRefill", "");
        }

        int user_num_played = FenneTiaSharedPreferences.getPlayTimes( this );

        if ((user_num_played == 2 || user_num_played % 10 == 0) &&
                !FenneTiaSharedPreferences.getHasShowToBaseballAds( this ) &&
                    FenneTiaSharedPreferences.getRemoteConfig( this, "enable_to_baseball_ads", 0 ) == 1) {
            QuizDialogFactory.FreeGiftForDownloadBaseball( this ).show();
        }

    }

    /**
     * Polls preferences every 5 seconds until the should-send flag is set. It then sends the
     * stored referrer once as log type 103, clears the flag and stops. The constructor starts it
     * only when no referrer is stored yet or a send is already due; otherwise it stays idle.
     */
    private class ReferrerSender {
        private Runnable mRunnable;
        private Handler mHandler;
        private Activity mActivity;

        private int CHECK_REFERRER_DURATION = 5000;

        public ReferrerSender( Activity activity ) {
            mActivity = activity;
            // new Handler() binds to the looper of the constructing thread, which then runs the
            // polling runnable.
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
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

            if (!FenneTiaSharedPreferences.existInstallReferrer(activity) ||
                    FenneTiaSharedPreferences.shouldSendInstallReferrer(activity) ) {
                start();
            }
        }

        public void start() {
            // Removing first means repeated start calls leave only one runnable queued.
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

    /**
     * refillHP passes 0 and 1 as the last two arguments, where earnHP passes the parsed value and
     * 0, to the same per-variant controls.
     */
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
     * earnValueString must be numeric; otherwise Integer.parseInt throws NumberFormatException.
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
     * Runs on the main thread. It logs the play, arms the 7-second timeout unless one is pending,
     * and starts the earn-entry request for the app variant with the parsed count.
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

    /**
     * Restores a fixed action-bar color rather than the theme's, hides the lucky-time logo and
     * stops any countdown. With no buff running, it only resets the views and the flag.
     */
    public void doubleRewardBuffStop() {
        mActionBar.setBackgroundColor(Color.parseColor("#00687f"));
        mLuckyTimeLogo.setVisibility(View.GONE);
        mOriginalLogo.setVisibility(View.VISIBLE);

        if(mDoubleRewardBuffTimer !=null) mDoubleRewardBuffTimer.cancel();
        mDoubleRewardBuffTimer = null;
        mIsDoubled = false;
    }

    /**
     * Sends two independent flags to Unity, whether a coupon is active and whether one is
     * available, each as a set or clear message.
     */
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
        // On failure, only the message is_reward_double_time triggers a Unity update; other
        // failures change nothing.
        if(result.getStatus().equals("SUCCESS")){
            setDoubleCouponStatus(result.getDouble_coupon_status());
        }else {
            if(result.getMsg().equals("is_reward_double_time")){
               UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            }
        }
    }

    /**
     * game_news_ab_test 0 hides news, and 1 shows it only to odd user ids (user 7 yes, user 8 no).
     * Any other value keeps the initial true.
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

    /**
     * Logs the click at once, then switches to tab 7 on the main thread.
     */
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
     * Starts the home screen; the activity is not finished and stays in its task.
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

    /**
     * Stores the hash string and the begin and end indices that calculateHash later uses to cut
     * it.
     */
    public void saveHashInfo(UserRegisterV4Result.HashInfoBean hashInfo) {
        FenneTiaSharedPreferences.setHashString( this, hashInfo.getHash() );
        FenneTiaSharedPreferences.setHashStartIndex( this, hashInfo.getBegin_idx());
        FenneTiaSharedPreferences.setHashEndIndex( this, hashInfo.getEnd_idx());
    }


    /**
     * Calls requestReviewFlow, then launchReviewFlow only when that request succeeds. Unity is
     * told only when the launched flow reports success, and a failed request is not logged.
     */
    public void startInAppReviews() {

        ReviewManager manager = ReviewManagerFactory.create(MainPageV4Activity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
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

    /**
     * Cuts the stored hash with substring(begin, end), which includes begin and excludes end (from
     * abcdef, 1 and 4 give bcd). It hashes that text as UTF-8 with SHA-256 and returns 64
     * lowercase hex digits. BigInteger with signum 1 reads the digest as positive, and %064x pads
     * leading zeros, so a digest starting with 0x00 still yields 64 characters.
     */
    public String calculateHash() {

        String key = FenneTiaSharedPreferences.getHashString( this).substring(
                FenneTiaSharedPreferences.getHashStartIndex( this),
                FenneTiaSharedPreferences.getHashEndIndex( this));

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(key.getBytes(StandardCharsets.UTF_8));
        byte[] digest = md.digest();
        String hex = String.format("%064x", new BigInteger(1, digest));

        return hex;

    }

    /**
     * Called by BillingController once the billing client is connected. BillingManager queries the
     * purchases itself right after this, and the subscription state reaches the preferences from
     * there, so the screen has nothing to prepare.
     */
    public void onBillingManagerSetupFinished() {
    }
}
