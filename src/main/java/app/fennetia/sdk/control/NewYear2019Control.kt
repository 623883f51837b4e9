/*
 * Posts a form with the given date and delay to free_gift/get_2019_new_year_gift, then passes the
 * parsed result with month and day to MainPageV4Activity.processResult. The work runs in a
 * coroutine launched on the UI context, and the returned Job lets the caller cancel it.
 */
package app.fennetia.sdk.control

import app.fennetia.sdk.result.NewYear2019Result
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

object NewYear2019Control {

	private val TAG = NewYear2019Control::class.java.name

	fun start(mActivity: MainPageV4Activity, retrofit: Retrofit,
			preExecute: Execute?, postExecute: Execute?, date: String,
			delay: Int, month: Int, day: Int): Job {
		return launch(UI) {
			try {
				preExecute?.run()
				val service = retrofit.create(Service::class.java)
				val result = service.getResult(date, delay).await()
				// month and day are not sent to the server; they only travel alongside the result
				// to the activity.
				mActivity.processResult(result, month, day)
			} catch (e: Exception) {
				UtilsV4.logException(Exception("$TAG start. ${e.message}"))
			} finally {
				postExecute?.run()
			}
		}
	}

	internal interface Service {

		@POST("free_gift/get_2019_new_year_gift")
		@FormUrlEncoded
		fun getResult(
				@Field("date") date: String,
				@Field("test_3f1KgfwGARtgragraGF") delay: Int
		): Deferred<NewYear2019Result>
	}
}
