/*
 * Loads winner comments with a body-less POST to winner/get_comments and passes the 2xx body to
 * the deadline gift page fragment. The optional preExecute hook runs before the call is enqueued,
 * and postExecute runs in finish before the base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.WinnerGetCommentsResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public class WinnerGetCommentsControl {
    private final static String TAG = WinnerGetCommentsControl.class.getName();

    private interface Service {
        @POST("winner/get_comments")
        Call<WinnerGetCommentsResult> getResult();
    }

    /**
     * The fragment type comes from a different package from the other controls here, and it is the
     * only result target.
     */
    public static void start(final Activity _activity, final DeadlineGiftPageFragment _fragment,
                             Retrofit retrofit, Execute preExecute, Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }
        Call<WinnerGetCommentsResult> call = retrofit.create(Service.class).getResult();
        // Two-argument CallbackWithRetry constructor; the call is enqueued right after preExecute.
        call.enqueue(new CallbackWithRetry<WinnerGetCommentsResult>(_activity, call) {
            @Override
            public void onResponse(Call<WinnerGetCommentsResult> call, Response<WinnerGetCommentsResult> response) {
                try {
                    if (response.isSuccessful()) {

                        // Delivered without any status check; the fragment interprets the body.
                        _fragment.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // Base handling runs for every response, after the local delivery attempt.
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // Optional; null skips the hook but the base finish still runs.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
