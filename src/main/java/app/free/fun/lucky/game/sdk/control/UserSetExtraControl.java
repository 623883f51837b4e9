/*
 * Stores a single key/value pair for the user by posting them form-encoded to user/set_extra. The
 * request is enqueued with a CallbackWithRetry subclass that adds no result handling of its own
 * and no pre or post hooks.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.UserSetExtraResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserSetExtraControl {
    private final static String TAG = UserSetExtraControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/set_extra")
        Call<UserSetExtraResult> getResult(@Field("key") String key,
                                           @Field("value") String value);
    }

    /**
     * Takes no Execute hooks and no UI target; key and value are posted exactly as given.
     */
    public static void start(final Activity _activity,
                             Retrofit retrofit, String key, String value) {
        Call<UserSetExtraResult> call = retrofit.create(Service.class).getResult(
                key,
                value
        );
        // The only control here using the four-argument CallbackWithRetry constructor, with false
        // and true.
        call.enqueue(new CallbackWithRetry<UserSetExtraResult>(_activity, call, false, true) {
            @Override
            public void onResponse(Call<UserSetExtraResult> call, Response<UserSetExtraResult> response) {
                try {
                    response.isSuccessful();
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // All handling of the response is left to the base class.
                super.onResponse(call, response);
            }

            @Override
            public void finish() {

                super.finish();
            }
        });
    }
}
