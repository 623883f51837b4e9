/*
 * Drops any click that comes within 600 ms of the previous one and passes the rest to
 * onSingleClick.
 */
package app.free.fun.lucky.game.sdk.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is updated even for dropped clicks, so taps 500 ms apart keep being dropped
        // after the first.
        mLastClickTime = currentClickTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL) { return; }

        onSingleClick(v);
    }
}
