/*
 * Asks the server to purchase a quiz level and lets the level adapter handle the reply. start runs
 * on the main thread: it calls preExecute, posts level_id through the private Service, awaits the
 * result and passes it to QuizChooseAdapter.processResult.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.QuizPurchaseLevelResult
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.adapter.QuizChooseAdapter
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object QuizPurchaseLevelControl {

  private val TAG = QuizPurchaseLevelControl::class.java.name

  fun start( activity: MainPageV4Activity, adapter: QuizChooseAdapter, retrofit: Retrofit,
             preExecute: Execute?, postExecute: Execute?,
             level_id: Int ): Job = launch(UI) {
    try {
      preExecute?.run()
      val service = retrofit.create(Service::class.java)
      // await suspends the coroutine instead of blocking the main thread while the request is in
      // flight.
      val result = service.getResult( level_id ).await()
      adapter.processResult(result)
    } catch ( e: Exception ) {
      // On failure only the message is logged and the adapter receives no result.
      UtilsV4.logException(Exception( TAG + " start. " + e.message ))
    } finally {
      // Inside finally, so postExecute runs after success or failure, including when preExecute
      // itself threw.
      postExecute?.run()
    }
  }

  private interface Service {
    @FormUrlEncoded
    @POST("quiz/purchase_level")
    fun getResult(
            @Field("level_id") level_id: Int
    ): Deferred<QuizPurchaseLevelResult>
  }

}
