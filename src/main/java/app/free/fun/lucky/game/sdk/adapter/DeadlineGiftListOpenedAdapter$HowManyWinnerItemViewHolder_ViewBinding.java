/*
 * Binds the two banner text fields of the winner-count holder to their views by id, and unbind
 * releases them. A binding can be unbound once; after that target is null and a further unbind
 * throws.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeadlineGiftListOpenedAdapter$HowManyWinnerItemViewHolder_ViewBinding implements Unbinder {
  private DeadlineGiftListOpenedAdapter.HowManyWinnerItemViewHolder target;

  /**
   * Both lookups throw if the row layout lacks the id or the view found is not a TextView.
   */
  public DeadlineGiftListOpenedAdapter$HowManyWinnerItemViewHolder_ViewBinding(
      DeadlineGiftListOpenedAdapter.HowManyWinnerItemViewHolder target, View source) {
    this.target = target;

    target.mNumberTop = Utils.findRequiredViewAsType(source, R.id.listitem_how_many_winners_num_top, "field 'mNumberTop'", TextView.class);
    target.mNumberBottom = Utils.findRequiredViewAsType(source, R.id.listitem_how_many_winners_num_bottom, "field 'mNumberBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    DeadlineGiftListOpenedAdapter.HowManyWinnerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberTop = null;
    target.mNumberBottom = null;
  }
}
