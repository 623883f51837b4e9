/*
 * Fetches a lottery result for one leaderboard entry and hands it to the calling fragment. A
 * coroutine on the Android UI dispatcher runs the optional preExecute hook, posts `lid` as a form
 * field through a Retrofit-built Service, then passes the decoded result to `processResult`. Any
 * exception is logged and swallowed. The postExecute hook runs in `finally`, so it closes whatever
 * preExecute opened.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.LeaderboardFragment
import app.fennetia.sdk.result.DeadlineGiftReceivePresentResult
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

object OpenPresentControl {
  private val TAG = OpenPresentControl::class.java.name

  fun start(
      fragment: LeaderboardFragment,
      retrofit: Retrofit,
      preExecute: Execute?,
      postExecute: Execute?,
      lid: Int
  ): Job {
    return launch(UI) {
      try {
        preExecute?.run()
        val service = retrofit.create(Service::class.java)
        // `await` suspends without blocking the main thread, so `processResult` resumes on the UI
        // dispatcher.
        val result = service.getResult(lid).await()
        fragment.processResult(result)
      } catch (e: Exception) {
        UtilsV4.logException(Exception("$TAG start. ${e.message}"))
      } finally {
        // Runs on success, on a logged failure (including one thrown by preExecute), and on
        // cancellation of the returned Job.
        postExecute?.run()
      }
    }
  }

  internal interface Service {
    @FormUrlEncoded
    @POST("free_gift/start_lottery")
    fun getResult(@Field("lid") lid: Int): Deferred<DeadlineGiftReceivePresentResult>
  }
}
