package app.free.fun.lucky.game.sdk;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.ThemeElement;
import app.fennetia.sdk.control.UpdateUtmControl;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.fennetia.sdk.fragment.WinnerV4Fragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.control.AnnouncementGetControl;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.GameNewsFragment;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.EarnEntryResult;
import app.free.fun.lucky.game.sdk.result.GetServerListResult;

import butterknife.BindView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {

    // 是否為新使用者，若是則回到抽獎趣時重新建立頁面
    public static boolean FB_NEW_USER = false;
    public static String BASE_URL = "https://api-gateway.example/dev/";

    /**
     * This offset is far below any bar height, so the clamp always turns it into "move the action
     * bar back to y = 0" and brings the tab bar back by the same distance.
     */
    private static int RESET_MOVE = -9999;

    // Toolbar
    @BindView(R.id.mainpage_tab_bar_ll)
    LinearLayout mTabContainer;
    @BindView(R.id.mainpage_tab_bar_rl)
    RelativeLayout mTabBar;
    @BindView(R.id.mainpage_tab_bar_shadow_fl)
    FrameLayout mTabBarShadow;
    @BindView(R.id.mainpage_quiz_button_ll)
    LinearLayout mQuizTab;
    @BindView(R.id.mainpage_deadline_gift_button_ll)
    LinearLayout mDeadlineGiftTab;
    @BindView(R.id.mainpage_leaderboard_button_ll)
    LinearLayout mLeaderboardTab;
    @BindView(R.id.mainpage_winner_button_ll)
    LinearLayout mWinnerTab;
    @BindView(R.id.mainpage_individual_button_ll)
    LinearLayout mIndividualTab;
    @BindView(R.id.mainpage_individual_icon_iv)
    ImageView mIndividualTabIcon;
    @BindView(R.id.mainpage_quiz_icon_iv)
    ImageView mQuizTabIcon;
    @BindView(R.id.uiQuizTicketNum)
    TextView mQuizTicketNumText;
    @BindView(R.id.mainpage_action_bar_rl)
    RelativeLayout mActionBar;
    @BindView(R.id.mainpage_back_button_iv)
    ImageView mBackButton;
    @BindView(R.id.mainpage_fragment_game_container)
    FrameLayout mGameContainer;
    @BindView(R.id.mainpage_logo_text_tw)
    TextView mLogoTextTW;
    @BindView(R.id.mainpage_deadline_gift_icon_iv)
    ImageView mDeadlineGiftTabIcon;
    private int themeId;
    private int mCurrentActiveTab = -1;

    private FirebaseAnalytics mFirebaseAnalytics;
    public List<ThemeElement> themeList = new ArrayList<>();
    private AdvertisementManager mAdvertisementManager;
    private AdStreamInterstitial mAdStreamInterstitial;
    private Retrofit mRetrofit;

    public MyFragmentManager mMainFragmentManager;
    public IndividualPageV4Fragment mIndividualPageFragment;
    public LeaderboardFragment mLeaderboardFragment;
    public Fragment mWinnerFragment;
    public DeadlineGiftPageFragment mDeadlineGiftPageFragment;
    public GameNewsFragment mGameNewsFragment;

    private void initFragments() {
        // New all Fragments
        mDeadlineGiftPageFragment = new DeadlineGiftPageFragment();
        mLeaderboardFragment = new LeaderboardFragment();
        mIndividualPageFragment = new IndividualPageV4Fragment();
        // The news fragment exists only for the JP and US game apps. Selecting tab 7 elsewhere
        // would pass a null fragment.
        if (enableNewsTab()) {
            mGameNewsFragment = new GameNewsFragment();
        }

        mWinnerFragment = new WinnerV4Fragment();
        // Either condition hides the leaderboard tab. Its fragment is still created and
        // registered.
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

    /**
     * Records that the fortune tab should be shown and attaches the click handlers for the gift
     * tab (4) and profile tab (3). Both icons start unselected.
     */
    public void enableDeadlineGiftTab() {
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
        // Selecting the tab that is already active does nothing. Because of this, the FB_NEW_USER
        // rebuild below only happens when the user moves into tab 4 from another tab.
        if (mCurrentActiveTab == currentActiveTab) return;

        resetActionBar();
        mCurrentActiveTab = currentActiveTab;
        // themeList must already hold an entry at index themeId before any tab is selected, or get
        // throws.
        ThemeElement theme = themeList.get(themeId);

        // Every tab is first painted unselected and every icon reset, then the switch below
        // highlights only the chosen one. That order must be kept.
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

        Picasso.get().load(R.drawable.fennetia_ticket_tab_unselected).fit().into(mDeadlineGiftTabIcon);
        Picasso.get().load(R.drawable.fennetia_profile_tab_unselected).fit().into(mIndividualTabIcon);
        Picasso.get().load(R.drawable.fennetia_quiz_tab_unselected).fit().into(mQuizTabIcon);

        switch (mCurrentActiveTab) {
            case 7: // Game News
                mMainFragmentManager.setFragment(mGameNewsFragment);
                mGameContainer.setVisibility(View.GONE);
                break;
            case 5: // Leaderboard
                mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
                mMainFragmentManager.setFragment(mLeaderboardFragment);
                if (FenneTiaSharedPreferences.isTaiwanApp(this)) {
                    mLogoTextTW.setText(getString(R.string.fennetia_mainpage_leaderboard));
                }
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
                // A new fragment instance replaces the old one so a new user sees the page
                // rebuilt. The flag is cleared so this happens once.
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
                // The first-click event is logged once. Clearing the flag here also stops the quiz
                // tab's first-click event from being logged, and the reverse.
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

    public void switchQuizFragment() {
        setCurrentActiveTab(6);
    }

    public void switchLeaderboardFragment() {
        setCurrentActiveTab(5);
    }

    public void switchDeadlineGiftPageFragment() {

        // Posted to the UI thread so callers on other threads can use it. The other switch methods
        // touch views directly and must be called on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainPageV4Activity.this.setCurrentActiveTab(4);
            }
        });
    }

    public void resetActionBar() {
        // Called on every tab change so a new page never opens with the bars half scrolled away.
        moveBothBarsAndReturnFinalOffset(RESET_MOVE);
    }

    public int moveBothBarsAndReturnFinalOffset(int moveOffset) {
        ViewGroup.MarginLayoutParams actionBarMarginParams = (ViewGroup.MarginLayoutParams) mActionBar.getLayoutParams();
        ViewGroup.MarginLayoutParams tabBarMarginParams = (ViewGroup.MarginLayoutParams) mTabBar.getLayoutParams();

        int actionBarMarginOffset = Math.round(getResources().getDimension(R.dimen.fennetia_mainpage_action_bar_height));

        // Clamp the offset so the action bar stays between fully hidden and fully shown
        if (mActionBar.getY() - moveOffset < -actionBarMarginOffset) {
            moveOffset = Math.round(mActionBar.getY() + actionBarMarginOffset);
        } else if (mActionBar.getY() - moveOffset > 0) {
            moveOffset = Math.round(mActionBar.getY());
        }

        // The action bar and the tab bar move in opposite directions by the same amount, so
        // scrolling hides or shows both together. The shadow follows the tab bar.
        mActionBar.setY(mActionBar.getY() - moveOffset);
        mTabBar.setY(mTabBar.getY() + moveOffset);
        mTabBarShadow.setY(mTabBarShadow.getY() + moveOffset);

        // Returns how many pixels of the action bar are still on screen. Example: height 56 at y =
        // -20 gives 36; fully hidden gives 0.
        return actionBarMarginOffset + Math.round(mActionBar.getY());
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing if the view's layout params do not carry margins.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    public void showTabBar() {
        mTabBarShadow.setVisibility(View.VISIBLE);
        mTabBar.setVisibility(View.VISIBLE);
        mTabContainer.setVisibility(View.VISIBLE);
        mQuizTab.setVisibility(View.VISIBLE);
        // The ticket count is shown only when entries are above zero. It is never hidden here,
        // only in hideTabBar.
        if (shouldHideTab() && FenneTiaSharedPreferences.getQuizEntry(this) > 0) {
            mQuizTicketNumText.setVisibility(View.VISIBLE);
        }
    }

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

    public void processResult(EarnEntryResult earnEntryResult) {
        // Anything other than status "SUCCESS" is ignored, and the countdown timer keeps running.
        if (earnEntryResult.getStatus().equals("SUCCESS")) {
            cancelEarnEntryCountDownTimer();

            // Continuous login is only handled by the JP and US game apps
            if ((Utils.isJapanGameApp() || Utils.isUSGameApp()) && earnEntryResult.continuous_login.getChanged()) {
                // setting days
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, earnEntryResult.continuous_login.getDays());

                // setting which pic to display
                switch (earnEntryResult.continuous_login.getDays()) {
                    // A picture is stored only for days 1 to 4. Other day counts still update the
                    // day count but store no picture.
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

                // On the first day the dialog and the Unity update are skipped, although
                // completion is still recorded.
                if (!isTheFirstDay()) {
                    setUnityContinueLoginDays();
                    openContinueLoginDialog(false);
                }
            }

            // The entry total from the server replaces the stored value before the UI is
            // refreshed.
            FenneTiaSharedPreferences.setQuizEntry(this, earnEntryResult.getPlayer_status().getTotal_entry());
            updateQuizEntry();
            if (Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                setDoubleCouponStatus(earnEntryResult.double_coupon_status);
            }
            // Unity is told explicitly in both cases, so a double reward left from an earlier
            // result is cleared.
            if (earnEntryResult.is_reward_double()) {
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
        }
    }

    public void processResult(GetServerListResult getServerListResult) {
        // BASE_URL must be replaced before the Retrofit instance below is built, because that
        // instance keeps the URL it was given. If the country code is not in the map, the value
        // becomes null.
        BASE_URL = (String) FenneTia.getServerListMap(getServerListResult).get(FenneTia.getCountryCode(this, getServerListResult));

        mAdvertisementManager = new AdvertisementManager(this);
        mAdStreamInterstitial = new AdStreamInterstitial(this);

        // These retry values are passed to registerInterstitialAd only for the US guess app with
        // quiz ads enabled. Otherwise the interstitial is set on the manager without being
        // registered.
        int retryFail = FenneTiaSharedPreferences.getStinkyTannerFailRetryConfig(this, 1, 5000);
        int retryDismiss = FenneTiaSharedPreferences.getStinkyTannerDismissRetryConfig(this, 1, 0);
        if (FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this) && Utils.isUSGuessApp()) {
            mAdStreamInterstitial.registerInterstitialAd(FenneTiaSharedPreferences.getMoPubInterstitialAdUnitId(this), 1, "Original Interstitial", retryFail, retryDismiss);
        }
        mAdvertisementManager.setInterstitialAd(mAdStreamInterstitial);

        mRetrofit = new RetrofitWithCookie(this, BASE_URL).getRetrofit();
        AnnouncementGetControl.start(this, mRetrofit, null, null, getServerListResult.getAnnouncement_url());

        // Login starts last, after ads and the networking client for the chosen server are ready.
        prepareLogin();
    }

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

                        // Each "&"-separated pair is split on "=". A pair with no "=" throws on
                        // index 1 and is skipped. For "a=b=c" the value is "b". If a key repeats,
                        // the later value wins.
                        String[] iar = referrerUrl.split("&");
                        String promo = "";
                        String campaign = "";
                        String source = "";
                        String medium = "";

                        for (String i : iar) {
                            try {
                                String k = i.split("=")[0];
                                String v = i.split("=")[1];

                                // promo_code and utm_content both fill promo, so whichever comes
                                // later in the string is kept.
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
                                continue;
                            }
                        }
                        // Keys that are absent are saved as empty strings, so values from an
                        // earlier run are overwritten.
                        FenneTiaSharedPreferences.savePromoCode(MainPageV4Activity.this, promo);
                        FenneTiaSharedPreferences.saveCampaignName(MainPageV4Activity.this, campaign);
                        FenneTiaSharedPreferences.saveSourceName(MainPageV4Activity.this, source);
                        FenneTiaSharedPreferences.saveMediumName(MainPageV4Activity.this, medium);
                    } catch (Exception e) {
                    }

                }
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
                // Runs whatever the response code is, including when the referrer service did not
                // answer OK or parsing failed. In those cases it sends whatever the preferences
                // already hold.
                UpdateUtmControl.INSTANCE.start(MainPageV4Activity.this, getRetrofit(), successCallback, failCallback).start();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

}
