/*
 * Spends a double coupon on the server. A coroutine on the UI dispatcher sends a POST with no
 * parameters, suspends until the reply arrives, and passes it to the activity on the UI thread.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.UseDoubleCouponResult
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.POST

object UseDoubleCouponControl {

  private val TAG = this::class.java.name

  fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute : Execute?, postExecute : Execute?) = launch(UI) {
    try {
      preExecute?.run()
      val service = retrofit.create(UseDoubleCouponControl.Service::class.java)
      val result = service.getResult().await()
      activity.processResult(result)
    } catch (e : Exception) {
      // A failed request is only logged and processResult is not called.
      UtilsV4.logException(Exception("$TAG start. ${e.message}"))
    } finally {
      // Runs after success or failure, even if preExecute itself threw.
      postExecute?.run()
    }
  }

  interface Service {
    @POST("baseball/use_double_coupon")
    fun getResult(): Deferred<UseDoubleCouponResult>
  }
}
