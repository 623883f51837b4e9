/*
 * Logs in with a Facebook identity that was already stored in shared preferences, not with values
 * passed in. start runs preExecute, reads the stored Facebook id and token, and posts them with
 * the package name and version code to user/facebook_login_v4. A 2xx body goes straight to the
 * main page activity's processResult with no status check here. Failures are logged before the
 * base class handles them. finish runs postExecute, then the base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.UserFacebookLoginV4Result;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserFacebookLoginV4Control {
    private final static String TAG = UserFacebookLoginV4Control.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/facebook_login_v4")
        Call<UserFacebookLoginV4Result> getResult(@Field("facebook_id") String facebookId,
                                                  @Field("facebook_token") String facebookToken,
                                                  @Field("package_name") String packageName,
                                                  @Field("version") int version);
    }

    /**
     * Takes the concrete MainPageV4Activity rather than a plain Activity, because the result is
     * delivered to its processResult.
     */
    public static void start(final MainPageV4Activity _activity,
                             Retrofit retrofit, Execute preExecute, Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }

        // Both values are read at call time, so whatever the preferences hold at that moment is
        // sent as is; storing them beforehand is the caller's job.
        String facebookId = FenneTiaSharedPreferences.getFacebookId(_activity);
        String facebookToken = FenneTiaSharedPreferences.getFacebookToken(_activity);

        Call<UserFacebookLoginV4Result> call = retrofit.create(Service.class).getResult(
                facebookId,
                facebookToken,
                UtilsV4.getPackageName(_activity),
                UtilsV4.getVersionCode()
        );
        call.enqueue(new CallbackWithRetry<UserFacebookLoginV4Result>(_activity, call, true) {
            @Override
            public void onResponse(Call<UserFacebookLoginV4Result> call, Response<UserFacebookLoginV4Result> response) {
                try {
                    if (response.isSuccessful()) {

                        // No status check is made here; interpreting the login result is left
                        // entirely to the activity.
                        _activity.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<UserFacebookLoginV4Result> call, Throwable t) {
                // Logs only the throwable's message, without the TAG prefix, then defers to the
                // base failure handling.
                UtilsV4.logException(new Exception(t.getMessage()));
                super.onFailure(call, t);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
