/*
 * Fetches leaderboard data from deadline_gift/get_leaderboard in a coroutine launched on the UI
 * context and hands the parsed result to a LeaderboardFragment. The optional preExecute and
 * postExecute hooks bracket the request, and any failure is logged through UtilsV4 rather than
 * thrown to the caller.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.LeaderboardFragment
import app.fennetia.sdk.result.LeaderboardResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.POST

object LeaderboardControl {

	private val TAG = LeaderboardControl::class.java.name

	fun start(fragment: LeaderboardFragment, retrofit: Retrofit,
			preExecute: Execute?, postExecute: Execute?): Job {
		return launch(UI) {
			try {
				preExecute?.run()
				val service = retrofit.create(Service::class.java)
				// await suspends the coroutine without blocking the main thread, so processResult
				// below runs back on the UI context.
				val result = service.getResult().await()
				fragment.processResult(result)
			} catch (e: Exception) {
				UtilsV4.logException(Exception("$TAG start. ${e.message}"))
			} finally {
				postExecute?.run()
			}
		}
	}

	internal interface Service {

		@POST("deadline_gift/get_leaderboard")
		fun getResult(): Deferred<LeaderboardResult>
	}
}
