/*
 * Sends an event log entry to LOG_SEND as a form POST carrying the event code, a data string and
 * the app version code. The request is enqueued through CallbackWithRetry with two boolean flags.
 * The response body is not read, and the caller gets no pre or post hook and no callback.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.LogSendResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LogSendControl {
    private static final String TAG = LogSendControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST(ServiceUrl.LOG_SEND)
        Call<LogSendResult> getResult(@Field("event") int event, @Field("data") String data, @Field("version") int versionCode);
    }

    /**
     * Convenience overload for events without extra data; it delegates to the four-argument start.
     */
    public static void start(final Activity activity,
                             Retrofit retrofit,
                             int event) {
        start(activity, retrofit, event, "");
    }

    public static void start(final Activity activity,
                             Retrofit retrofit,
                             int event,
                             String data) {
        Service service = retrofit.create(Service.class);
        // The version comes from UtilsV4.getVersionCode at call time rather than from the caller.
        Call<LogSendResult> call = service.getResult(event, data, UtilsV4.getVersionCode());
        call.enqueue(new CallbackWithRetry<LogSendResult>(activity, call, false, true) {
            @Override
            public void onResponse(Call<LogSendResult> call, Response<LogSendResult> response) {
                try{
                    response.isSuccessful();
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                // The response is passed on to CallbackWithRetry whatever its status.
                super.onResponse(call, response);
            }

            // Adds nothing beyond the superclass finish, since this control has no postExecute.
            @Override
            public void finish() {
                super.finish();
            }
        });
    }
}
