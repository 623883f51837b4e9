/*
 * Binds views from a MainPageV4Activity layout to the activity's fields and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each id under a root view,
 * checks it against the stated type and assigns it. unbind() nulls the same fields. Each binding
 * object serves one bind/unbind cycle: unbind() may be called once, and a second call throws.
 */
package app.free.fun.lucky.game.sdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.view.FallingView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainPageV4Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null to mark the bindings as cleared.
   */
  private MainPageV4Activity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups below fail.
   */
  public MainPageV4Activity_ViewBinding(MainPageV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. A view missing under it, or of another type, makes
   * the lookup throw; fields assigned before that point stay set.
   */
  public MainPageV4Activity_ViewBinding(MainPageV4Activity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when a lookup fails.
    target.mLoginLandscape = Utils.findRequiredViewAsType(source, R.id.mainpage_login_landscape_ll, "field 'mLoginLandscape'", RelativeLayout.class);
    target.mLoginLandscapeLoading = Utils.findRequiredViewAsType(source, R.id.mainpage_loading_pb, "field 'mLoginLandscapeLoading'", ProgressBar.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.mainpage_back_button_iv, "field 'mBackButton'", ImageView.class);
    target.mFAQButton = Utils.findRequiredViewAsType(source, R.id.mainpage_faq_button_iv, "field 'mFAQButton'", ImageView.class);
    // The id differs from mFAQButton's only by its suffix, and both views must exist in the
    // layout.
    target.mNewYearButton = Utils.findRequiredViewAsType(source, R.id.mainpage_faq_button_iv_new_year_tab, "field 'mNewYearButton'", ImageView.class);
    // Each tab is bound as a container, an icon and a label. The deadline-gift and quiz tabs also
    // bind a badge; the leaderboard, winner and individual tabs do not.
    target.mDeadlineGiftTab = Utils.findRequiredViewAsType(source, R.id.mainpage_deadline_gift_button_ll, "field 'mDeadlineGiftTab'", LinearLayout.class);
    target.mDeadlineGiftTabIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_deadline_gift_icon_iv, "field 'mDeadlineGiftTabIcon'", ImageView.class);
    target.mDeadlineGiftTabText = Utils.findRequiredViewAsType(source, R.id.mainpage_deadline_gift_text_tv, "field 'mDeadlineGiftTabText'", TextView.class);
    target.mDeadlineGiftTabBadge = Utils.findRequiredViewAsType(source, R.id.mainpage_deadline_gift_badge_iv, "field 'mDeadlineGiftTabBadge'", ImageView.class);
    target.mQuizTab = Utils.findRequiredViewAsType(source, R.id.mainpage_quiz_button_ll, "field 'mQuizTab'", LinearLayout.class);
    target.mQuizTabIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_quiz_icon_iv, "field 'mQuizTabIcon'", ImageView.class);
    target.mQuizTabText = Utils.findRequiredViewAsType(source, R.id.mainpage_quiz_text_tv, "field 'mQuizTabText'", TextView.class);
    target.mQuizTabBadge = Utils.findRequiredViewAsType(source, R.id.mainpage_quiz_badge_iv, "field 'mQuizTabBadge'", ImageView.class);
    target.mLeaderboardTab = Utils.findRequiredViewAsType(source, R.id.mainpage_leaderboard_button_ll, "field 'mLeaderboardTab'", LinearLayout.class);
    target.mLeaderboardTabIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_leaderboard_icon_iv, "field 'mLeaderboardTabIcon'", ImageView.class);
    target.mLeaderboardTabText = Utils.findRequiredViewAsType(source, R.id.mainpage_leaderboard_text_tv, "field 'mLeaderboardTabText'", TextView.class);
    target.mWinnerTab = Utils.findRequiredViewAsType(source, R.id.mainpage_winner_button_ll, "field 'mWinnerTab'", LinearLayout.class);
    target.mWinnerTabIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_winner_icon_iv, "field 'mWinnerTabIcon'", ImageView.class);
    target.mWinnerTabText = Utils.findRequiredViewAsType(source, R.id.mainpage_winner_text_tv, "field 'mWinnerTabText'", TextView.class);
    target.mIndividualTab = Utils.findRequiredViewAsType(source, R.id.mainpage_individual_button_ll, "field 'mIndividualTab'", LinearLayout.class);
    target.mIndividualTabIcon = Utils.findRequiredViewAsType(source, R.id.mainpage_individual_icon_iv, "field 'mIndividualTabIcon'", ImageView.class);
    target.mIndividualTabText = Utils.findRequiredViewAsType(source, R.id.mainpage_individual_text_tv, "field 'mIndividualTabText'", TextView.class);
    // Tab bar and its shadow are bound separately from the tab container bound further down.
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.mainpage_tab_bar_rl, "field 'mTabBar'", RelativeLayout.class);
    target.mTabBarShadow = Utils.findRequiredViewAsType(source, R.id.mainpage_tab_bar_shadow_fl, "field 'mTabBarShadow'", FrameLayout.class);
    target.mOriginalLogo = Utils.findRequiredViewAsType(source, R.id.mainpage_logo_iv, "field 'mOriginalLogo'", ImageView.class);
    target.mLogoTextTW = Utils.findRequiredViewAsType(source, R.id.mainpage_logo_text_tw, "field 'mLogoTextTW'", TextView.class);
    target.mFreegiveawaysLogo = Utils.findRequiredViewAsType(source, R.id.mainpage_freegiveaways_logo_iv, "field 'mFreegiveawaysLogo'", ImageView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.mainpage_action_bar_rl, "field 'mActionBar'", RelativeLayout.class);
    // Bound as the app's FallingView type, so the layout must use that class at this id.
    target.fallingView = Utils.findRequiredViewAsType(source, R.id.fallingViewX, "field 'fallingView'", FallingView.class);
    target.mQuizFullTab = Utils.findRequiredViewAsType(source, R.id.uiQuizTab, "field 'mQuizFullTab'", ImageView.class);
    target.mQuizTicketNumText = Utils.findRequiredViewAsType(source, R.id.uiQuizTicketNum, "field 'mQuizTicketNumText'", TextView.class);
    target.mLuckyTimeLogo = Utils.findRequiredViewAsType(source, R.id.mainpage_luckytime_logo, "field 'mLuckyTimeLogo'", RelativeLayout.class);
    target.mLuckyTimeLogoCountdownText = Utils.findRequiredViewAsType(source, R.id.mainpage_lucky_time_countdown_text, "field 'mLuckyTimeLogoCountdownText'", TextView.class);
    target.mLuckyTimeLogoText = Utils.findRequiredViewAsType(source, R.id.mainpage_lucky_time_logo_text_jp, "field 'mLuckyTimeLogoText'", ImageView.class);
    target.mGameContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_fragment_game_container, "field 'mGameContainer'", FrameLayout.class);
    target.mTestView = Utils.findRequiredViewAsType(source, R.id.uiTest, "field 'mTestView'", ImageView.class);
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.mainpage_tab_bar_ll, "field 'mTabContainer'", LinearLayout.class);
    target.mAdsPreLoading = Utils.findRequiredViewAsType(source, R.id.uiAdsPreLoading, "field 'mAdsPreLoading'", RelativeLayout.class);
    // The page's root layout is itself bound as a field.
    target.mMainPageActivity = Utils.findRequiredViewAsType(source, R.id.activity_mainpage, "field 'mMainPageActivity'", LinearLayout.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.mainpage_banner, "field 'mBannerLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainPageV4Activity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same field list as the constructor; a field added there needs a matching null here.
    target.mLoginLandscape = null;
    target.mLoginLandscapeLoading = null;
    target.mBackButton = null;
    target.mFAQButton = null;
    target.mNewYearButton = null;
    target.mDeadlineGiftTab = null;
    target.mDeadlineGiftTabIcon = null;
    target.mDeadlineGiftTabText = null;
    target.mDeadlineGiftTabBadge = null;
    target.mQuizTab = null;
    target.mQuizTabIcon = null;
    target.mQuizTabText = null;
    target.mQuizTabBadge = null;
    target.mLeaderboardTab = null;
    target.mLeaderboardTabIcon = null;
    target.mLeaderboardTabText = null;
    target.mWinnerTab = null;
    target.mWinnerTabIcon = null;
    target.mWinnerTabText = null;
    target.mIndividualTab = null;
    target.mIndividualTabIcon = null;
    target.mIndividualTabText = null;
    target.mTabBar = null;
    target.mTabBarShadow = null;
    target.mOriginalLogo = null;
    target.mLogoTextTW = null;
    target.mFreegiveawaysLogo = null;
    target.mActionBar = null;
    target.fallingView = null;
    target.mQuizFullTab = null;
    target.mQuizTicketNumText = null;
    target.mLuckyTimeLogo = null;
    target.mLuckyTimeLogoCountdownText = null;
    target.mLuckyTimeLogoText = null;
    target.mGameContainer = null;
    target.mTestView = null;
    target.mTabContainer = null;
    target.mAdsPreLoading = null;
    target.mMainPageActivity = null;
    target.mBannerLayout = null;
  }
}
