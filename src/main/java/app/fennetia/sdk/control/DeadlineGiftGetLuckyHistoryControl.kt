/*
 * Fetches the deadline-gift lucky history over Retrofit in a UI-thread coroutine and hands the
 * parsed result to the given fragment. Optional pre and post callbacks run before and after the
 * request.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.LuckyHistoryV4Fragment
import app.fennetia.sdk.result.DeadlineGiftGetLuckyHistoryResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.POST

object DeadlineGiftGetLuckyHistoryControl {
    private val TAG = DeadlineGiftGetLuckyHistoryControl::class.java.name

    fun start(fragment: LuckyHistoryV4Fragment, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job {
        return launch(UI) {
            // Any exception from preExecute, the request or processResult is caught here and only
            // logged, so the fragment receives nothing on failure.
            try {
                preExecute?.run()
                val service = retrofit.create(Service::class.java)
                val result = service.getResult().await()
                fragment.processResult(result)
            } catch (e: Exception) {
                UtilsV4.logException(Exception(TAG + " start. " + e.message))
            } finally {
                // Runs whether the call succeeded or failed.
                postExecute?.run()
            }
        }
    }

    private interface Service {
        @POST("deadline_gift/get_lucky_histories")
        fun getResult(): Deferred<DeadlineGiftGetLuckyHistoryResult>
    }
}
