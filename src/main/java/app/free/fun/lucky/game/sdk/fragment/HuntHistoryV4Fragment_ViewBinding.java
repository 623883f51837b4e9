/*
 * Binds the refresh layout, list view and hint text of the hunt history layout into the fragment's
 * fields, and clears them on unbind. Each lookup throws if its id is missing or holds another view
 * type. unbind throws on a second call because the target reference is already null.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HuntHistoryV4Fragment_ViewBinding implements Unbinder {
  private HuntHistoryV4Fragment target;

  public HuntHistoryV4Fragment_ViewBinding(HuntHistoryV4Fragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_hunthistory_refresh_layout_srl, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_hunthistory_list_lv, "field 'mListView'", ListView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.fragment_hunthistory_hint_tv, "field 'mHint'", TextView.class);
  }

  @Override
  public void unbind() {
    HuntHistoryV4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's three view fields are null until a new binding is made.
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mHint = null;
  }
}
