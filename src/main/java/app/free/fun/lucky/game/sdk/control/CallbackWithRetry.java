/*
 * Retrofit callback that retries a request after a three-second delay when the server answers 500,
 * or when the request fails without having been cancelled. The limit is two retries, or five when
 * built as important. The next failure after that shows a final message and finishes. Each
 * instance registers with a MainPageV4Activity when constructed and unregisters in finish.
 * Subclasses override onResponse and finish and call super, so the retry logic and the bookkeeping
 * still run.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;
import android.os.CountDownTimer;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackWithRetry<T> implements Callback<T> {

    /**
     * Delay in milliseconds before a failed call is enqueued again. The timer ticks each second,
     * but onTick does nothing.
     */
    private static int RETRY_DURATION = 3000;

    private static int RETRY_TIMES = 2;

    private static int IMPORTANT_RETRY_TIMES = 5;

    private Activity mActivity;

    private Call<T> mCall;

    /**
     * With a limit of 2, the first and second failures raise this to 1 and 2 and schedule retries.
     * The third failure makes it 3, which exceeds the limit and ends the callback.
     */
    private int mRetryCount = 0;

    private int mRetryTimes = RETRY_TIMES;

    /**
     * Set only by finish and read through isFinished, which the manager's clear uses to skip
     * callbacks that are already done.
     */
    private AtomicBoolean mFinished;

    private CountDownTimer mCountDownTimer;

    /**
     * When true, all three user messages are suppressed; retrying and finishing work the same way.
     */
    private boolean mSlience = false;

    public CallbackWithRetry(Activity activity, Call<T> call) {
        mActivity = activity;
        mCall = call;
        mFinished = new AtomicBoolean(false);

        if (mActivity instanceof MainPageV4Activity) {
            ((MainPageV4Activity) mActivity).addCallbackWithRetry(this);
        }
    }

    public CallbackWithRetry(Activity activity, Call<T> call, boolean important) {
        this(activity, call);

        if (important) {
            mRetryTimes = IMPORTANT_RETRY_TIMES;
        }
    }

    public CallbackWithRetry(Activity activity, Call<T> call, boolean important, boolean
            silence) {
        this(activity, call, important);
        mSlience = silence;
    }

    /**
     * Success and every status other than 500 end the callback at once; only a 500 leads to a
     * retry.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            finish();
        } else if (response.code() == 500) {
            try {
                if (!mSlience) {
                    UtilsV4.showMessage(mActivity,
                            mActivity.getString(R.string.fennetia_message_internal_server_error));
                }
            } catch (IllegalStateException e) {
                // ignored
            }

            retry();
        } else {
            finish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call also reports through onFailure. Skipping it here means that after
        // cancel the callback neither retries nor finishes.
        if (!mCall.isCanceled()) {
            try {
                if (!mSlience) {
                    UtilsV4.showMessage(mActivity,
                            mActivity.getString(R.string.fennetia_message_server_no_response));
                }
            } catch (IllegalStateException e) {
                // ignored
            }

            retry();
        }
    }

    public void  finish() {
        mFinished.set(true);

        if (mActivity instanceof MainPageV4Activity) {
            ((MainPageV4Activity) mActivity).removeCallbackWithRetry(this);
        }
    }

    public boolean isFinished() {
        return mFinished.get();
    }

    private void retry() {
        mRetryCount++;

        if (mRetryCount <= mRetryTimes) {

            final CallbackWithRetry<T> that = this;

            mCountDownTimer = new CountDownTimer(RETRY_DURATION, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // A Retrofit Call can be executed only once, so a clone is enqueued. The clone
                    // replaces mCall, so cancel reaches the request that is currently live.
                    mCall = mCall.clone();
                    mCall.enqueue(that);
                }
            }.start();
        } else {
            try {
                if (!mSlience) {
                    UtilsV4.showMessage(mActivity,
                            mActivity.getString(R.string.fennetia_message_oops));
                }
            } catch (IllegalStateException e) {
                // ignored
            }

            finish();
        }
    }

    /**
     * Stops any pending retry timer and cancels the current call. It does not call finish, so
     * isFinished stays false.
     */
    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (!mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
