/*
 * GETs a fixed JSON URL for the full-span native setting and passes a successful body, with the
 * caller's callback, to the activity's advertisement manager. The activity must be a
 * MainPageV4Activity, or the cast fails before any request is made. The finish override also
 * applies a layout-resource setting through the manager. So on success both setters run, the body
 * one first, while on other endings only the layout one runs. The callback is silent and not
 * important: up to two retries.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.AdvertisementManager;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.GetNativeSettingResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class GetFullSpanNativeSettingControl {

    private static final String TAG = GetFullSpanNativeSettingControl.class.getName();


    private interface Service {

        @GET
        Call<GetNativeSettingResult> getResult(@Url String url);
    }

    public static void start(Activity activity, Retrofit retrofit,
                             final Execute preExecute, final Execute postExecute,
                             AdvertisementManager.GetNativeCallback callback) {
        if (preExecute != null) {
            preExecute.run();
        }

        // The manager is fetched once, before the request, and captured by both callback methods.
        final AdvertisementManager advertisementManager = ((MainPageV4Activity) activity).getAdvertisementManager();
        Service service = retrofit.create(Service.class);
        Call<GetNativeSettingResult> call = service .getResult("https://native-settings.example/native-ad/full_span_native_setting.json");

        call.enqueue(new CallbackWithRetry<GetNativeSettingResult>(activity, call,
                false, true) {

            @Override
            public void onResponse(Call<GetNativeSettingResult> call,
                                   Response<GetNativeSettingResult> response) {
                try {
                    // An IllegalStateException from the manager is only logged, so the base
                    // onResponse still runs and ends or retries the callback.
                    if (response.isSuccessful()) {
                        advertisementManager.setFullSpanNativeSetting(response.body(), callback);
                    }
                } catch (IllegalStateException e) {
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    postExecute.run();
                }

                // Runs on every finish, after postExecute: after a 500 or failed request once
                // retries run out, after any other error, and after a success.
                advertisementManager.setFullSpanNativeSetting(R.layout.fennetia_fullspannative, callback);

                super.finish();
            }
        });
    }

}
