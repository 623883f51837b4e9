/*
 * Binds the cover row's image and subtitle text to a CoverViewHolder when the holder is
 * constructed, and clears both references in unbind. A lookup throws if either id is missing from
 * the row's view or has the wrong type.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WinnerGetCommentsResultAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private WinnerGetCommentsResultAdapter.CoverViewHolder target;

  public WinnerGetCommentsResultAdapter$CoverViewHolder_ViewBinding(
      WinnerGetCommentsResultAdapter.CoverViewHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_cover_iv, "field 'mCover'", ImageView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.listitem_winner_comment_subtitle_tv, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WinnerGetCommentsResultAdapter.CoverViewHolder target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mSubtitle = null;
  }
}
