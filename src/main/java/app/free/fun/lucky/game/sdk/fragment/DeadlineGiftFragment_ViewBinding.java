/*
 * Binds the views of a deadline gift layout into a DeadlineGiftFragment's fields, then clears them
 * again. The constructor looks up each view by resource id under the given root, casts it to the
 * field's type and assigns it directly to the target. unbind then nulls those same fields and
 * drops the target reference. The two calls must run in that order, and unbind works once per
 * binding object. A second call finds the target already null and throws. The fields are assigned
 * from this class, so the fragment must keep them visible within its package.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeadlineGiftFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private DeadlineGiftFragment target;

  /**
   * Every lookup here is required. If an id is missing under source, or the view there has another
   * type, the library throws IllegalStateException naming the field from the description string.
   * So a layout that drops or retypes one of these views fails at binding time rather than later
   * at first use.
   */
  public DeadlineGiftFragment_ViewBinding(DeadlineGiftFragment target, View source) {
    this.target = target;

    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_main_container_sv, "field 'mMainContainer'", NestedScrollView.class);
    target.mMainProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_main_progressbar_pb, "field 'mMainProgressBar'", ProgressBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_pictures_viewpager_vp, "field 'mViewPager'", ViewPager.class);
    target.mGalleryCirclesContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_gallery_circles_container_ll, "field 'mGalleryCirclesContainer'", LinearLayout.class);
    target.mGiftName = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_name_tv, "field 'mGiftName'", TextView.class);
    target.mProductInformationButton = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_product_information_tv, "field 'mProductInformationButton'", TextView.class);
    target.mParticipateButton = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_participate_button_tv, "field 'mParticipateButton'", TextView.class);
    target.mGiftRulesContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_rules_container_ll, "field 'mGiftRulesContainer'", LinearLayout.class);
    target.mReachedLimitText = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_reached_limit_tv, "field 'mReachedLimitText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_status_tv, "field 'mStatusText'", TextView.class);
    target.mDeadlineText = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_deadline_tv, "field 'mDeadlineText'", TextView.class);
    target.mEntryCountText = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_entry_counter_tv, "field 'mEntryCountText'", TextView.class);
    target.mEntryCountSuffixText = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_entry_counter_suffix_tv, "field 'mEntryCountSuffixText'", TextView.class);
    target.mWinnerHintContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_winner_hint_container_ll, "field 'mWinnerHintContainer'", LinearLayout.class);
    target.mWinnerHintTitle = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_winner_hint_title, "field 'mWinnerHintTitle'", TextView.class);
    target.mDescriptionAndRestrictionContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_description_and_restriction_container_ll, "field 'mDescriptionAndRestrictionContainer'", LinearLayout.class);
    target.mDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_description_title, "field 'mDescriptionTitle'", TextView.class);
    target.mDescriptionBody = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_description_body, "field 'mDescriptionBody'", TextView.class);
    target.mRestrictionTitle = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_restriction_title, "field 'mRestrictionTitle'", TextView.class);
    target.mRestrictionBody = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_restriction_body, "field 'mRestrictionBody'", TextView.class);
    target.mWinnersContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_winners_container_ll, "field 'mWinnersContainer'", LinearLayout.class);
    target.mWinners = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_winners_ll, "field 'mWinners'", LinearLayout.class);
    target.mGiveawayDisclaimerBtn = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_giveaway_disclaimer_btn, "field 'mGiveawayDisclaimerBtn'", LinearLayout.class);
    // This lookup uses the untyped variant, so the field receives the plain View with no cast, and
    // any view type at that id satisfies it.
    target.mGiveawayVerticalLine = Utils.findRequiredView(source, R.id.fragment_deadlinegift_giveaway_vertical_line, "field 'mGiveawayVerticalLine'");
    target.mGiveawayRulesBtn = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_giveaway_rules_btn, "field 'mGiveawayRulesBtn'", LinearLayout.class);
    target.mHuntHistoriesContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_hunt_histories_container_ll, "field 'mHuntHistoriesContainer'", LinearLayout.class);
    target.mNativeContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_native_container_ll, "field 'mNativeContainer'", LinearLayout.class);
    target.mExpressButtonContainer = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_express_button_container_ll, "field 'mExpressButtonContainer'", LinearLayout.class);
    target.mExpressButton = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_express_button_tv, "field 'mExpressButton'", TextView.class);
    // The field named for a feedback button is filled from the winner hint body id. Changing that
    // layout element changes what this field points to.
    target.mFeedbackButton = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_winner_hint_body, "field 'mFeedbackButton'", TextView.class);
    target.mInstantGiftButton = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_instant_winner, "field 'mInstantGiftButton'", ImageView.class);
    // These ids follow a different naming pattern from the rest. Renaming them in the layout needs
    // the same change in these lookups.
    target.mIsLoadingInstant = Utils.findRequiredViewAsType(source, R.id.uiLoadingInstant, "field 'mIsLoadingInstant'", ImageView.class);
    // The last participants field refers to the hunt histories title text view.
    target.mLastParticipants = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_hunt_histories_title_tv, "field 'mLastParticipants'", TextView.class);
    target.mEggContainer = Utils.findRequiredViewAsType(source, R.id.uiFullEggContainer, "field 'mEggContainer'", RelativeLayout.class);
    target.mWinnerTextViewContainer = Utils.findRequiredViewAsType(source, R.id.uiWinnerTextViewContainer, "field 'mWinnerTextViewContainer'", LinearLayout.class);
    target.mWinnerNumberCounter = Utils.findRequiredViewAsType(source, R.id.fragment_deadlinegift_rewarded_winner_counter_tv, "field 'mWinnerNumberCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first, so the fields can still be nulled after this.target is reset on the
    // next lines.
    DeadlineGiftFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the reference means this binding object no longer holds on to the fragment.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view hierarchy, so the
    // views can be freed while the fragment lives on. Any fragment code that reads these fields
    // after unbind gets null until it is bound again.
    target.mMainContainer = null;
    target.mMainProgressBar = null;
    target.mViewPager = null;
    target.mGalleryCirclesContainer = null;
    target.mGiftName = null;
    target.mProductInformationButton = null;
    target.mParticipateButton = null;
    target.mGiftRulesContainer = null;
    target.mReachedLimitText = null;
    target.mStatusText = null;
    target.mDeadlineText = null;
    target.mEntryCountText = null;
    target.mEntryCountSuffixText = null;
    target.mWinnerHintContainer = null;
    target.mWinnerHintTitle = null;
    target.mDescriptionAndRestrictionContainer = null;
    target.mDescriptionTitle = null;
    target.mDescriptionBody = null;
    target.mRestrictionTitle = null;
    target.mRestrictionBody = null;
    target.mWinnersContainer = null;
    target.mWinners = null;
    target.mGiveawayDisclaimerBtn = null;
    target.mGiveawayVerticalLine = null;
    target.mGiveawayRulesBtn = null;
    target.mHuntHistoriesContainer = null;
    target.mNativeContainer = null;
    target.mExpressButtonContainer = null;
    target.mExpressButton = null;
    target.mFeedbackButton = null;
    target.mInstantGiftButton = null;
    target.mIsLoadingInstant = null;
    target.mLastParticipants = null;
    target.mEggContainer = null;
    target.mWinnerTextViewContainer = null;
    target.mWinnerNumberCounter = null;
  }
}
