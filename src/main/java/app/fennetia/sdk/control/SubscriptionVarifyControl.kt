/*
 * Sends a subscription's id, token and package name to the server for receipt verification and
 * passes the parsed result to the billing manager. start launches a coroutine on the UI dispatcher
 * that runs the optional pre-hook, builds a service from the private interface, waits on the POST,
 * and then processes the result.
 */
package app.fennetia.sdk.control

import android.util.Log

import app.fennetia.sdk.result.SubscriptionVarifyResult
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.billing.BillingManager
import app.free.`fun`.lucky.game.sdk.control.Execute

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Subscriptionのレシート検証
 */
object SubscriptionVarifyControl {

    private val TAG = SubscriptionVarifyControl::class.java.name

    fun start(          billingManager:BillingManager,
                        retrofit: Retrofit,
                        preExecute:Execute?,
                        postExecute: Execute?,
                        subscriptionId:String,
                      subscriptionToken:String,
                        packageName:String):Job{
        return launch(UI){
            try {
                Log.d(TAG,"SubscriptionVarifyControl.start")
                if(preExecute != null) preExecute.run()
                val service = retrofit.create(Service::class.java)
                // await suspends the coroutine, not the UI thread, until the request completes.
                val result:SubscriptionVarifyResult = service.getResult(subscriptionId, subscriptionToken, packageName).await()
                billingManager.processResult(result,subscriptionId)
            }catch (e:Exception){
                // Only the message is kept in the new exception, not the original stack trace.
                UtilsV4.logException(Exception("$TAG start. ${e.message}"))
            }finally {
                // Runs after success or any caught exception, including one thrown by preExecute,
                // so both hooks always run as a pair.
                if(postExecute != null) postExecute.run()
            }
        }
    }

    /**
     * SubscriptionVarify Apiの定義
     */
    private interface Service {
        @FormUrlEncoded
        @POST("user/subscription_verify")
        fun getResult(@Field("subscription_id") subscriptionId: String,
                      @Field("subscription_token") subscriptionToken: String,
                      @Field("package_name") packageName:String): Deferred<SubscriptionVarifyResult>
    }
}
