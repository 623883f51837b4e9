/*
 * Requests the shipping address for one deadline gift, identified by its id, in a UI-thread
 * coroutine and passes the result to the redeem-prize dialog. The control flow matches the
 * lucky-history control, with the id sent as a form field.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.DeadlineGiftGetShippingAddressResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.sdklite.SdkLiteRedeemPrizeDialog
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object DeadlineGiftGetShippingAddressControl {
    private val TAG = DeadlineGiftGetShippingAddressControl::class.java.name

    fun start(dialog: SdkLiteRedeemPrizeDialog, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?, dGiftId: Int): Job {
        return launch(UI) {
            // A failure anywhere in this try block is logged with this object's class name and
            // otherwise dropped; postExecute still runs in the finally block.
            try {
                preExecute?.run()
                val service = retrofit.create(Service::class.java)
                val result = service.getResult(dGiftId).await()
                dialog.processResult(result)
            } catch (e: Exception) {
                UtilsV4.logException(Exception(TAG + " start. " + e.message))
            } finally {
                postExecute?.run()
            }
        }
    }

    private interface Service {
        /**
         * Sends d_gift_id form-encoded in the POST body.
         */
        @FormUrlEncoded
        @POST("deadline_gift/get_shipping_address")
        fun getResult(@Field("d_gift_id") dGiftId: Int): Deferred<DeadlineGiftGetShippingAddressResult>
    }
}
