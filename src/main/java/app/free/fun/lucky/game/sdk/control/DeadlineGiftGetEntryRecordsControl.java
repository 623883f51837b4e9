/*
 * Fetches the entry records and passes a successful body to the given history fragment. It uses
 * the two-argument retry callback: up to two retries, with messages shown for a 500, for no
 * response and for exhausted retries. The method returns the Call it first enqueued. Each retry
 * enqueues a clone that is held inside the callback.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.fennetia.sdk.result.DeadlineGiftGetEntryRecordsResult;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.fragment.HuntHistoryV4Fragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.POST;

public class DeadlineGiftGetEntryRecordsControl {

    private static final String TAG = DeadlineGiftGetEntryRecordsControl.class.getName();

    private interface Service {

        @POST("deadline_gift/get_entry_records")
        Call<DeadlineGiftGetEntryRecordsResult> getResult();
    }

    /**
     * preExecute runs synchronously before the request. postExecute runs when the callback
     * finishes, whether on success, a non-500 error or exhausted retries.
     */
    public static Call<DeadlineGiftGetEntryRecordsResult> start(final Activity activity,
                                                                final HuntHistoryV4Fragment fragment,
                                                                Retrofit retrofit,
                                                                final Execute preExecute,
                                                                final Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        Call<DeadlineGiftGetEntryRecordsResult> call = service.getResult();

        call.enqueue(new CallbackWithRetry<DeadlineGiftGetEntryRecordsResult>(activity, call) {

            @Override
            public void onResponse(Call<DeadlineGiftGetEntryRecordsResult> call,
                                   Response<DeadlineGiftGetEntryRecordsResult> response) {
                // An IllegalStateException from the fragment's handler is only logged, so
                // super.onResponse still decides between finish and retry.
                try {
                    if (response.isSuccessful()) {
                        DeadlineGiftGetEntryRecordsResult result = response.body();
                        fragment.processResult(result);
                    }
                } catch (IllegalStateException e) {
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
                }

                super.onResponse(call, response);
            }

            @Override
            public void finish() {
                // postExecute runs before the base finish marks the callback done and unregisters
                // it.
                if (postExecute != null) {
                    postExecute.run();
                }

                super.finish();
            }
        });

        return call;
    }
}
