/*
 * Binds the nine view fields of the normal gift row holder to views found by id in the row, from
 * the picture and its loading indicator to the background layout and the reviews text. unbind
 * nulls each field and drops the target, so it works only once per binding object.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeadlineGiftListOpenedAdapter$NormalItemViewHolder_ViewBinding implements Unbinder {
  private DeadlineGiftListOpenedAdapter.NormalItemViewHolder target;

  /**
   * Ids such as uiBackgroundLayout and uiUnrevealedText must exist in the row layout as a
   * LinearLayout and a TextView, or the lookup throws with the quoted field name.
   */
  public DeadlineGiftListOpenedAdapter$NormalItemViewHolder_ViewBinding(
      DeadlineGiftListOpenedAdapter.NormalItemViewHolder target, View source) {
    this.target = target;

    target.mMainPicture = Utils.findRequiredViewAsType(source, R.id.listitem_gift_opened_main_picture_iv, "field 'mMainPicture'", ImageView.class);
    target.mMainPictureLoading = Utils.findRequiredViewAsType(source, R.id.listitem_gift_opened_main_picture_loading_iv, "field 'mMainPictureLoading'", ImageView.class);
    target.mWinner = Utils.findRequiredViewAsType(source, R.id.listitem_gift_opened_winner_tv, "field 'mWinner'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.listitem_gift_opened_name_tv, "field 'mName'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.listitem_gift_opened_date_tv, "field 'mDate'", TextView.class);
    target.mBackgoundLayout = Utils.findRequiredViewAsType(source, R.id.uiBackgroundLayout, "field 'mBackgoundLayout'", LinearLayout.class);
    target.mUnrevealedText = Utils.findRequiredViewAsType(source, R.id.uiUnrevealedText, "field 'mUnrevealedText'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.listitem_gift_button_tv, "field 'mButton'", TextView.class);
    target.mReviewsText = Utils.findRequiredViewAsType(source, R.id.uiReviewsText, "field 'mReviewsText'", TextView.class);
  }

  @Override
  public void unbind() {
    DeadlineGiftListOpenedAdapter.NormalItemViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPicture = null;
    target.mMainPictureLoading = null;
    target.mWinner = null;
    target.mName = null;
    target.mDate = null;
    target.mBackgoundLayout = null;
    target.mUnrevealedText = null;
    target.mButton = null;
    target.mReviewsText = null;
  }
}
