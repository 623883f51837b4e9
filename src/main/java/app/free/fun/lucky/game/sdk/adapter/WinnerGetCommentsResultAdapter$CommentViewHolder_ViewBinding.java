/*
 * Binds a comment row's thirteen views to a CommentViewHolder and releases them again. The
 * constructor resolves every field from the row's view by resource id and casts each to its
 * declared type, so the adapter can read the fields directly in onBindViewHolder. unbind first
 * detaches the holder, then nulls every field so the row's views are no longer reachable through
 * it. unbind may run only once per binding.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WinnerGetCommentsResultAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private WinnerGetCommentsResultAdapter.CommentViewHolder target;

  public WinnerGetCommentsResultAdapter$CommentViewHolder_ViewBinding(
      WinnerGetCommentsResultAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // mGap is looked up without a type check because the holder declares it as a plain View. The
    // string names the field in the exception raised when the id is absent.
    target.mGap = Utils.findRequiredView(source, R.id.listitem_winner_comment_gap, "field 'mGap'");
    target.mNicknameTxtView = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_nickname_tv, "field 'mNicknameTxtView'", TextView.class);
    target.mOpenedDateTv = Utils.findRequiredViewAsType(source, R.id.listitem_winner_opened_date_tv, "field 'mOpenedDateTv'", TextView.class);
    target.mDeliverDateTv = Utils.findRequiredViewAsType(source, R.id.listitem_winner_deliver_date_tv, "field 'mDeliverDateTv'", TextView.class);
    target.mBodyTxtView = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_body_tv, "field 'mBodyTxtView'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_image_container_rl, "field 'mContainer'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_image_iv, "field 'mImage'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_loading_iv, "field 'mLoading'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_avatar_iv, "field 'mAvatar'", ImageView.class);
    target.mAvatarLoading = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_avatar_loading_iv, "field 'mAvatarLoading'", ImageView.class);
    target.mGiftName = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_giftname_tv, "field 'mGiftName'", TextView.class);
    target.mCamera = Utils.findRequiredViewAsType(source, R.id.uiOpenCameraPhoto, "field 'mCamera'", ImageView.class);
    target.mSeeMoreText = Utils.findRequiredViewAsType(source, R.id.uiHyperText, "field 'mSeeMoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    WinnerGetCommentsResultAdapter.CommentViewHolder target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference set in the constructor; none is skipped.
    target.mGap = null;
    target.mNicknameTxtView = null;
    target.mOpenedDateTv = null;
    target.mDeliverDateTv = null;
    target.mBodyTxtView = null;
    target.mContainer = null;
    target.mImage = null;
    target.mLoading = null;
    target.mAvatar = null;
    target.mAvatarLoading = null;
    target.mGiftName = null;
    target.mCamera = null;
    target.mSeeMoreText = null;
  }
}
