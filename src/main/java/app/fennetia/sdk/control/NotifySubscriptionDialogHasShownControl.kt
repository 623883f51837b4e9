/*
 * Sends a POST with no parameters to user/subscription_ad_shown on a coroutine launched on the UI
 * context. A debug log marks each start, the optional preExecute hook runs before the request, and
 * postExecute runs in finally after either success or failure.
 */
package app.fennetia.sdk.control

import android.util.Log
import app.fennetia.sdk.result.NotifySubscriptionDialogHasShownResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.control.Execute
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Retrofit
import retrofit2.http.POST

object NotifySubscriptionDialogHasShownControl {

	private val TAG = NotifySubscriptionDialogHasShownControl::class.java.name

	fun start(retrofit: Retrofit, preExecute: Execute?, postExecute: Execute?): Job {
		return launch(UI) {
			try {
				Log.d(TAG, "NotifySubscriptionDialogHasShownControl.start")
				preExecute?.run()
				val service = retrofit.create(Service::class.java)
				val result = service.getResult().await()
			} catch (e: Exception) {
				// Any exception, including one from preExecute, is caught here, and only its
				// message text is carried into the logged Exception.
				UtilsV4.logException(Exception("$TAG start. ${e.message}"))
			} finally {
				postExecute?.run()
			}
		}
	}

	internal interface Service {

		@POST("user/subscription_ad_shown")
		fun getResult(): Deferred<NotifySubscriptionDialogHasShownResult?>
	}
}
