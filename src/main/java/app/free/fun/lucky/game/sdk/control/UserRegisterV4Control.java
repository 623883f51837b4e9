/*
 * Registers a new user by posting a category, app identity, a fixed nolog of 0 and three utm
 * attribution values to user/register_v4. start runs preExecute, reads campaign, source and medium
 * from shared preferences, and enqueues the call. A 2xx body is delivered to the main page
 * activity's processResult, and failures are logged before the base onFailure. finish runs
 * postExecute, then the base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserRegisterV4Control {
    private final static String TAG = UserRegisterV4Control.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/register_v4")
        Call<UserRegisterV4Result> getResult(@Field("category") int category,
                                             @Field("package_name") String packageName,
                                             @Field("version") int version,
                                             @Field("nolog") int nolog,
                                             @Field("utm_campaign") String utmCampaign,
                                             @Field("utm_source") String utmSource,
                                             @Field("utm_medium") String utmMedium);
    }

    /**
     * category is the only caller-supplied request value; everything else comes from the app or
     * its preferences.
     */
    public static void start(final MainPageV4Activity _activity,
                             Retrofit retrofit, Execute preExecute, Execute postExecute, int category) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service svc = retrofit.create(Service.class);

        // The three attribution values are sent exactly as the preference getters return them,
        // with no defaulting here.
        String utmCampaign = FenneTiaSharedPreferences.getCampaignName(_activity);
        String utmSource = FenneTiaSharedPreferences.getSourceName(_activity);
        String utmMedium = FenneTiaSharedPreferences.getMediumName(_activity);

        // Order must match Service: category, package name, version code, nolog fixed at 0, then
        // campaign, source and medium. For example, a category of 1 is sent as the form field
        // category=1.
        Call<UserRegisterV4Result> call = svc.getResult(
                category,
                UtilsV4.getPackageName(_activity),
                UtilsV4.getVersionCode(),
                0,
                utmCampaign,
                utmSource,
                utmMedium
        );
        call.enqueue(new CallbackWithRetry<UserRegisterV4Result>(_activity, call, true) {
            @Override
            public void onResponse(Call<UserRegisterV4Result> call, Response<UserRegisterV4Result> response) {
                try {
                    if (response.isSuccessful()) {

                        // Unlike the Facebook controls, no status check or preference write
                        // happens before delivery.
                        _activity.processResult(response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<UserRegisterV4Result> call, Throwable t) {
                // Failure is logged by message only, then handed to the base class.
                UtilsV4.logException(new Exception(t.getMessage()));
                super.onFailure(call, t);
            }

            @Override
            public void finish() {
                // Mirrors preExecute: runs the optional hook, then the base finish.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
