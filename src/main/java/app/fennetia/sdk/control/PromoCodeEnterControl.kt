/*
 * Submits a user-entered promo code and passes the server's reply to the deadline-gift page
 * fragment. The steps are the same as the other controls: preExecute, a form-encoded POST through
 * a Retrofit-built Service, `processResult`, and postExecute in `finally`. All of this runs in one
 * coroutine on the UI dispatcher. Failures never reach the caller; they are only logged.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.DeadlineGiftPageFragment
import app.fennetia.sdk.result.PromoCodeEnterResult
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

object PromoCodeEnterControl {
  private val TAG = PromoCodeEnterControl::class.java.name

  fun start(
      fragment: DeadlineGiftPageFragment,
      retrofit: Retrofit,
      preExecute: Execute?,
      postExecute: Execute?,
      promoCode: String
  ): Job {
    return launch(UI) {
      try {
        preExecute?.run()
        val service = retrofit.create(Service::class.java)
        // The code is sent unmodified as the `promo_code` field, and nothing checks it on the
        // client.
        val result = service.getResult(promoCode).await()
        fragment.processResult(result)
      } catch (e: Exception) {
        // Only the message is kept, so the logged exception carries this call site's stack rather
        // than the original one.
        UtilsV4.logException(Exception("$TAG start. ${e.message}"))
      } finally {
        postExecute?.run()
      }
    }
  }

  internal interface Service {
    @FormUrlEncoded
    @POST("user/enter_promo_code")
    fun getResult(@Field("promo_code") promoCode: String): Deferred<PromoCodeEnterResult>
  }
}
