/*
 * Sends a form-encoded POST to a URL chosen by the caller, with the stored country code, package
 * name and version code. A successful body goes to the activity's processResult. The caller's
 * preExecute runs synchronously before the request is built. postExecute runs from finish, which
 * the retry callback reaches on success, on a non-500 error, or once retries run out. The callback
 * is built as important and silent, so it allows up to five retries and shows no messages.
 */
package app.free.fun.lucky.game.sdk.control;

import app.fennetia.sdk.result.AnnouncementGetResult;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AnnouncementGetControl {

    private static final String TAG = AnnouncementGetControl.class.getName();

    private interface Service {

        @POST
        @FormUrlEncoded
        Call<AnnouncementGetResult> getResult(@Url String url,
                                              @Field("country_code") String country_code,
                                              @Field("package_name") String package_name,
                                              @Field("version_code") int version_code);
    }

    public static void start(final MainPageV4Activity activity, Retrofit retrofit,
                             final Execute preExecute, final Execute postExecute, String url) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        Call<AnnouncementGetResult> call = service.getResult(url,
                FenneTiaSharedPreferences.getCountryCode(activity),
                UtilsV4.getPackageName(activity),
                UtilsV4.getVersionCode());

        call.enqueue(new CallbackWithRetry<AnnouncementGetResult>(activity, call, true, true) {

            @Override
            public void onResponse(Call<AnnouncementGetResult> call,
                                   Response<AnnouncementGetResult> response) {
                // An IllegalStateException from the activity's handler is only logged, so
                // super.onResponse below still runs and chooses between finish and retry.
                try {
                    if (response.isSuccessful()) {
                        activity.processResult(response.body());
                    }
                } catch (IllegalStateException e) {
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute runs before the base finish marks this callback done and unregisters
                // it from the activity.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
