/*
 * Loads the details of one deadline gift, sending its id as the form field d_gift_id, and passes
 * the response to a DeadlineGiftFragment. The call order is preExecute, service creation, await
 * and processResult. Exceptions are logged, and postExecute always runs last.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.DeadlineGiftGetInfoResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.fragment.DeadlineGiftFragment

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object DeadlineGiftGetInfoControl {

    private val TAG = DeadlineGiftGetInfoControl::class.java.name

    private interface Service {
        @FormUrlEncoded
        @POST("deadline_gift/get_info")
        fun getResult(
                @Field("d_gift_id")
                giftId: Int): Deferred<DeadlineGiftGetInfoResult?>
    }

    fun start(
            fragment: DeadlineGiftFragment,
            retrofit: Retrofit,
            preExecute: Execute?,
            postExecute: Execute?,
            giftId: Int): Job {
        return launch(UI) {
            try {
                preExecute?.run()
                val service = retrofit.create<Service>(Service::class.java)
                // await rethrows a failed request as an exception, so a failed request skips
                // processResult and goes straight to the log.
                val result = service.getResult(giftId).await()
                // There is no !! here, so a null body reaches processResult instead of being
                // caught. This compiles only because the fragment's parameter accepts a nullable
                // result.
                fragment.processResult(result)
            } catch (e: Exception) {
                UtilsV4.logException(Exception("$TAG start. ${e.message}"))
            } finally {
                postExecute?.run()
            }
        }
    }
}
