/*
 * Reports earned baseball chances to the server and applies the returned player status to the main
 * page activity. start runs on the UI dispatcher: preExecute runs first, then the activity
 * computes a validation hash that is posted with chanceNum and isFullRefill. The awaited result
 * drives the HP update, the hash save and processResult. Errors are only logged, and postExecute
 * always runs in finally.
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

object EarnChanceBaseballControl {
    private val TAG: String = EarnChanceBaseballControl::class.java.name

    interface Service {
        @FormUrlEncoded
        @POST("baseball/earn_chance")
        fun getResult(@Field("chance_num") chanceNum: Int, @Field("full_refill") isFullRefill: Int,
                @Field("validation_hash") validationHash: String): Deferred<EarnEntryResult>
    }

    fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute: Execute?,
            postExecute: Execute?, chanceNum: Int, isFullRefill: Int): Job = launch(UI) {
        try {
            preExecute?.run()
            val service = retrofit.create(EarnChanceBaseballControl.Service::class.java)
            val validationHash = activity.calculateHash()

            val resultObj = service.getResult(chanceNum, isFullRefill, validationHash).await()
            // The remaining-chance counters change only on SUCCESS. player_status is asserted
            // non-null here, so a SUCCESS reply without it throws into the catch and skips
            // saveHashInfo and processResult.
            if (resultObj.status == "SUCCESS") {
                val playerStatus = resultObj.player_status!!
                activity.updateRemainHP(playerStatus.remain_chances, playerStatus.remain_refill_time,
                    playerStatus.refill_period, playerStatus.limited_chances)
            }
            // The returned validation_check is saved for every status, before processResult sees
            // the result.
            activity.saveHashInfo(resultObj.validation_check)
            activity.processResult(resultObj)
        } catch (e: Exception) {
            UtilsV4.logException(Exception("${TAG} start. ${e.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
