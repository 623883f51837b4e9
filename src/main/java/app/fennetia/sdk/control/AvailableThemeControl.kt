/*
 * Fetches the available themes with a bodiless POST to user/get_available_themes and hands the
 * AvailableThemeResult to the fragment's processResult on the UI thread. preExecute and
 * postExecute bracket the request, the latter in finally.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.AvailableThemeResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.fragment.IndividualPageV4Fragment

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.POST

object AvailableThemeControl {
    private val TAG: String = AvailableThemeControl::class.java.name

    fun start(fragment: IndividualPageV4Fragment, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job = launch(UI) {
        try {
            preExecute?.run()

            val service = retrofit.create(Service::class.java)
            val result = service.getResult().await()
            // Reached only when await returns without throwing.
            fragment.processResult(result)
        } catch (e: Exception) {
            UtilsV4.logException(Exception(TAG + " start. " + e.message))
        } finally {
            postExecute?.run()
        }
    }

    /**
     * Has no FormUrlEncoded annotation, which Retrofit would reject on a method with no Field
     * parameters.
     */
    interface Service {
        @POST("user/get_available_themes")
        fun getResult(): Deferred<AvailableThemeResult>
    }
}
