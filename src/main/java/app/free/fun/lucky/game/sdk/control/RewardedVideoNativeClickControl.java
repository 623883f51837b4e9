/*
 * Reports a native ad click for a position to REWARDED_VIDEO_NATIVE_CLICK, sending only the
 * position and the app version code as form fields. The request is enqueued through
 * CallbackWithRetry with the same two boolean flags as the other log controls. The response body
 * is never read. preExecute runs synchronously before the request is built, and postExecute runs
 * from finish.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.RewardedVideoNativeClickResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RewardedVideoNativeClickControl {
    private static final String TAG = RewardedVideoNativeClickControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST(ServiceUrl.REWARDED_VIDEO_NATIVE_CLICK)
        Call<RewardedVideoNativeClickResult> getResult(@Field("position") int imbBoxPositionEnum, @Field("version") int versionCode);
    }

    public static void start(final Activity activity,
                             Retrofit retrofit,
                             Execute preExecute,
                             Execute postExecute,
                             int imbBoxPositionEnum) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // With position 3 and version code 120, the form body is position=3&version=120.
        Call<RewardedVideoNativeClickResult> call = service.getResult(imbBoxPositionEnum, UtilsV4.getVersionCode());
        call.enqueue(new CallbackWithRetry<RewardedVideoNativeClickResult>(activity, call, false, true) {
            @Override
            public void onResponse(Call<RewardedVideoNativeClickResult> call, Response<RewardedVideoNativeClickResult> response) {
                try{
                    response.isSuccessful();
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                // The response is handed on to CallbackWithRetry for every status. Only an
                // IllegalStateException raised above is logged under TAG.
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
