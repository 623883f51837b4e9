/*
 * Fetches the user's basic information with a body-less POST to user/get_basic_information_v2 and
 * passes the 2xx body to the individual page fragment. Around the request, the optional preExecute
 * and postExecute hooks run at the start and in finish.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserGetBasicInformationResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public class UserGetBasicInformationV2Control {
    private final static String TAG = UserGetBasicInformationV2Control.class.getName();

    private interface Service {
        @POST("user/get_basic_information_v2")
        Call<UserGetBasicInformationResult> getResult();
    }

    public static void start(final Activity _activity, final IndividualPageV4Fragment _fragment,
                             Retrofit retrofit, Execute preExecute, Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }

        Call<UserGetBasicInformationResult> call = retrofit.create(Service.class).getResult();
        // Uses the two-argument CallbackWithRetry constructor, whereas the login and Facebook
        // controls pass an extra true.
        call.enqueue(new CallbackWithRetry<UserGetBasicInformationResult>(_activity, call) {
            @Override
            public void onResponse(Call<UserGetBasicInformationResult> call, Response<UserGetBasicInformationResult> response) {
                try {
                    if (response.isSuccessful()) {

                        // No status check and no preference writes; the fragment handles the body
                        // as received.
                        _fragment.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // Reached for every response, successful or not, once local handling is done.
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
