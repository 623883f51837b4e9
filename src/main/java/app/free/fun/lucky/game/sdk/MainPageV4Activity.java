package app.free.fun.lucky.game.sdk;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.ThemeElement;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.fennetia.sdk.fragment.QuizFragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetryManager;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.fragment.GameNewsFragment;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;
import app.free.fun.lucky.game.sdk.view.FallingView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * The activity implements the MoPub rewarded-video listener itself, so its callbacks arrive on
 * this instance rather than on a separate listener object.
 */
public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {
    /**
     * The handler, runnable and survey dialog are static, so they outlive any one instance of the
     * activity and are shared by every instance.
     */
    private static Handler mMediumHandler;
    private static Runnable MediumRefreshRunnable;
    private static SweetAlertDialog surveyDialog;

    // Constants
    private static final String TAG = MainPageV4Activity.class.getName();
    /**
     * The page-entry codes 0 and 1 share values with RESTORE_HEART and DOUBLE_REWARD. Each group
     * must only be compared against its own group.
     */
    public static final int ENTER_GIFT_PAGE = 0;
    public static final int ENTER_QUIZ_PAGE = 1;
    /**
     * The tab codes start at 2, so they never collide with the page-entry codes. Add a new tab
     * with a value that no other tab uses.
     */
    public static final int ACTIVE_TAB_WINNER = 2;
    public static final int ACTIVE_TAB_INDIVIDUAL = 3;
    public static final int ACTIVE_TAB_DEADLINE_GIFT_PAGE = 4;
    public static final int ACTIVE_TAB_LEADERBOARD = 5;
    public static final int ACTIVE_TAB_QUIZ = 6;

    //news Tab
    public static final int ACTIVE_TAB_NEWS = 7;

    /**
     * The reward kinds are 0 to 2 and are compared by value, so keep them distinct when adding a
     * new kind.
     */
    public static final int RESTORE_HEART = 0;
    public static final int DOUBLE_REWARD = 1;
    public static final int DOUBLE_REWARD_FOR_30_MIN = 2;

    /**
     * These statics are public and non-final, so any class can change them at run time and the
     * change is seen by every instance.
     */
    public static int USER_CATEGORY = 0;
    /**
     * BASE_URL is mutable and read when requests are built. Reassigning it changes the target only
     * for requests built afterwards.
     */
    public static String BASE_URL = "https://api.service.example/dev/";
    public static boolean FB_NEW_USER = false;
    /**
     * This starts as null, so callers of getmForUnityActitviy must handle a null result.
     */
    static MainPageV4Activity mForUnityActitviy = null;

    public static boolean enableEntryCompletedMedium = false;
    public static int mTimeEntryCompletedMedium = 0;
    public static MoPubView gEntryCompletedMedium;
    public static int mediumAdGroup = 0;
    /**
     * Both maps start empty. A lookup for an unknown key returns null, and unboxing that null into
     * a primitive throws.
     */
    public static Map<String, Float> mapWaterFallPriceCPM = new HashMap<>();
    public static Map<String, Boolean> mapWaterFallBackfill = new HashMap<>();
    /**
     * A price of 0 and backfill false are the defaults until a value is assigned.
     */
    public static float rewardedVideoWaterFallPriceCPM = 0;
    public static boolean rewardedVideoWaterFallBackfill = false;

    public static float UserPrice = 0;

    /**
     * This is static but not final, so the value can be changed from inside this class.
     */
    private static int RESET_MOVE = -9999;

    public static boolean loadEntryCompletedMedium = false;

    public static boolean first_participate_load_nimbus = false;

    /**
     * The empty string is the unset value for the ad unit id.
     */
    public static String nimbusAdUnitId="";

    public static int first_participate_waiting_nimbus = 0;

    public static int waiting_nimbus_time = 0;

    public static int reward_type = 0;

    // UI
    @BindView(R.id.mainpage_banner)
    RelativeLayout mBannerLayout;
    @BindView(R.id.mainpage_tab_bar_rl)
    RelativeLayout mTabBar;
    @BindView(R.id.mainpage_tab_bar_shadow_fl)
    FrameLayout mTabBarShadow;
    @BindView(R.id.mainpage_tab_bar_ll)
    LinearLayout mTabContainer;
    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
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
    @BindView(R.id.uiQuizTicketNum)
    TextView mQuizTicketNumText;
    @BindView(R.id.uiQuizTab)
    ImageView mQuizFullTab;

    @BindView(R.id.uiTest)
    ImageView mTestView;
    @BindView(R.id.uiAdsPreLoading)
    RelativeLayout mAdsPreLoading;
    @BindView(R.id.fallingViewX)
    FallingView fallingView;
    @BindView(R.id.mainpage_faq_button_iv_new_year_tab)
    ImageView mNewYearButton;
    @BindView(R.id.mainpage_luckytime_logo)
    RelativeLayout mLuckyTimeLogo;
    @BindView(R.id.mainpage_lucky_time_logo_text_jp)
    ImageView mLuckyTimeLogoText;
    @BindView(R.id.mainpage_lucky_time_countdown_text)
    TextView mLuckyTimeLogoCountdownText;

    // Variable
    private int mCurrentActiveTab = -1;
    /**
     * Both of these start at -1, which matches no tab code and no valid gift id. Code can
     * therefore tell "not set yet" apart from a real value.
     */
    private int firstGiftId = -1;
    public GameNewsFragment mGameNewsFragment;
    public IndividualPageV4Fragment mIndividualPageFragment;
    public DeadlineGiftPageFragment mDeadlineGiftPageFragment;
    public QuizFragment mQuizFragment;
    public LeaderboardFragment mLeaderboardFragment;
    public Fragment mWinnerFragment;
    public MyFragmentManager mMainFragmentManager;
    public UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean;
    public ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> levels;

    // Ads Part
    public AdvertisingIdClient.Info mGoogleAds;
    private AdStreamInterstitial mAdStreamInterstitial;
    private AdvertisementManager mAdvertisementManager;
    private boolean mMediumIsDestroyed = false;
    private boolean hasShowSurvey = false;

    public boolean isNewUser = false;
    public List<ThemeElement> themeList = new ArrayList<>();
    public boolean isPlayingScratch = false;
    public boolean mIsDoubled = false;
    private int themeId;
    public String mSpecialRewardPicure;
    public int themeNumber;
    /**
     * This counts how many times ads were demanded. It starts at zero for each instance.
     */
    private int mDemandShowAdsTimes = 0;
    boolean backFromAds = false;

    /**
     * Each timer is held in a field so it can be cancelled later. Once the activity is gone,
     * nothing else would stop it.
     */
    private CountDownTimer mPreLoadCountdownTimer;
    private CountDownTimer mEarnEntryCountDownTimer;
    private Retrofit mRetrofit;
    private CallbackWithRetryManager mCallbackWithRetryManager;

    // Dialog
    private SweetAlertDialog mLoginDialog;

    // Post Execute
    private Execute mPostExecuteForLoginDialog;

    // Facebook
    @SuppressWarnings("FieldCanBeLocal")
    private CallbackManager mFacebookCallbackManager;
    private AppEventsLogger logger;

    // Sender
    private ReferrerSender mReferrerSender;

    private FirebaseAnalytics mFirebaseAnalytics;

    // Unity
    private UnityManager m_UnityPlayer;

    // MoPub
    public static AdSize adSize;
    /**
     * The banner view and its size are static, so one banner is shared across instances. It stays
     * referenced after this activity ends.
     */
    public static MoPubView bannerView;

    private CountDownTimer mDoubleRewardBuffTimer;
    private CountDownTimer mCloseBackFromAdsTimer;

    private boolean isForSpinRewardedVideo = false;

    /**
     * This retry counter is a long starting at 0, and each instance counts separately.
     */
    private long mMediumFailRetry=0;

    /**
     * The lookup is static so that code without an activity reference can reach the instance
     * stored in mForUnityActitviy.
     */
    public static MainPageV4Activity getmForUnityActitviy() {
        return mForUnityActitviy;
    }

    /**
     * Called by BillingController once the billing client is connected. BillingManager queries the
     * purchases itself right after this, and the subscription state reaches the preferences from
     * there, so the screen has nothing to prepare.
     */
    public void onBillingManagerSetupFinished() {
    }
}
