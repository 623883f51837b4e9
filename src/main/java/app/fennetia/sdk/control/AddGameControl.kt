/*
 * Posts game_type 0 and game_num 1 to bibibobo/add_game_record and passes the returned
 * AddGameResult to the activity on the main thread. Errors are caught and logged rather than
 * propagated, and postExecute runs in finally, so it follows preExecute whatever the outcome.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.AddGameResult
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object AddGameControl {
    private val TAG = AddGameControl::class.java.name

    internal interface Service {
        @FormUrlEncoded
        @POST("bibibobo/add_game_record")
        fun getResult(@Field("game_type") game_type: Int, @Field("game_num") game_num: Int) : Deferred<AddGameResult>
    }

    fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?) = launch(UI) {
        try {
            preExecute?.run()
            val service = retrofit.create(Service::class.java)
            val result = service.getResult(0, 1).await()
            // Reached only after the request succeeds, so failures never reach processResult.
            activity.processResult(result)
        } catch (exception: Exception) {
            UtilsV4.logException(Exception("$TAG start. ${exception.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
