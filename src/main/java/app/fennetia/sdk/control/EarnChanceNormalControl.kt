/*
 * Sends a chance-earning request signed with a hash from the activity, then hands the reply back
 * to the activity on the UI thread. The activity supplies the hash before the request. Afterwards
 * it receives the reply's validation_check and then the full result, in that order. On success the
 * player's remaining-chance figures are pushed to it first. preExecute and postExecute bracket the
 * whole sequence.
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

object EarnChanceNormalControl {
  private val TAG = EarnChanceNormalControl::class.java.name

  private interface Service {
    @FormUrlEncoded
    @POST("casual_games/earn_chance")
    fun getResult(@Field("chance_num") chanceNum: Int, @Field("full_refill") fullRefill: Int, @Field("validation_hash") hash: String): Deferred<EarnEntryResult>
  }

  fun start(
    activity: MainPageV4Activity,
    retrofit: Retrofit,
    preExecute: Execute?,
    postExecute: Execute?,
    chanceNum: Int, isFullRefill: Int): Job = launch(UI) {
    try {
      preExecute?.run()

      val service = retrofit.create(EarnChanceNormalControl.Service::class.java)
      val hash = activity.calculateHash()
      val result = service.getResult(chanceNum, isFullRefill, hash).await()
      if(result.status == "SUCCESS") {
        // This runs only when status is SUCCESS. A missing player_status throws a
        // NullPointerException here, which the catch below logs, and saveHashInfo and
        // processResult are then skipped.
        activity.updateRemainHP(result.player_status!!.remain_chances, result.player_status!!.remain_refill_time, result.player_status!!.refill_period, result.player_status!!.limited_chances)
      }
      activity.saveHashInfo(result.validation_check)
      activity.processResult(result)
    } catch (exception: Exception) {
      UtilsV4.logException(Exception("$TAG start. " + exception.message))
    } finally {
      postExecute?.run()
    }
  }
}
