/*
 * Posts a ccr value together with position, click, app version and an ad unit id to
 * REWARDED_VIDEO_CCR_LOG_V2. Unlike the back-interstitial log, this call takes the ad unit id from
 * the caller rather than from shared preferences. preExecute runs before the request and
 * postExecute runs inside finish, ahead of the superclass finish. The response body is ignored.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.RewardedVideoCcrLogResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RewardedVideoCcrLogControl {
    private static final String TAG = RewardedVideoCcrLogControl.class.getName();

    /**
     * The form keys are ccr, position, click, version and adunitid, in that parameter order.
     */
    private interface Service {
        @FormUrlEncoded
        @POST(ServiceUrl.REWARDED_VIDEO_CCR_LOG_V2)
        Call<RewardedVideoCcrLogResult> getResult(@Field("ccr") int ccr,
                                                  @Field("position") int imbBoxPositionEnum,
                                                  @Field("click") int click,
                                                  @Field("version") int version,
                                                  @Field("adunitid") String adUnitId);
    }

    public static void start(final Activity activity,
                             Retrofit retrofit,
                             Execute preExecute,
                             Execute postExecute,
                             int ccr,
                             int imbBoxPositionEnum,
                             int click,
                             String adUnitid) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // The version code goes fourth, between click and the caller's adUnitid, to match the
        // interface order.
        Call<RewardedVideoCcrLogResult> call = service.getResult(ccr, imbBoxPositionEnum, click, UtilsV4.getVersionCode(), adUnitid);
        call.enqueue(new CallbackWithRetry<RewardedVideoCcrLogResult>(activity, call, false, true) {
            @Override
            public void onResponse(Call<RewardedVideoCcrLogResult> call, Response<RewardedVideoCcrLogResult> response) {
                try{
                    response.isSuccessful();
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                // The response is passed on to CallbackWithRetry for every status. Only an
                // IllegalStateException from the block above is logged locally.
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    // Runs before super.finish, so the caller's post step comes before the retry
                    // callback completes.
                    postExecute.run();
                }
                super.finish();
            }
        });
    }
}
