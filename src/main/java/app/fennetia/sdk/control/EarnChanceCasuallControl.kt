/*
 * Asks the server's casual-game earn endpoint for extra play chances and applies the reply to the
 * calling activity. start launches a coroutine on the UI dispatcher. It runs preExecute, then
 * posts the chance count, the refill flag and a hash computed by the activity. On a SUCCESS status
 * it pushes the four player status values into updateRemainHP. Whatever the status,
 * validation_check is saved before processResult receives the result, and postExecute runs in the
 * finally block even when the request throws.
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

object EarnChanceCasuallControl {

    private interface Service {
        @FormUrlEncoded
        @POST("bibibobo/earn_chance")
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
            // Only the exact string SUCCESS updates the counters, and player_status must then be
            // non-null; a null throws here, skipping saveHashInfo and processResult and landing in
            // the catch.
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
            // Any failure is reduced to one logged exception made of TAG and the message, and is
            // not rethrown.
            UtilsV4.logException(Exception(TAG + " start. " + e.message))
        } finally {
            postExecute?.run()
        }
    }
}
