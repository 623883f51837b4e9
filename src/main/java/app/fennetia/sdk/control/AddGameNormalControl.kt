/*
 * Follows the same request flow as the football variant, but posts to casual_games/add_game_record
 * with only a game number, which the caller supplies as mGameNum. It runs on the UI thread, hands
 * the AddGameResult to activity.processResult, and logs failures prefixed with the object's class
 * name.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.AddGameResult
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

object AddGameNormalControl {
    private val TAG: String = AddGameNormalControl::class.java.name

    fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?, mGameNum: Int): Job = launch(UI) {
        try {
            preExecute?.run()

            val service = retrofit.create(Service::class.java)
            // mGameNum is sent unchanged as the game_num form field, with no range check here.
            val result = service.getResult(mGameNum).await()
            activity.processResult(result)
        } catch (e: Exception) {
            UtilsV4.logException(Exception(TAG + " start. " + e.message))
        } finally {
            // Runs even when the request or processResult throws.
            postExecute?.run()
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST("casual_games/add_game_record")
        fun getResult(
                @Field("game_num") gameNum: Int
        ): Deferred<AddGameResult>
    }
}
