/*
 * Attaches the four views of a quiz level row to a QuizChooseAdapter.ViewHolder by id, and unbind
 * later nulls those same holder fields.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuizChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuizChooseAdapter.ViewHolder target;

  /**
   * Each lookup fails at once if the id is absent from the row or names a view of another type.
   */
  public QuizChooseAdapter$ViewHolder_ViewBinding(QuizChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mMainPicture = Utils.findRequiredViewAsType(source, R.id.uiDifficultyPic, "field 'mMainPicture'", ImageView.class);
    target.mCoinNumber = Utils.findRequiredViewAsType(source, R.id.uiCoinNumber, "field 'mCoinNumber'", TextView.class);
    target.mTicketNumber = Utils.findRequiredViewAsType(source, R.id.uiTicketNumber, "field 'mTicketNumber'", TextView.class);
    target.mUnlockNumber = Utils.findRequiredViewAsType(source, R.id.uiUnlockNumber, "field 'mUnlockNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    QuizChooseAdapter.ViewHolder target = this.target;
    // The target is cleared after the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPicture = null;
    target.mCoinNumber = null;
    target.mTicketNumber = null;
    target.mUnlockNumber = null;
  }
}
