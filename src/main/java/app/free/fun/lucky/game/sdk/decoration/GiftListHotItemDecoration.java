/*
 * Gives every RecyclerView item zero offsets except a top gap, which equals the configured spacing
 * for adapter positions 2 and above.
 */
package app.free.fun.lucky.game.sdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GiftListHotItemDecoration extends RecyclerView.ItemDecoration {


    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx = -1;
    private int mGridSize = -1;
    private Context mContext;

    public GiftListHotItemDecoration(Context context, int gridSpacingPx, int gridSize) {

        mContext = context;
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        rect.bottom = 0;
        rect.left = 0;
        rect.right = 0;
        rect.top = 0;

        // Items below the first row get top spacing
        if (itemPosition >= 2) {
            // With a spacing of 12, position 2 gets top 12, while positions 0 and 1 keep top 0.
            rect.top = mSizeGridSpacingPx;
        }
    }
}
