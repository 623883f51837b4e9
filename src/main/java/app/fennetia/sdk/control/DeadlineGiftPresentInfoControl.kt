/*
 * Fetches free-gift lottery info and hands it to the leaderboard fragment. start launches on the
 * UI dispatcher, runs the optional preExecute hook, builds the Service from the given Retrofit,
 * awaits the POST and passes the parsed result to processResult. Any exception is logged and not
 * rethrown, and postExecute runs in every case.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.LeaderboardFragment
import app.fennetia.sdk.result.DeadlineGiftPresentInfoResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.POST

object DeadlineGiftPresentInfoControl {
    private val TAG: String = DeadlineGiftPresentInfoControl::class.java.name

    interface Service {
        @POST("free_gift/get_lottery_info")
        fun getResult(): Deferred<DeadlineGiftPresentInfoResult>
    }

    fun start(fragment: LeaderboardFragment,
            retrofit: Retrofit,
            preExecute: Execute?, postExecute: Execute?): Job = launch(UI) {
        try {
            preExecute?.run()

            val service = retrofit.create(DeadlineGiftPresentInfoControl.Service::class.java)
            val result = service.getResult().await()
            fragment.processResult(result)
        } catch (e: Exception) {
            // Network and parsing failures from await land here too, and the logged exception
            // carries only the message text.
            UtilsV4.logException(Exception("${TAG} start. ${e.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
