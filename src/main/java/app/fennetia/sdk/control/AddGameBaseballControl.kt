/*
 * Posts a fixed game_type 0 and game_num 1 to baseball/add_game_record and hands the parsed
 * AddGameResult to the activity's processResult. The coroutine runs on the UI dispatcher, so
 * processResult and both hooks execute on the main thread; postExecute sits in finally, so it
 * follows preExecute even when the request throws.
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

object AddGameBaseballControl {
    private val TAG = AddGameBaseballControl::class.java.name

    internal interface Service {
        @FormUrlEncoded
        @POST("baseball/add_game_record")
        fun getResult(@Field("game_type") game_type: Int, @Field("game_num") game_num: Int) : Deferred<AddGameResult>
    }

    fun start(activity: MainPageV4Activity, retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?) = launch(UI) {
        try {
            preExecute?.run()
            val service = retrofit.create(Service::class.java)
            val result = service.getResult(0, 1).await()
            // Skipped when the request or parsing throws, so the activity only ever receives a
            // completed result.
            activity.processResult(result)
        } catch (exception: Exception) {
            // Prefixing the class name lets log entries tell this control apart from the others.
            UtilsV4.logException(Exception("$TAG start. ${exception.message}"))
        } finally {
            postExecute?.run()
        }
    }
}
