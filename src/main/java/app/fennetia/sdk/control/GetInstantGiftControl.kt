/*
 * Claims an instant deadline gift by posting the gift id and email as form fields, then hands the
 * decoded result to the fragment, all inside a coroutine launched on the UI context. The caller's
 * preExecute hook runs before the request and postExecute runs afterwards in every outcome, so
 * paired hooks stay balanced.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.GetInstantResult
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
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

object GetInstantGiftControl {

    private val TAG = GetInstantGiftControl::class.java.name

    private interface Service {
        @FormUrlEncoded
        @POST("deadline_gift/get_instant_gift")
        fun getResult(@Field("d_gift_id") dGiftId: Int, @Field("email") email: String): Deferred<GetInstantResult>
    }

    fun start(fragment: DeadlineGiftFragment, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?,dGiftId: Int,email:String): Job {
        return launch(UI) {
            try {
                preExecute?.run()

                val service = retrofit.create(Service::class.java)
                val resultDeferred = service.getResult(dGiftId,email)
                val result = resultDeferred.await()

                // The flag is set only when the status equals "SUCCESS" exactly and a non-empty
                // email was sent, and it is written before processResult runs.
                if(result.status == "SUCCESS" && email != "") {
                    FenneTiaSharedPreferences.setInstantShouldInviteComment(fragment.context, true)

                }


                fragment.processResult(result)
            } catch (e: Exception) {
                // Any failure, including a network or parse error raised by await, is logged with
                // the object's class name and swallowed, so processResult is not called.
                UtilsV4.logException(Exception(TAG + " start. " + e.message))
            } finally {
                postExecute?.run()
            }
        }
    }
}
