/*
 * Sends the given adid to the server as a form-encoded POST to user/update_adid, inside a
 * coroutine started on the Android UI dispatcher. The optional preExecute hook runs before the
 * request, postExecute runs afterwards even when it fails, and any exception is logged rather than
 * rethrown.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.ADIDResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object ADIDSendControl {
    private val TAG = ADIDSendControl::class.java.name

    internal interface Service {
        @FormUrlEncoded
        @POST("user/update_adid")
        fun getResult(@Field("adid") adid: String): Deferred<ADIDResult>
    }

    fun start(retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?, adid: String) = launch(UI) {
        try {
            preExecute?.run()
            val service = retrofit.create(Service::class.java)
            // await suspends instead of blocking, so the main thread stays free while the request
            // is in flight.
            val result = service.getResult(adid).await()
        } catch (exception: Exception) {
            UtilsV4.logException(Exception("$TAG start. ${exception.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
