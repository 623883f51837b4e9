/*
 * Posts an entry-earning request to the bibibobo endpoint on the UI thread, signed with a hash
 * from the activity. It passes the reply's validation_check and then the whole result back to the
 * activity. Unlike the chance variant it checks no status, so every parsed reply reaches
 * processResult.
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

object EarnEntryCasualControl {
  private val TAG = EarnEntryCasualControl::class.java.name

  private interface Service {
    @FormUrlEncoded
    @POST("bibibobo/earn_entry")
    fun getResult(@Field("entry_num") entryNum: Int, @Field("validation_hash") hash: String): Deferred<EarnEntryResult>
  }

  fun start(
    activity: MainPageV4Activity,
    retrofit: Retrofit,
    preExecute: Execute?,
    postExecute: Execute?,
    entryNum: Int): Job = launch(UI) {
    try {
      preExecute?.run()

      val service = retrofit.create(EarnEntryCasualControl.Service::class.java)
      val hash = activity.calculateHash()
      val result = service.getResult(entryNum, hash).await()
      activity.saveHashInfo(result.validation_check)
      activity.processResult(result)
    } catch (exception: Exception) {
      // Any failure, including one thrown by preExecute or await, is only logged. postExecute in
      // the finally block still runs, so the caller's pre/post pairing holds.
      UtilsV4.logException(Exception("$TAG start. " + exception.message))
    } finally {
      postExecute?.run()
    }
  }
}
