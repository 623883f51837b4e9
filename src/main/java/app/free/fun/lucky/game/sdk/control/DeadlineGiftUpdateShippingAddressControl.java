/*
 * Sends the shipping details for a deadline gift as eleven form fields and passes a successful
 * result to the redeem dialog. The values go through in order, with no checks here: addressLine1
 * and addressLine2 map to street_address and street_address_2. It uses the default retry callback,
 * so after a 500 or a failed request the same form is posted again up to twice, with messages
 * shown. postExecute runs once the callback finishes on any ending path.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.fennetia.sdk.result.DeadlineGiftUpdateShippingAddressResult;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.sdklite.SdkLiteRedeemPrizeDialog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DeadlineGiftUpdateShippingAddressControl {

    private static final String TAG = DeadlineGiftUpdateShippingAddressControl.class.getName();

    private interface Service {

        @POST("deadline_gift/update_shipping_address")
        @FormUrlEncoded
        Call<DeadlineGiftUpdateShippingAddressResult> getResult(@Field("d_gift_id") int d_gift_id,
                                                                @Field("mail") String mail,
                                                                @Field("full_name") String full_name,
                                                                @Field("street_address") String street_address,
                                                                @Field("street_address_2") String street_address_2,
                                                                @Field("city") String city,
                                                                @Field("region") String region,
                                                                @Field("zip") String zip,
                                                                @Field("phone") String phone,
                                                                @Field("birth_year") int birth_year,
                                                                @Field("cellphone") String cellphone);
    }

    /**
     * dialog receives the result only when the response is successful. The id is sent as
     * d_gift_id.
     */
    public static void start(Activity activity,
                             final SdkLiteRedeemPrizeDialog dialog,
                             Retrofit retrofit,
                             final Execute preExecute,
                             final Execute postExecute,
                             int id,
                             String mail,
                             String fullName,
                             String addressLine1,
                             String addressLine2,
                             String city,
                             String region,
                             String zip,
                             String phone,
                             int birthYear,
                             String cellphone) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        // The argument order must match the Service parameter order, because every field here
        // except the two ints is a String and a swap would not be caught at compile time.
        Call<DeadlineGiftUpdateShippingAddressResult> call = service.getResult(id,
                mail,
                fullName,
                addressLine1,
                addressLine2,
                city,
                region,
                zip,
                phone,
                birthYear,
                cellphone);

        call.enqueue(new CallbackWithRetry<DeadlineGiftUpdateShippingAddressResult>(activity, call) {

            @Override
            public void onResponse(Call<DeadlineGiftUpdateShippingAddressResult> call,
                                   Response<DeadlineGiftUpdateShippingAddressResult> response) {
                // An IllegalStateException from the dialog's handler is only logged, so
                // super.onResponse still finishes or schedules a retry.
                try {
                    if (response.isSuccessful()) {
                        DeadlineGiftUpdateShippingAddressResult result = response.body();
                        dialog.processResult(result);
                    }
                } catch (IllegalStateException e) {
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute runs before the base finish marks the callback done and unregisters
                // it.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });
    }
}
