/*
 * Asks the server to reveal one deadline gift and passes the reply to the main page activity.
 * start runs on the UI dispatcher: it calls preExecute, creates the Service from the given
 * Retrofit, awaits the form POST carrying dGiftId and calls processResult. Any exception is logged
 * and swallowed, and postExecute runs whether the call succeeded or not.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.DeadlineGiftRevealGiftResult
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object DeadlineGiftRevealGiftControl {
    private val TAG: String = DeadlineGiftRevealGiftControl::class.java.name

    interface Service {
        /**
         * FormUrlEncoded is required for the Field parameter, so dGiftId goes out as a form field;
         * for example, 42 is sent as d_gift_id=42.
         */
        @FormUrlEncoded
        @POST("deadline_gift/reveal_gift")
        fun getResult(@Field("d_gift_id") dGiftId: Int): Deferred<app.fennetia.sdk.result.DeadlineGiftRevealGiftResult>
    }

    fun start(activity: MainPageV4Activity,
            retrofit: Retrofit,
            preExecute: Execute?, postExecute: Execute?,
            dGiftId: Int): Job = launch(UI) {
        try {
            preExecute?.run()

            val service = retrofit.create(DeadlineGiftRevealGiftControl.Service::class.java)
            val result = service.getResult(dGiftId).await()
            activity.processResult(result)
        } catch (e: Exception) {
            UtilsV4.logException(Exception("${TAG} start. ${e.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
