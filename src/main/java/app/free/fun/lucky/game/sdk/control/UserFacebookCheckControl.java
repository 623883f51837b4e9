/*
 * Sends a Facebook access token to the server and hands the parsed result to the individual page
 * fragment. start runs the optional preExecute hook, then builds a form-encoded POST to
 * user/facebook_check carrying only the token string. It enqueues the call with a
 * CallbackWithRetry subclass. That subclass's onResponse records a SUCCESS status in shared
 * preferences before passing the body to the fragment, and its finish runs postExecute before the
 * base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserFacebookCheckResult;

import com.facebook.AccessToken;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserFacebookCheckControl {
    /**
     * Fully qualified class name, used as the prefix of messages logged from the response handler.
     */
    private final static String TAG = UserFacebookCheckControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/facebook_check")
        Call<UserFacebookCheckResult> getResult(@Field("access_token") String accessToken);
    }

    public static void start(final Activity _activity, final IndividualPageV4Fragment _fragment,
                             Retrofit retrofit, Execute preExecute, Execute postExecute, AccessToken accessToken) {
        if (preExecute != null) {
            preExecute.run();
        }

        // accessToken is dereferenced directly, so a null token object throws here before anything
        // is enqueued; preExecute has already run by then.
        Call<UserFacebookCheckResult> call = retrofit.create(Service.class).getResult(
                accessToken.getToken()
        );
        call.enqueue(new CallbackWithRetry<UserFacebookCheckResult>(_activity, call, true) {
            @Override
            public void onResponse(Call<UserFacebookCheckResult> call, Response<UserFacebookCheckResult> response) {
                try {
                    if (response.isSuccessful()) {

                        // Only an exact, case-sensitive SUCCESS status sets the basic-information
                        // flag; the fragment still receives every body from a 2xx response,
                        // whatever its status.
                        if (response.body().getStatus().equals("SUCCESS")) {
                            FenneTiaSharedPreferences.setIsSetBasicInformation(_activity, true);
                        }
                        _fragment.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // Called after the try/catch, so the base handling also runs for non-2xx responses
                // and after a logged IllegalStateException.
                super.onResponse(call, response);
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
