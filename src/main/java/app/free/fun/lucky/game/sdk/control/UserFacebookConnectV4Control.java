/*
 * Links a Facebook account by posting the access token, the package name and the version code to
 * user/facebook_connect_v4. Control passes from the optional preExecute hook to an enqueued
 * CallbackWithRetry. On a 2xx response it marks basic information as set when the status is
 * SUCCESS, then gives the body to the individual page fragment. The finish override runs
 * postExecute before the base class's finish, mirroring preExecute at the start.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserFacebookConnectV4Result;

import com.facebook.AccessToken;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserFacebookConnectV4Control {
    private final static String TAG = UserFacebookConnectV4Control.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/facebook_connect_v4")
        Call<UserFacebookConnectV4Result> getResult(@Field("access_token") String accessToken,
                                                    @Field("package_name") String packageName,
                                                    @Field("version") int version);
    }

    public static void start(final Activity _activity, final IndividualPageV4Fragment _fragment,
                             Retrofit retrofit, Execute preExecute, Execute postExecute, AccessToken accessToken) {
        if (preExecute != null) {
            preExecute.run();
        }

        // Three form fields in Service order: the token read from accessToken (which must be
        // non-null), the package name taken from the activity, and the int version code.
        Call<UserFacebookConnectV4Result> call = retrofit.create(Service.class).getResult(
                accessToken.getToken(),
                UtilsV4.getPackageName(_activity),
                UtilsV4.getVersionCode()
        );
        call.enqueue(new CallbackWithRetry<UserFacebookConnectV4Result>(_activity, call, true) {
            @Override
            public void onResponse(Call<UserFacebookConnectV4Result> call, Response<UserFacebookConnectV4Result> response) {
                try {
                    if (response.isSuccessful()) {

                        // The preference flag is written before processResult, so anything the
                        // fragment reads from preferences while handling the body already sees it.
                        if (response.body().getStatus().equals("SUCCESS")) {
                            FenneTiaSharedPreferences.setIsSetBasicInformation(_activity, true);
                        }
                        _fragment.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // Runs whether or not the response was successful, after the local handling.
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute is optional like preExecute; null simply skips it.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
