/*
 * Submits a quiz answer and hands the server's reply to the quiz fragment. start runs on the
 * Android main thread: it calls preExecute, posts the answer form through the private Service
 * interface, awaits the Deferred result and passes it to QuizFragment.processResult, then runs
 * postExecute whatever happened.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.QuizFragment
import app.fennetia.sdk.result.QuizAnswerResult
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

object QuizAnswerControl {

  private val TAG = QuizAnswerControl::class.java.name

  fun start( fragment: QuizFragment, retrofit: Retrofit,
             preExecute: Execute?, postExecute: Execute?,
             level_id: Int, choice: String, question_id: Int ): Job = launch(UI) {
    // Any exception from preExecute, the request or processResult is caught and only its message
    // is logged. The returned Job still completes normally, and the fragment gets nothing when the
    // request fails.
    try {
      preExecute?.run()

      val service = retrofit.create(Service::class.java)
      val result = service.getResult( level_id, choice, question_id ).await()
      fragment.processResult(result)
    } catch ( e: Exception ) {
      UtilsV4.logException(Exception( TAG + " start. " + e.message ))
    } finally {
      // Inside finally, so postExecute runs after success or any caught failure, even when
      // preExecute itself threw.
      postExecute?.run()
    }
  }

  private interface Service {
    @FormUrlEncoded
    @POST("quiz/submit_answer")
    fun getResult(
            @Field("level_id") level_id: Int,
            @Field("choice") choice: String,
            @Field("question_id") question_id: Int
    ): Deferred<QuizAnswerResult>
  }

}
