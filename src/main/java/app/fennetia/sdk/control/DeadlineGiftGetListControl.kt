/*
 * Requests one page of deadline gifts by list type and start offset, records when a response
 * arrived, and routes the page to a DeadlineGiftPageFragment. A first page and a later page go to
 * different fragment methods. preExecute and postExecute bracket the whole request in the same way
 * as the other controls.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.fragment.DeadlineGiftPageFragment
import app.fennetia.sdk.result.DeadlineGiftGetListResult
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute

import java.util.Date

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object DeadlineGiftGetListControl {

    private val TAG = DeadlineGiftGetListControl::class.java.name

    private interface Service {
        @FormUrlEncoded
        @POST("deadline_gift/get_list")
        fun getResult(
                @Field("list_type")
                listType: String?,
                @Field("start")
                start: Int): Deferred<DeadlineGiftGetListResult?>
    }

    fun start(
            fragment: DeadlineGiftPageFragment,
            retrofit: Retrofit,
            preExecute: Execute?,
            postExecute: Execute?,
            type: String,
            start: Int): Job {
        return launch(UI) {
            try {
                preExecute?.run()
                val service = retrofit.create<Service>(Service::class.java)
                // type is sent as the form field list_type and start as the field start, so the
                // server receives the same offset that decides the branch below.
                val result = service.getResult(type, start).await()
                val date = Date()
                // The timestamp is saved before the null check, so it is updated even when the
                // body is null and processing then fails.
                FenneTiaSharedPreferences.setDeadlineGiftHotTimeStamp(fragment.context, date.time)
                // An offset of zero or less counts as a first page and goes to processResult. For
                // example, start=20 goes to processMoreResult instead. A null result throws at !!
                // in either branch and is logged.
                if (start <= 0) {
                    fragment.processResult(type, result!!)
                } else {
                    fragment.processMoreResult(type, result!!)
                }
            } catch (e: Exception) {
                UtilsV4.logException(Exception("$TAG start. ${e.message}"))
            } finally {
                postExecute?.run()
            }
        }
    }
}
