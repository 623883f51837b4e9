/*
 * Same flow as the casual-game control, but posting to the football earn endpoint. The coroutine
 * launched on the UI dispatcher runs preExecute, builds the service, then sends the chance number,
 * the refill flag and the activity's hash. On a SUCCESS reply the remaining chances, refill time,
 * refill period and chance limit go to updateRemainHP. The returned validation_check is saved, and
 * the whole result is handed to processResult. postExecute always runs from finally.
 */
package app.fennetia.sdk.control

import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.result.EarnEntryResult
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object EarnChanceFootballControl {

    private interface Service {
        @FormUrlEncoded
        @POST("football/earn_chance")
        fun getResult(
            @Field("chance_num") chanceNum: Int,
            @Field("full_refill") isFullRefill: Int,
            @Field("validation_hash")
            validationHash:String
        ): Deferred<EarnEntryResult>
    }

    private val TAG: String = this::class.java.name

    fun start(
        activity: MainPageV4Activity,
        retrofit: Retrofit,
        preExecute: Execute?,
        postExecute: Execute?,
        chanceNum: Int,
        isFullRefill: Int
    ) = launch(UI) {
        try {

            preExecute?.run()
            val service = retrofit.create(Service::class.java)
            val validation_hash = activity.calculateHash()
            val result = service.getResult(chanceNum, isFullRefill,validation_hash).await()
            // Any other status skips the counter update but still saves the hash and processes the
            // result; a SUCCESS reply with a null player_status throws and skips both.
            if (result.status == "SUCCESS") {
                val remainChances = result.player_status!!.remain_chances
                val remainRefillTime = result.player_status!!.remain_refill_time
                val refillPeriod = result.player_status!!.refill_period
                val limitedChances = result.player_status!!.limited_chances
                activity.updateRemainHP(remainChances, remainRefillTime, refillPeriod, limitedChances)
            }

            activity.saveHashInfo(result.validation_check)
            activity.processResult(result)
        } catch (e: Exception) {
            // Network and parsing errors are only logged with this object's class name and never
            // rethrown, so the returned Job completes normally.
            UtilsV4.logException(Exception(TAG + " start. " + e.message))
        } finally {
            postExecute?.run()
        }
    }
}
