/*
 * Fetches exchange history and hands it to an ExchangeHistoryV4Fragment. start runs preExecute,
 * creates the Retrofit service, awaits the response and passes it to processResult. Any exception
 * is logged rather than rethrown.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.ExchangeHistoryV4Fragment
import app.fennetia.sdk.result.DeadlineGiftGetLuckyHistoryResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.POST

object DeadlineGiftGetExchangeHistoryControl {

    private val TAG = DeadlineGiftGetLuckyHistoryControl::class.java.name

    private interface Service {
        @POST("")
        fun getResult(): Deferred<DeadlineGiftGetLuckyHistoryResult?>
    }

    fun start(
            fragment: ExchangeHistoryV4Fragment,
            retrofit: Retrofit,
            preExecute: Execute?,
            postExecute: Execute?): Job {
        // The UI context runs the hooks and processResult on the Android main thread, while await
        // suspends the coroutine instead of blocking it.
        return launch(UI) {
            try {
                preExecute?.run()
                val service = retrofit.create<Service>(Service::class.java)
                val result = service.getResult().await()
                // A null body fails here and is logged below.
                fragment.processResult(result!!)
            } catch (e: Exception) {
                UtilsV4.logException(Exception("$TAG start. ${e.message}"))
            } finally {
                // This runs in finally, so postExecute follows preExecute on success, on a null
                // body and on a network error alike.
                postExecute?.run()
            }
        }
    }
}
