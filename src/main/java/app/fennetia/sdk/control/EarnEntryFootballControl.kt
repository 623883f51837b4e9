/*
 * Posts an entry-earning request to the football endpoint from a coroutine on the UI dispatcher
 * and passes the reply back to the calling activity. start runs the optional pre callback, builds
 * a Retrofit proxy for the nested Service, sends the entry count with a hash the activity
 * computes, then stores the returned check value and hands the result on. Errors are only logged,
 * and the post callback runs whether or not the request succeeds.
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

object EarnEntryFootballControl {
    private val TAG = EarnEntryFootballControl::class.java.name

    /**
     * 開始
     *
     *
     * ※通信処理実行前に preExecute、通信処理終了後に postExecute を呼び出す
     *
     * @param activity 呼び出し元 Activity
     * @param preExecute 通信前処理
     * @param postExecute 通信後処理
     */
    fun start(activity: MainPageV4Activity,
              retrofit: Retrofit,
              preExecute: Execute?,
              postExecute: Execute?,
              entryNum: Int) = launch(UI) {
        try {
            preExecute?.run()

            val apiSearchMatch = retrofit.create(Service::class.java)

            val hash = activity.calculateHash()
            // await suspends the coroutine without blocking the main thread, and any failure it
            // raises goes to the catch below.
            val response = apiSearchMatch.getResult(entryNum, hash).await()

            // The check value is saved before processResult, so it is kept even if processResult
            // throws.
            activity.saveHashInfo(response.validation_check)

            activity.processResult(response)

        } catch (e: Exception) {
            UtilsV4.logException(Exception("$TAG start. ${e.message}"))
        } finally {
            //----------------------------------------------------//
            // postExecute
            //----------------------------------------------------//
            postExecute?.run()
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST("football/earn_entry")
        fun getResult(@Field("entry_num") entryNum: Int,
                      @Field("validation_hash") validationHash: String
        ): Deferred<EarnEntryResult>
    }
}
