/*
 * Connects a NormalItemViewHolder to the four views of its row. The constructor looks each view up
 * by id in the given row and stores it in the matching holder field, and unbind sets those fields
 * back to null. unbind can run only once: a second call throws IllegalStateException because the
 * target has already been cleared.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeadlineGiftListEndAdapter$NormalItemViewHolder_ViewBinding implements Unbinder {
  private DeadlineGiftListEndAdapter.NormalItemViewHolder target;

  public DeadlineGiftListEndAdapter$NormalItemViewHolder_ViewBinding(
      DeadlineGiftListEndAdapter.NormalItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // row or the view has another type.
    target.mMainPicture = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_end_main_picture_iv, "field 'mMainPicture'", ImageView.class);
    target.mMainPictureLoading = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_end_main_picture_loading_iv, "field 'mMainPictureLoading'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_end_name_tv, "field 'mName'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_end_button_tv, "field 'mButton'", TextView.class);
  }

  @Override
  public void unbind() {
    DeadlineGiftListEndAdapter.NormalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPicture = null;
    target.mMainPictureLoading = null;
    target.mName = null;
    target.mButton = null;
  }
}
