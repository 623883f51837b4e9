/*
 * Requests a promo link for a gift and routes the parsed result to either the Facebook or the
 * Messenger share-dialog handler in SweetAlertDialogV4Factory. Both entry points post the same
 * form fields to INVITES_GET_PROMO_LINK_V2. They differ only in the messenger flag, 0 or 1, and in
 * which handler receives the body. Each runs preExecute synchronously, enqueues the call, and runs
 * postExecute from finish before CallbackWithRetry's own finish.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.result.InvitesGetPromoLinkResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InvitesGetPromoLinkV4Control {
    private static final String TAG = InvitesGetPromoLinkV4Control.class.getName();

    private interface TutorialService {
        @FormUrlEncoded
        @POST(ServiceUrl.INVITES_GET_PROMO_LINK_V2)
        Call<InvitesGetPromoLinkResult> getResult(@Field("gift_id") int giftId, @Field("app_version") int appVersion, @Field("messenger") int isMessenger, @Field("tutorial") int isTutorial);
    }

    private interface Service {
        @FormUrlEncoded
        @POST(ServiceUrl.INVITES_GET_PROMO_LINK_V2)
        Call<InvitesGetPromoLinkResult> getResult(@Field("gift_id") int giftId, @Field("app_version") int appVersion, @Field("messenger") int  isMessenger);
    }

    /**
     * giftTaskId is sent as gift_id. The activity is captured by the callback and later handed to
     * processFacebookResult, once the response arrives.
     */
    public static void startForFacebookShareDialog(final Activity activity,
                                                   Retrofit retrofit,
                                                   Execute preExecute,
                                                   Execute postExecute,
                                                   int giftTaskId,
                                                   int appVersion) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // The third argument, messenger=0, marks this request as the Facebook variant.
        Call<InvitesGetPromoLinkResult> call = service.getResult(giftTaskId, appVersion, 0);
        call.enqueue(new CallbackWithRetry<InvitesGetPromoLinkResult>(activity, call) {
            @Override
            public void onResponse(Call<InvitesGetPromoLinkResult> call, Response<InvitesGetPromoLinkResult> response) {
                try{
                    if (response.isSuccessful()) {
                        // The body is processed only for 2xx responses. An IllegalStateException
                        // from the handler is logged under TAG, and super.onResponse still runs
                        // afterwards.
                        SweetAlertDialogV4Factory.processFacebookResult(activity, response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                if (postExecute != null) {
                    postExecute.run();
                }
                super.finish();
            }
        });
    }

    /**
     * Same steps as startForFacebookShareDialog, with the same parameter order and the same
     * callback wiring.
     */
    public static void startForMessengerShareDialog(final Activity activity,
                                                   Retrofit retrofit,
                                                   Execute preExecute,
                                                   Execute postExecute,
                                                   int giftTaskId,
                                                   int appVersion) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // messenger=1 selects the Messenger variant; the gift id and version are sent exactly as
        // in the Facebook path.
        Call<InvitesGetPromoLinkResult> call = service.getResult(giftTaskId, appVersion, 1);
        call.enqueue(new CallbackWithRetry<InvitesGetPromoLinkResult>(activity, call) {
            @Override
            public void onResponse(Call<InvitesGetPromoLinkResult> call, Response<InvitesGetPromoLinkResult> response) {
                try{
                    if (response.isSuccessful()) {
                        // Uses the same success guard and logging as the Facebook path, but the
                        // body goes to processMessengerResult.
                        SweetAlertDialogV4Factory.processMessengerResult(activity, response.body());
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }
                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute runs before super.finish, so the caller's post step happens before
                // the retry callback completes.
                if (postExecute != null) {
                    postExecute.run();
                }
                super.finish();
            }
        });
    }

}
