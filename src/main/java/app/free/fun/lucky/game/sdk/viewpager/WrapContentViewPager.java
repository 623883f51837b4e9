/*
 * Sizes a pager to the height of one chosen page, never shorter than a floor computed at
 * construction from the display height minus 110dp and the theme's action bar height.
 * measureCurrentView stores that page and requests a layout, and onMeasure then uses it to fix the
 * pager's height.
 */
package app.free.fun.lucky.game.sdk.viewpager;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

    private Context mContext;
    private View    mCurrentView;
    private boolean enabled;
    private int     minHeight = 0;

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public WrapContentViewPager(Context context) {
        super(context);
        this.mContext = context;
        // Runs after mContext is assigned, because initMinHeight reads the window service and the
        // theme through it.
        initMinHeight();
        this.enabled = true;
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initMinHeight();
        this.enabled = true;
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = minHeight;
        if (mCurrentView != null) {
            // An UNSPECIFIED height lets the page report its full natural height, whatever space
            // the parent offers.
            mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, mCurrentView.getMeasuredHeight());
        }
        // EXACTLY makes the pager take the larger of the page height and minHeight instead of
        // filling its parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    private void initMinHeight() {
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        minHeight += size.y;
        // The compound assignment truncates the float from applyDimension to an int. For example,
        // a 1920px display at density 3 loses 330px here, and a 56dp action bar removes 168px
        // more, leaving 1422.
        minHeight -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        final TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            minHeight -= TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                    .getDisplayMetrics());
        }
    }
}
