/*
 * Binds a paging row's views to a ButtonViewHolder. The constructor looks up the next and previous
 * arrow images and the page-number text in the row's view and stores them on the holder; unbind
 * clears them again. A missing or wrong-typed view makes Utils.findRequiredViewAsType throw during
 * construction.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WinnerGetCommentsResultAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
  private WinnerGetCommentsResultAdapter.ButtonViewHolder target;

  public WinnerGetCommentsResultAdapter$ButtonViewHolder_ViewBinding(
      WinnerGetCommentsResultAdapter.ButtonViewHolder target, View source) {
    this.target = target;

    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.uiNextPageButton, "field 'mNextButton'", ImageView.class);
    target.mPageNumber = Utils.findRequiredViewAsType(source, R.id.uiPageNumber, "field 'mPageNumber'", TextView.class);
    target.mPreviousButton = Utils.findRequiredViewAsType(source, R.id.uiPreviousPageButton, "field 'mPreviousButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    WinnerGetCommentsResultAdapter.ButtonViewHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextButton = null;
    target.mPageNumber = null;
    target.mPreviousButton = null;
  }
}
