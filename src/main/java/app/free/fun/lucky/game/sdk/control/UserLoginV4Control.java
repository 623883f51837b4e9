/*
 * Logs in with a username and password read from shared preferences, posting them with the package
 * name, version code and a fixed nolog of 0 to user/login_v4. The flow runs preExecute, builds the
 * call, and enqueues a CallbackWithRetry subclass. A 2xx body goes to the main page activity's
 * processResult, and a failure is logged before the base class's onFailure. finish runs
 * postExecute, then the base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.UserLoginV4Result;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserLoginV4Control {
    private final static String TAG = UserLoginV4Control.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/login_v4")
        Call<UserLoginV4Result> getResult(@Field("username") String username,
                                          @Field("password") String password,
                                          @Field("package_name") String packageName,
                                          @Field("version") int version,
                                          @Field("nolog") int nolog);
    }

    public static void start(final MainPageV4Activity _activity,
                             Retrofit retrofit, Execute preExecute, Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }

        // Credentials come from preferences at call time, so start takes no credential parameters;
        // the stored values are sent unchanged.
        String username = FenneTiaSharedPreferences.getUsername(_activity);
        String password = FenneTiaSharedPreferences.getPassword(_activity);

        // Arguments follow the Service signature order; the last, nolog, is always 0 from this
        // control.
        Call<UserLoginV4Result> call = retrofit.create(Service.class).getResult(
                username,
                password,
                UtilsV4.getPackageName(_activity),
                UtilsV4.getVersionCode(),
                0
        );
        call.enqueue(new CallbackWithRetry<UserLoginV4Result>(_activity, call, true) {
            @Override
            public void onResponse(Call<UserLoginV4Result> call, Response<UserLoginV4Result> response) {
                try {
                    if (response.isSuccessful()) {

                        // The activity receives the body of any 2xx response; no SUCCESS check
                        // happens here.
                        _activity.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<UserLoginV4Result> call, Throwable t) {
                // Logs the throwable's message without the TAG prefix, then lets the base class
                // handle the failure.
                UtilsV4.logException(new Exception(t.getMessage()));
                super.onFailure(call, t);
            }

            @Override
            public void finish() {
                // Optional hook; null skips it, and the base finish still runs.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
