/*
 * Reports an ad event for a position and click value to REWARDED_VIDEO_BACK_INTERSTITIAL_LOG. It
 * also sends the app version, the last ad unit id, the user's price sum and impression count from
 * FenneTiaSharedPreferences, and the static MainPageV4Activity.UserPrice. All of these values are
 * read when start is called. preExecute and postExecute bracket the call as in the other controls,
 * and the response body is not read.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.RewardedVideoBackInterstitialLogResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RewardedVideoBackInterstitialLogControl {
    private static final String TAG = RewardedVideoBackInterstitialLogControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST(ServiceUrl.REWARDED_VIDEO_BACK_INTERSTITIAL_LOG)
        Call<RewardedVideoBackInterstitialLogResult> getResult(@Field("position") int imbBoxPositionEnum,
                                                               @Field("click") int click,
                                                               @Field("version") int version,
                                                               @Field("adunitid") String adUnitId,
                                                               @Field("price_sum") float priceSum,
                                                               @Field("impression") int impressionNumber,
                                                               @Field("price") float price);
    }

    /**
     * Four int codes numbered 0 to 3, kept alongside this control.
     */
    public static int HOT_NOT_ENTERED = 0;
    public static int HOT_ENTERED = 1;
    public static int HOT_CLOSED = 2;
    public static int HOT_ANNOUNCED = 3;

    /**
     * imbBoxPositionEnum is sent as position and click as click; the remaining fields are gathered
     * inside start.
     */
    public static void start(final Activity activity,
                             Retrofit retrofit,
                             Execute preExecute,
                             Execute postExecute,
                             int imbBoxPositionEnum,
                             int click) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // The argument order must match the Service signature: position, click, version, adunitid,
        // price_sum, impression, price. Swapping the two floats would compile but send the values
        // under the wrong keys.
        Call<RewardedVideoBackInterstitialLogResult> call = service.getResult(imbBoxPositionEnum,
                click,
                UtilsV4.getVersionCode(),
                FenneTiaSharedPreferences.getLastAdUnitId(activity),
                FenneTiaSharedPreferences.getUserPriceSum(activity),
                FenneTiaSharedPreferences.getUserImpressionSum(activity),
                MainPageV4Activity.UserPrice);
        call.enqueue(new CallbackWithRetry<RewardedVideoBackInterstitialLogResult>(activity, call, false, true) {
            @Override
            public void onResponse(Call<RewardedVideoBackInterstitialLogResult> call, Response<RewardedVideoBackInterstitialLogResult> response) {
                try{
                    response.isSuccessful();
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                // super.onResponse runs after the guarded block whatever the status.
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    postExecute.run();
                }
                // postExecute has already run by the time the superclass finish is reached.
                super.finish();
            }
        });
    }
}
