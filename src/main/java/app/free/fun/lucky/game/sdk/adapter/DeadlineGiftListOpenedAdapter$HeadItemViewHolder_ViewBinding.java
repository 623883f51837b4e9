/*
 * Wires the head-row holder's five view fields to child views of its row layout, and clears them
 * again on unbind. The constructor looks up each view by id and type. unbind nulls the fields so
 * the holder no longer refers to the row's views, and it may run only once per binding.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeadlineGiftListOpenedAdapter$HeadItemViewHolder_ViewBinding implements Unbinder {
  private DeadlineGiftListOpenedAdapter.HeadItemViewHolder target;

  /**
   * Each lookup throws an exception naming the quoted field if the id is absent from the source
   * view or holds a view of another class.
   */
  public DeadlineGiftListOpenedAdapter$HeadItemViewHolder_ViewBinding(
      DeadlineGiftListOpenedAdapter.HeadItemViewHolder target, View source) {
    this.target = target;

    target.mMainPicture = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_opened_main_picture_iv, "field 'mMainPicture'", ImageView.class);
    target.mMainPictureLoading = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_opened_main_picture_loading_iv, "field 'mMainPictureLoading'", ImageView.class);
    target.mWinner = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_opened_winner_tv, "field 'mWinner'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_opened_name_tv, "field 'mName'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_opened_button_tv, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    DeadlineGiftListOpenedAdapter.HeadItemViewHolder target = this.target;
    // Because target is cleared before the fields are nulled, any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPicture = null;
    target.mMainPictureLoading = null;
    target.mWinner = null;
    target.mName = null;
    target.mButton = null;
  }
}
