/*
 * Sets item spacing in a RecyclerView: positions above 1 get a top gap equal to the spacing and no
 * side gaps, position 1 gets no gap on any side, and every item gets no bottom gap.
 */
package app.free.fun.lucky.game.sdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GiftListItemOpenedDecoration extends RecyclerView.ItemDecoration {


    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx = -1;
    private int mGridSize = -1;

    public GiftListItemOpenedDecoration(int gridSpacingPx, int gridSize) {

        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        rect.bottom = 0;
        // Position 0 matches neither branch, so only its bottom is set here. So does -1, which
        // RecyclerView returns when the adapter position is unknown.
        if (itemPosition > 1) {
            rect.top = mSizeGridSpacingPx;
            rect.left = 0;
            rect.right = 0;
            mNeedLeftSpacing = false;

            return;
        }
        if (itemPosition == 1) {
            rect.top = 0;
            rect.right = 0;
            rect.left = 0;
            return;
        }
    }
}
