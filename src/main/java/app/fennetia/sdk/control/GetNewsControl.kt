/*
 * Loads the baseball news with a POST that has no parameters and passes the result to the news
 * fragment from a coroutine on the UI context, wrapped in the caller's optional pre and post
 * hooks.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.GetNewsResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.fragment.GameNewsFragment

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.POST

object GetNewsControl {
    private val TAG = GetNewsControl::class.java.name

    private interface Service {
        @POST("baseball/get_news")
        fun getResult(): Deferred<GetNewsResult>
    }

    fun start(fragment: GameNewsFragment, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job {
        return launch(UI) {
            try {
                preExecute?.run()

                val service = retrofit.create(Service::class.java)
                val resultDeferred = service.getResult()
                val result = resultDeferred.await()

                fragment.processResult(result)
            } catch (e: Exception) {
                // Errors are logged with the class name prefix rather than rethrown, so the
                // fragment receives no result when the request fails.
                UtilsV4.logException(Exception(TAG + " start. " + e.message))
            } finally {
                postExecute?.run()
            }
        }
    }
}
