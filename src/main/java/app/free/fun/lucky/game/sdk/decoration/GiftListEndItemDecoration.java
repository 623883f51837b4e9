/*
 * Sets spacing around items in a RecyclerView list: no gap below any item, a top gap equal to the
 * spacing from adapter position 3 onward, and half the spacing on the left or right side, chosen
 * by whether the position is even or odd.
 */
package app.free.fun.lucky.game.sdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GiftListEndItemDecoration extends RecyclerView.ItemDecoration {


    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx = -1;
    private int mGridSize = -1;

    public GiftListEndItemDecoration(int gridSpacingPx, int gridSize) {

        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        rect.bottom = 0;

        // Positions 0 to 2 get no top gap. With a spacing of 16, position 5 gets top 16 and, being
        // odd, right 8 and left 0.
        if (itemPosition < 3) {
            rect.top = 0;
        } else {
            rect.top = mSizeGridSpacingPx;
        }

        // Even positions get half the spacing on the left, odd ones on the right
        if (itemPosition % 2 == 0) {
            rect.left = mSizeGridSpacingPx / 2;
            rect.right = 0;

        } else {
            rect.left = 0;
            rect.right = mSizeGridSpacingPx / 2;

        }
    }
}
