/*
 * Fills the fragment's RecyclerView and hint TextView fields from the inflated root by id, and
 * unbind sets both back to null; a second unbind throws IllegalStateException.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WinnerV4JpFragment_ViewBinding implements Unbinder {
    private WinnerV4JpFragment target;

    public WinnerV4JpFragment_ViewBinding(WinnerV4JpFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is absent or the view
        // has another type.
        target.mCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_winner_rv, "field 'mCommentsRecyclerView'", RecyclerView.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.fragment_winner_hint_tv, "field 'mHint'", TextView.class);
    }

    @Override
    public void unbind() {
        WinnerV4JpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommentsRecyclerView = null;
        target.mHint = null;
    }
}
