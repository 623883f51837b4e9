/*
 * Serialises a JSON object and sends it as the raw body of a compete check. A successful body goes
 * to a static processor. The caller's preExecute runs before the request is built, and postExecute
 * runs when the retry callback finishes. The callback is built as not important and silent, so
 * failures retry at most twice, three seconds apart, and no messages appear.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTia;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.CompeteCheckResult;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Posts a JSON body to compete/check; the result goes to FenneTia.processResult.
 */
public class CompeteCheckControl {

    private static final String TAG = CompeteCheckControl.class.getName();

    private interface Service {

        /**
         * The JSON is turned into a String with toString and sent with an explicit JSON content
         * type. How that String is written to the body depends on the converter registered on the
         * Retrofit instance passed in.
         */
        @Headers("Content-Type: application/json")
        @POST("compete/check")
        Call<CompeteCheckResult> getResult(@Body String body);
    }

    public static void startForInit(final Activity activity, Retrofit retrofit,
                                    final Execute preExecute, final Execute postExecute,
                                    JSONObject json) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        Call<CompeteCheckResult> call = service .getResult(json.toString());

        call.enqueue(new CallbackWithRetry<CompeteCheckResult>(activity, call,
                false, true) {

            @Override
            public void onResponse(Call<CompeteCheckResult> call,
                                   Response<CompeteCheckResult> response) {
                // An IllegalStateException from the processor is only logged, so super.onResponse
                // still runs and decides whether to finish or retry.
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
                // postExecute runs before the base finish marks the callback done and unregisters
                // it.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
