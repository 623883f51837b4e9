/*
 * Sends a form-encoded POST to football/add_game_record on the Android UI thread and passes the
 * decoded AddGameResult to the activity. preExecute runs first, and postExecute runs in finally,
 * so it runs after both success and failure.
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

object AddGameFootballControl {
    private val TAG: String = AddGameFootballControl::class.java.name

    /**
     * Returns the launched Job so a caller can cancel it. Any exception, including one thrown by
     * preExecute, skips processResult and is only logged.
     */
    fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job = launch(UI) {
        try {
            preExecute?.run()

            val service = retrofit.create(Service::class.java)
            // Sends the fixed values 0 and 1 as the game_type and game_num fields; await suspends
            // without blocking the UI thread.
            val result = service.getResult(0, 1).await()
            activity.processResult(result)
        } catch (e: Exception) {
            UtilsV4.logException(Exception(TAG + " start. " + e.message))
        } finally {
            postExecute?.run()
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST("football/add_game_record")
        fun getResult(
                @Field("game_type") gameType: Int,
                @Field("game_num") gameNum: Int
        ): Deferred<AddGameResult>
    }
}
