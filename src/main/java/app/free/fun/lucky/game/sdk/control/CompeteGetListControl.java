/*
 * Sends a request with no fields and passes a successful body to a static processor. preExecute
 * runs before the request, and postExecute runs from finish on every ending path. The callback is
 * not important and is silent: up to two retries after 500 responses or failed requests, with no
 * messages shown.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTia;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.CompeteGetListResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * Requests the compete list with no parameters and hands the result to FenneTia.processResult.
 */
public class CompeteGetListControl {

    private static final String TAG = CompeteGetListControl.class.getName();

    private interface Service {

        @POST("compete/get_list")
        Call<CompeteGetListResult> getResult();
    }

    public static void startForInit(final Activity activity, Retrofit retrofit,
                                    final Execute preExecute, final Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        Call<CompeteGetListResult> call = service .getResult();

        call.enqueue(new CallbackWithRetry<CompeteGetListResult>(activity, call,
                false, true) {

            @Override
            public void onResponse(Call<CompeteGetListResult> call,
                                   Response<CompeteGetListResult> response) {
                // An IllegalStateException from the processor is only logged, so the base
                // onResponse still runs and finishes or retries.
                try {
                    if (response.isSuccessful()) {
                        FenneTia.processResult(response.body());
                    }
                } catch (IllegalStateException e) {
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute runs first, then the base finish marks the callback done and
                // unregisters it.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
