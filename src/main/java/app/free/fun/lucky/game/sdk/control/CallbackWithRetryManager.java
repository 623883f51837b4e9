/*
 * Keeps pending retry callbacks in a queue, with every access synchronized on that queue. clear
 * empties the queue and cancels each callback that has not finished; callbacks that already
 * finished are just dropped.
 */
package app.free.fun.lucky.game.sdk.control;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class CallbackWithRetryManager {

    private static final String TAG = CallbackWithRetryManager.class.getName();

    private Queue<CallbackWithRetry> mQueue = new LinkedList<>();

    public void add(CallbackWithRetry callback) {
        synchronized (mQueue) {
            mQueue.offer(callback);
        }
    }

    public void remove(CallbackWithRetry callback) {
        synchronized (mQueue) {
            mQueue.remove(callback);
        }
    }

    public void clear() {
        // The size is read and logged before the lock is taken.
        Log.d(TAG, String.valueOf(mQueue.size()));

        synchronized (mQueue) {
            while (!mQueue.isEmpty()) {
                CallbackWithRetry callback = mQueue.poll();

                if (!callback.isFinished()) {
                    callback.cancel();
                }
            }
        }
    }
}
