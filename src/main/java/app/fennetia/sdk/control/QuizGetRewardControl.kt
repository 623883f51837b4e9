/*
 * Reports a watched rewarded video to the server and refreshes the player's remaining chances in
 * the activity. start runs on the main thread: it calls preExecute, then posts vidType with a hash
 * from calculateHash. From the awaited reply it updates HP only on SUCCESS and stores
 * validation_check through saveHashInfo.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.QuizGetRewardResult
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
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

object QuizGetRewardControl {

  private val TAG = QuizGetRewardControl::class.java.name

  fun start( activity: MainPageV4Activity, retrofit: Retrofit,
             preExecute: Execute?, postExecute: Execute?,
             vidType: Int ): Job = launch(UI) {
    try {
      preExecute?.run()
      val service = retrofit.create(Service::class.java)
      val hash = activity.calculateHash()
      val result = service.getResult( vidType, hash ).await()
      // On SUCCESS player_status must be present. If it is null, the first !! throws, the catch
      // logs it, and neither updateRemainHP nor saveHashInfo runs.
      if ( result.status == "SUCCESS" ) {
        activity.updateRemainHP( result.player_status!!.remain_chances,
                                        result.player_status!!.remain_refill_time,
                                        result.player_status!!.refill_period,
                                        result.player_status!!.limited_chances )
      }
      // This runs for any reply status, as long as nothing above threw.
      activity.saveHashInfo( result.validation_check )
    } catch ( e: Exception ) {
      UtilsV4.logException(Exception( TAG + " start. " + e.message ))
    } finally {
      // Runs after success and after any caught exception.
      postExecute?.run()
    }
  }

  private interface Service {
    @FormUrlEncoded
    @POST("rewarded_video/back_rewarded_video_log")
    fun getResult( @Field("vid_type") vidType: Int,
                   @Field("validation_hash") validationHash: String):
            Deferred<QuizGetRewardResult>
  }

}
