/*
 * Starts a quiz level on the server. A coroutine on the UI dispatcher posts the level id as a form
 * field, suspends until the reply arrives, and hands it to the fragment on the UI thread.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.QuizFragment
import app.fennetia.sdk.result.QuizStartResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object QuizStartControl {

  private val TAG = this::class.java.name

  fun start(fragment: QuizFragment, retrofit: Retrofit, preExecute : Execute?, postExecute : Execute?, level_id: Int) = launch(UI) {
    try {
      preExecute?.run()
      val service = retrofit.create(QuizStartControl.Service::class.java)
      // await suspends without blocking the UI thread, and rethrows any request or parsing failure
      // into the catch below.
      val result = service.getResult(level_id).await()
      fragment.processResult(result)
    } catch (e : Exception) {
      // Failures are only logged, so processResult is skipped.
      UtilsV4.logException(Exception("$TAG start. ${e.message}"))
    } finally {
      // Runs after success or failure, even if preExecute itself threw.
      postExecute?.run()
    }
  }

  interface Service {
    @FormUrlEncoded
    @POST("quiz/start_quiz")
    fun getResult(
      @Field("level_id") level_id: Int
    ): Deferred<QuizStartResult>
  }
}
