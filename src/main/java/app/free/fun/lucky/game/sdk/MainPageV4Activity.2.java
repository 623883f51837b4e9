package app.free.fun.lucky.game.sdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.CallbackWithRetryManager;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valtator.Nimbus;
import com.valtator.NimbusAdManager;
import com.valtator.openrtb.request.App;
import com.valtator.request.ApsDemandProvider;
import com.valtator.request.OkHttpNimbusClient;
import com.amazon.device.ads.DTBAdSize;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synelix.commonlib.CommonLib;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.NimbusInterstitial;
import com.squareup.picasso.Picasso;
import com.galdelia.android.GaldeliaSDK;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Main screen that hosts the Unity game view and the MoPub banner and medium-rectangle ads, and
 * receives rewarded-video callbacks. Several fields are static so other classes can reach the ad
 * views and flags without an activity reference.
 */
public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {

    /**
     * Only ever raised to 1 in onCreate when the tester mark is set. Nothing here sets it back to
     * 0, so it stays 1 for the life of the process.
     */
    public static int USER_CATEGORY = 0; // 0: NORMAL, 1: TESTER


    public static String BASE_URL = "https://backend.example/dev/";
    public static boolean loadEntryCompletedMedium = false;
    private boolean mMediumIsDestroyed = false;
    private UnityManager m_UnityPlayer;

    public static MoPubView bannerView;
    /**
     * Holds the first instance created. Later instances do not replace it, so it may point at an
     * older activity.
     */
    static MainPageV4Activity mForUnityActitviy = null;

    public static MoPubView gEntryCompletedMedium;
    public static int mediumAdGroup;

    private static Handler mMediumHandler;
    private static Runnable MediumRefreshRunnable;
    public static int mTimeEntryCompletedMedium;
    /**
     * Delay in milliseconds before the next medium-ad retry. It is reset to 20000 on every
     * successful load.
     */
    private long mMediumFailRetry;
    public static boolean enableEntryCompletedMedium = false;
    public static AdSize adSize = null;

    private AppEventsLogger logger;
    private int themeId;

    @BindView(R.id.mainpage_logo_iv)
    ImageView mOriginalLogo;
    @BindView(R.id.mainpage_freegiveaways_logo_iv)
    ImageView mFreegiveawaysLogo;
    @BindView(R.id.mainpage_logo_text_tw)
    TextView mLogoTextTW;
    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
    @BindView(R.id.mainpage_banner)
    RelativeLayout mBannerLayout;
    @BindView(R.id.mainpage_fragment_game_container)
    FrameLayout mGameContainer;
    @BindView(R.id.uiTest)
    ImageView mTestView;
    @BindView(R.id.mainpage_login_landscape_ll)
    RelativeLayout mLoginLandscape;

    private Retrofit mRetrofit;
    private CallbackWithRetryManager mCallbackWithRetryManager;
    private CallbackManager mFacebookCallbackManager;
    public MyFragmentManager mMainFragmentManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    private SweetAlertDialog mLoginDialog;
    private Execute mPostExecuteForLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Saved state is cleared before super.onCreate so the framework restores no fragments or
        // view state. Every launch then builds the screen from scratch.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        GaldeliaSDK galdelia = GaldeliaSDK.getInstance(this, "YOUR_GALDELIA_API_KEY");
        galdelia.connect();
        MoPub.onCreate(this);


        if (mForUnityActitviy == null) {
            mForUnityActitviy = this;
        }


        // Initialize Firebase only when no app exists yet, so a second initializeApp is never
        // called for the default app.
        if (FirebaseApp.getApps(getApplicationContext()).isEmpty())
            FirebaseApp.initializeApp(getApplicationContext());

        setContentView(R.layout.fennetia_layout_mainpage);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must come after setContentView. The bound views only exist once the layout is inflated.
        ButterKnife.bind(this);

        // For updating message
        if (FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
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

        themeId = FenneTiaSharedPreferences.getSelectedThemeId(MainPageV4Activity.this);
        // color = rgb(6, 56, 83)
        if (Utils.isUSCasualApp()) {
            mActionBar.setBackgroundColor(Color.rgb(6, 56, 83));
        }

        mRetrofit = new RetrofitWithCookie(MainPageV4Activity.this, BASE_URL).getRetrofit();
        mCallbackWithRetryManager = new CallbackWithRetryManager();
        mMainFragmentManager = new MyFragmentManager(R.id.mainpage_fragment_container_fl);

        mFacebookCallbackManager = CallbackManager.Factory.create();

        if (FenneTiaSharedPreferences.isMarkAsTester(MainPageV4Activity.this)) {
            USER_CATEGORY = 1;
        }

        Picasso.get().load(R.drawable.fennetia_logo).into(mOriginalLogo);

        if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
            mOriginalLogo.setVisibility(View.GONE);
            mLogoTextTW.setVisibility(View.VISIBLE);
        }

        Picasso.get().load(R.drawable.fennetia_game_title_text).into(mOriginalLogo);

        ImageView usLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoUS);
        ImageView twLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoTW);
        ImageView jpLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoJP);
        ImageView deLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoDE);
        ImageView quizLogo = (ImageView) mLoginLandscape.findViewById(R.id.uiLoginLogoQuiz);

        Picasso.get().load(R.drawable.fennetia_login_logo).into(usLogo);
        Picasso.get().load(R.drawable.fennetia_login_logo_jp).into(jpLogo);
        Picasso.get().load(R.drawable.fennetia_login_logo_de).into(deLogo);

        twLogo.setVisibility(View.GONE);
        jpLogo.setVisibility(View.GONE);
        deLogo.setVisibility(View.GONE);
        usLogo.setVisibility(View.INVISIBLE);

        // Non-original builds hide the landscape login and show the login dialog instead. The
        // dialog becomes cancelable only when mPostExecuteForLoginDialog is run.
        if (!FenneTiaSharedPreferences.isOriginalApp(MainPageV4Activity.this)) {
            mLoginLandscape.setVisibility(View.GONE);
            mLoginDialog = SweetAlertDialogV4Factory.LoginDialog(MainPageV4Activity.this);
            mLoginDialog.show();
            mPostExecuteForLoginDialog = new Execute() {
                @Override
                public void run() {
                    mLoginDialog.setCancelable(true);
                }
            };
        }


        // Everything in this listener, including the server list fetch and all ad views, waits for
        // MoPub to finish initializing. Until then bannerView and gEntryCompletedMedium stay null
        // or keep their earlier values.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(MainPageV4Activity.this)).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {


                getServerList();

                String mopubEntryCompletedMediumAdUintid = "";

                if (Utils.isUSGuessApp() || Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                    NimbusConfig.init(MainPageV4Activity.this);

                    HttpLoggingInterceptor loggingInterceptor =
                            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    Log.i("HttpLoggingInterceptor", message);
                                }
                            });
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(loggingInterceptor)
                            .build();
                    // Nimbus JSON is serialized with snake_case names, e.g. a field storeUrl
                    // becomes store_url.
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
                    if (Utils.isUSGuessApp()) {

                        // The video slot is sized to the full screen in pixels, not dp.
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

                adSize = getAdSize();

                String mopubBannerQuizAdUnitId = FenneTiaSharedPreferences.getMopubBannerQuizAdUnitId(MainPageV4Activity.this);
                bannerView = new com.mopub.mobileads.MoPubView(MainPageV4Activity.this);
                bannerView.setAdUnitId(mopubBannerQuizAdUnitId);
                bannerView.setBannerAdListener(new com.mopub.mobileads.MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                        // The height is 50dp converted to pixels and rounded to nearest. At
                        // density 2.75, 50 * 2.75 + 0.5 = 138.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * getResources().getDisplayMetrics().density + 0.5f)
                        );
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        // A View can have only one parent, and addView throws if it already has
                        // one. Detach it first so that repeated loads do not fail.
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


                // Choose the medium-rectangle unit. Ad group 0 prefers group A and falls back to
                // B; any other group prefers B and falls back to A. If neither is enabled, the
                // unit id stays empty and the enable flag keeps its previous value.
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


                // Created here on the main thread, so posted retries run on the main thread too.
                mMediumHandler = new Handler();
                if (enableEntryCompletedMedium) {
                    mMediumIsDestroyed = false;
                    mMediumFailRetry = 20000;
                    gEntryCompletedMedium = new com.mopub.mobileads.MoPubView(MainPageV4Activity.this);
                    gEntryCompletedMedium.setAdUnitId(mopubEntryCompletedMediumAdUintid);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    gEntryCompletedMedium.setLayoutParams(layoutParams);
                    gEntryCompletedMedium.setBannerAdListener(new com.mopub.mobileads.MoPubView.BannerAdListener() {

                        @Override
                        public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                            // Callbacks after the medium view has been marked destroyed are
                            // ignored.
                            if (!mMediumIsDestroyed) {
                                loadEntryCompletedMedium = true;

                                // A successful load cancels any pending retry so that no forced
                                // refresh follows it.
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

                                // Only one retry is kept pending. Any earlier one is cancelled
                                // before the new one is posted.
                                if (MediumRefreshRunnable != null) {
                                    mMediumHandler.removeCallbacks(MediumRefreshRunnable);
                                    MediumRefreshRunnable = null;
                                }
                                MediumRefreshRunnable = new MainPageV4Activity.MediumRefreshRunnable();

                                // retry later, backing off by 10s each time while the delay is at most 50s
                                mMediumHandler.postDelayed(MediumRefreshRunnable, mMediumFailRetry);
                                // Delays run 20s, 30s, 40s, 50s, 60s. At 60000 the check fails, so
                                // every later retry waits 60s.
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
                                    mFirebaseAnalytics.logEvent("click_medium", mediumClickBundle);
                                }
                                // A click forces a new ad at once. Its result comes back through
                                // onBannerLoaded or onBannerFailed.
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


                    // The ready flag is cleared before loading, so readers see false until
                    // onBannerLoaded sets it.
                    loadEntryCompletedMedium = false;
                    mTimeEntryCompletedMedium = 0;
                    gEntryCompletedMedium.loadAd();


                }
            }
        });


        // Daily counters are reset once when the stored date differs from today. The timestamp is
        // then recorded for the current session.
        if (!isTheSameAsRecordDate()) {
            FenneTiaSharedPreferences.resetUACDailyData(this);
        }

        FenneTiaSharedPreferences.setQuizUacRelatedTimeStamp(this, new Date().getTime());

        m_UnityPlayer = new UnityManager(this);
        // When no "gles_mode" setting is stored, 1 is used.
        int glesMode = m_UnityPlayer.getSettings().getInt("gles_mode", 1);
        m_UnityPlayer.init(glesMode, false);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // add to game container
        mGameContainer.addView(m_UnityPlayer.getView(), 0, params);

        if (Utils.isJapanGameApp() || Utils.isUSGameApp())
            mBannerLayout.setVisibility(View.VISIBLE);
        else
            mBannerLayout.setVisibility(View.GONE);

        // The country is sent to Unity only for JP or US group apps. Other builds send nothing.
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
     * Returns an anchored adaptive size for the full screen width in dp. For example, 1080px /
     * 2.625 density gives 411dp, truncated by the int cast.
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
     * Runs a retry for the medium ad. The outcome arrives through the same listener, which may
     * schedule the next retry.
     */
    private class MediumRefreshRunnable implements Runnable {

        @Override
        public void run() {
            gEntryCompletedMedium.forceRefresh();

        }
    }

    /**
     * Unlike the other overloads, this one does not catch exceptions, so any failure propagates to
     * the caller.
     */
    public void facebookLog(String eventName) {
        logger.logEvent(eventName);
    }

    /**
     * Failures are reported through UtilsV4.logException instead of being thrown to the caller.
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

    @Override
    public void onPause() {
        super.onPause();
        // The Unity player is paused together with the activity so it does not keep running while
        // the screen is hidden.
        m_UnityPlayer.pause();
        MoPub.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }


}
