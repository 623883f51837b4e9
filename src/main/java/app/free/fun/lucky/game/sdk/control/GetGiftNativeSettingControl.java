/*
 * Fetches the gift native-ad setting as JSON and hands it to the AdvertisementManager that belongs
 * to the calling MainPageV4Activity. start runs preExecute synchronously and then enqueues the
 * request. On a successful response the parsed body goes to setGiftNativeSetting. finish then runs
 * postExecute and passes a layout resource id to the same setter with the same getNativeCallback,
 * so the callback can be reached through either setter call.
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

public class GetGiftNativeSettingControl {
    private static final String TAG = GetGiftNativeSettingControl.class.getName();

    private interface Service {
        @GET
        Call<GetNativeSettingResult> getResult(@Url String url);
    }

    public static void start(final Activity context,
                             Retrofit retrofit,
                             Execute preExecute,
                             Execute postExecute,
                             final AdvertisementManager.GetNativeCallback getNativeCallback) {
        if (preExecute != null) {
            preExecute.run();
        }
        // The cast requires the passed Activity to be a MainPageV4Activity; any other Activity
        // throws ClassCastException before any request is built.
        final AdvertisementManager advertisementManager = ((MainPageV4Activity) context).getAdvertisementManager();
        Service service = retrofit.create(Service.class);
        // Because the value is given through @Url, an absolute address replaces the Retrofit base
        // URL, so this request does not use the base address.
        Call<GetNativeSettingResult> call = service.getResult("https://cdn.example/native-ad/gift_native_setting.json");
        call.enqueue(new CallbackWithRetry<GetNativeSettingResult>(context, call, false, true) {
            @Override
            public void onResponse(Call<GetNativeSettingResult> call,
                                   Response<GetNativeSettingResult> response) {
                try {
                    if (response.isSuccessful()) {
                        // Responses without a 2xx status skip this call. An IllegalStateException
                        // thrown here is logged under TAG, and super.onResponse still runs.
                        advertisementManager.setGiftNativeSetting(response.body(), getNativeCallback);
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    postExecute.run();
                }
                // No response-status check guards this call. It runs after postExecute and before
                // super.finish.
                advertisementManager.setGiftNativeSetting(R.layout.fennetia_gift_native, getNativeCallback);
                super.finish();
            }
        });
    }


}
