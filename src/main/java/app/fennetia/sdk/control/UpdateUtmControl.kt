/*
 * Reports the stored campaign, source and medium names for the current user to the server. A
 * coroutine on the UI dispatcher reads these values and the user id from shared preferences, then
 * posts them as form fields and suspends until the reply arrives. preExecute and postExecute
 * bracket the whole sequence.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.UtmUpdateResult
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object UpdateUtmControl {

  private val TAG = this::class.java.name

  fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute : Execute?, postExecute : Execute?) = launch(UI) {
    try {
      preExecute?.run()
      val service = retrofit.create(UpdateUtmControl.Service::class.java)
      val utmCampaignName = FenneTiaSharedPreferences.getCampaignName(activity)
      val utmSourceName = FenneTiaSharedPreferences.getSourceName(activity)
      val utmMediumName = FenneTiaSharedPreferences.getMediumName(activity)
      val user_id = FenneTiaSharedPreferences.getUserId(activity)
      // Arguments are passed in medium, campaign, source order to match the Service parameters,
      // not the order they were read above; swapping them would send each value under the wrong
      // field name.
      val result = service.getResult(user_id, utmMediumName, utmCampaignName, utmSourceName).await()
    } catch (e : Exception) {
      // Errors from reading preferences or from the request are only logged and never rethrown to
      // the caller.
      UtilsV4.logException(Exception("$TAG start. ${e.message}"))
    } finally {
      // Runs after success or failure, even if preExecute itself threw.
      postExecute?.run()
    }
  }

  interface Service {

    @FormUrlEncoded
    @POST("user/update_utm_medium")
    fun getResult(
      @Field("user_id") user_id: Int,
      @Field("utm_medium") utm_medium: String,
      @Field("utm_campaign") utm_campaign: String,
      @Field("utm_source") utm_source: String
    ): Deferred<UtmUpdateResult>
  }
}
