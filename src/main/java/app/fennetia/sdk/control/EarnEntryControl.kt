/*
 * Uses the same request flow as the casual entry control, aimed at the baseball earn_entry
 * endpoint: a suspended POST of the entry count and the activity's hash, then saveHashInfo and
 * processResult on the activity.
 */
package app.fennetia.sdk.control

import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.result.EarnEntryResult
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object EarnEntryControl {
  private val TAG = EarnEntryControl::class.java.name

  private interface Service {
    @FormUrlEncoded
    @POST("baseball/earn_entry")
    fun getResult(@Field("entry_num") entryNum: Int, @Field("validation_hash") hash: String): Deferred<EarnEntryResult>
  }

  /**
   * Returns the launched Job at once while the work runs asynchronously, so the caller can cancel
   * it.
   */
  fun start(
    activity: MainPageV4Activity,
    retrofit: Retrofit,
    preExecute: Execute?,
    postExecute: Execute?,
    entryNum: Int): Job = launch(UI) {
    try {
      preExecute?.run()

      val service = retrofit.create(EarnEntryControl.Service::class.java)
      val hash = activity.calculateHash()
      // await suspends the coroutine without blocking the UI thread. A failed call surfaces here
      // as an exception and skips both activity callbacks.
      val result = service.getResult(entryNum, hash).await()
      activity.saveHashInfo(result.validation_check)
      activity.processResult(result)
    } catch (exception: Exception) {
      UtilsV4.logException(Exception("$TAG start. " + exception.message))
    } finally {
      postExecute?.run()
    }
  }
}
