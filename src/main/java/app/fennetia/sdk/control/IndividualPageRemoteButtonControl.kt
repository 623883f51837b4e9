/*
 * Fetches the remote button configuration for the individual page through a POST with no
 * parameters and delivers it to that fragment, inside a coroutine launched on the UI context.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.IndividualPageRemoteButton
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.fragment.IndividualPageV4Fragment

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.POST

object IndividualPageRemoteButtonControl {
    private val TAG = IndividualPageRemoteButtonControl::class.java.name

    private interface Service {
        @POST("config/get_remote_button_configs")
        fun getResult(): Deferred<IndividualPageRemoteButton>
    }

    /**
     * The returned Job lets the caller cancel the request; preExecute runs inside the coroutine
     * before the service is built, and postExecute runs in finally after success or failure.
     */
    fun start(fragment: IndividualPageV4Fragment, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job {
        return launch(UI) {
            try {
                preExecute?.run()

                val service = retrofit.create(Service::class.java)
                val resultDeferred = service.getResult()
                val result = resultDeferred.await()

                fragment.processResult(result)
            } catch (e: Exception) {
                // A failed request is only logged, so processResult is skipped for that call.
                UtilsV4.logException(Exception(TAG + " start. " + e.message))
            } finally {
                postExecute?.run()
            }
        }
    }
}
