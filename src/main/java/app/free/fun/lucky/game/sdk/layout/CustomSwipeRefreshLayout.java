/*
 * Lets a child view keep horizontal drags. The X position is recorded on ACTION_DOWN, and an
 * ACTION_MOVE whose horizontal distance exceeds the touch slop returns false at once. Every other
 * event goes to SwipeRefreshLayout's own interception, so vertical pull-to-refresh still works.
 */
package app.free.fun.lucky.game.sdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 解決 {@link SwipeRefreshLayout} 會攔截子 View 的水平滑動事件。
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private float mPrevX;
    private int mTouchSlop;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The platform's density-scaled distance a touch must travel before it counts as a drag.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 儲存初始事件的 X 座標
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // 根據移動後的 X 座標與初始 X 座標的差距來判斷互動是否攔截
                float dx = Math.abs(event.getX() - mPrevX);

                // Only X is measured, so with a slop of 16 a drag that moves 20 px sideways stays
                // with the child even if it also moves down.
                if (dx > mTouchSlop) {
                    // 如果計算後的座標差距大於 TouchSlop
                    // 代表為水平拖曳的動作，回傳 false 表示不攔截子 View
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
