/*
 * Loads the Q&A list for the running app flavour and gives it to the Q&A fragment. Inside a
 * UI-dispatcher coroutine, a numeric category is chosen from the `Utils` flavour checks and posted
 * as a form field through a Retrofit-built Service. The decoded list then goes to `processResult`.
 * The preExecute and postExecute hooks bracket the request, and exceptions are logged rather than
 * propagated.
 */
package app.fennetia.sdk.control

import android.app.Activity

import app.fennetia.sdk.fragment.QAV4Fragment
import app.free.`fun`.lucky.game.Utils
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.result.QAGetListResult

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object QAGetListControl {
  private val TAG = QAGetListControl::class.java.name

  fun start(
      activity: Activity,
      fragment: QAV4Fragment,
      retrofit: Retrofit,
      preExecute: Execute?,
      postExecute: Execute?
  ): Job {
    return launch(UI) {
      // Q&A category depends on the app flavour
      val category = if (Utils.isJapanGameApp() || Utils.isUSGameApp())
        4
      else if (Utils.isUSCasualApp() || Utils.isJapanCasualApp())
        5
      else if (Utils.isUSFootballApp() || Utils.isJPFootballApp())
        6
      else
        -1
      try {
        preExecute?.run()
        val service = retrofit.create(Service::class.java)
        val result = service.getResult(category).await()
        fragment.processResult(result)
      } catch (e: Exception) {
        UtilsV4.logException(Exception("$TAG start. ${e.message}"))
      } finally {
        // Runs whether the request succeeded, failed, or was cancelled.
        postExecute?.run()
      }
    }
  }

  internal interface Service {
    @FormUrlEncoded
    @POST("qa/get_list")
    fun getResult(@Field("category") category: Int): Deferred<QAGetListResult>
  }
}
