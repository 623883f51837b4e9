/*
 * Reports a found egg number to the server in a coroutine on the UI dispatcher. Unlike the entry
 * controls, it takes no callbacks and no activity, and errors are only logged.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.EasterFindEggResult
import app.free.`fun`.lucky.game.sdk.UtilsV4

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object EasterFindEggControl {
    private val TAG = EasterFindEggControl::class.java.name

    fun start(retrofit: Retrofit, egg: Int) = launch(UI) {
        try {
            val apiSearchMatch = retrofit.create(Service::class.java)
            // The parsed reply is awaited but discarded, so nothing on the client reacts to it.
            apiSearchMatch.getResult(egg).await()
        } catch (e: Exception) {
            UtilsV4.logException(Exception("$TAG start. ${e.message}"))
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST("free_gift/get_2019_easter_egg")
        fun getResult(@Field("egg") egg: Int): Deferred<EasterFindEggResult>
    }
}
