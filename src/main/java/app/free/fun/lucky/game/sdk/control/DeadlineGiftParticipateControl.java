/*
 * Submits a participation in a deadline gift, through two overloads. The adapter overload sends
 * the caller's entry count and stores seven result values in shared preferences. It then passes
 * entryNum to the activity's sendEntryEntryToUnity and gives the result to the adapter. The
 * fragment overload always sends one entry, stores only four of those values and gives the result
 * to the fragment. Both send good_impressions derived from the stored recent-backfill value, with
 * entries fixed at 10. Both use the default retry callback, with messages shown.
 */
package app.free.fun.lucky.game.sdk.control;

import android.app.Activity;

import app.fennetia.sdk.result.DeadlineGiftGetListResult;
import app.fennetia.sdk.result.DeadlineGiftParticipateResult;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.adapter.DeadlineGiftListHotAdapter;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DeadlineGiftParticipateControl {

    private static final String TAG = DeadlineGiftParticipateControl.class.getName();

    private interface Service {

        /**
         * Form-encoded POST whose five int fields are always sent, in the order of the parameters.
         */
        @POST("deadline_gift/participate_v2")
        @FormUrlEncoded
        Call<DeadlineGiftParticipateResult> getResult(@Field("d_gift_id") int d_gift_id,
                                                      @Field("version") int version,
                                                      @Field("good_impressions") int goodImpressions,
                                                      @Field("entries") int entries,
                                                      @Field("enter_entry_num") int enterEntryNumber);


    }

    /**
     * Adapter overload: gift supplies the id sent to the server. position, holder, isFreeHunt and
     * mGiftName are only passed through to the adapter after a successful response.
     */
    public static void start(final MainPageV4Activity activity,
                             final DeadlineGiftListHotAdapter adapter,
                             Retrofit retrofit,
                             final Execute preExecute,
                             final Execute postExecute,
                             final DeadlineGiftGetListResult.GiftListBean gift,
                             final int position,
                             final DeadlineGiftListHotAdapter.NormalItemViewHolder holder,
                             final boolean isFreeHunt,
                             final String mGiftName, final int entryNum) {
        if (preExecute != null) {
            preExecute.run();
        }

        Service service = retrofit.create(Service.class);
        // good_impressions is 10 minus the stored recent backfill, read with a default of 10. With
        // nothing stored it is 0; with a stored 3 it is 7.
        Call<DeadlineGiftParticipateResult> call =
                service.getResult(gift.getId(),
                        UtilsV4.getVersionCode(),
                        10 - FenneTiaSharedPreferences.getRecentBackfill(activity, 10),
                        10,
                        entryNum);

        call.enqueue(new CallbackWithRetry<DeadlineGiftParticipateResult>(activity, call) {

            @Override
            public void onResponse(Call<DeadlineGiftParticipateResult> call,
                                   Response<DeadlineGiftParticipateResult> response) {
                try {
                    if (response.isSuccessful()) {
                        DeadlineGiftParticipateResult result = response.body();

                        // All preference writes finish before the activity and adapter calls, so
                        // anything reading these preferences during those calls sees the new
                        // values.
                        FenneTiaSharedPreferences.setEnteredTimes(
                                activity, result.getEntered_times());
                        FenneTiaSharedPreferences.setFreeEntryLimit(activity, result.getFree_entry_limit());
                        // hasEntered is set to true on every successful response, whatever counts
                        // the result holds.
                        FenneTiaSharedPreferences.setHasEntered(activity, true);
                        FenneTiaSharedPreferences.setScratchEntriesToReceive(activity, result.getEntries_to_scratchoff());
                        FenneTiaSharedPreferences.setRemainTime(activity, result.getRemain_refill_time());
                        FenneTiaSharedPreferences.setTimePeriod(activity, result.getRefill_period());
                        FenneTiaSharedPreferences.setEntryUpperBound(activity, result.getLimited_entry());
                        activity.sendEntryEntryToUnity(entryNum);
                        adapter.processResult(result, gift, position, holder, isFreeHunt,mGiftName);
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from any of these steps is only logged, so
                    // super.onResponse still runs and decides whether to finish or retry.
                    UtilsV4.logException(new Exception(TAG + " start. " + e.getMessage()));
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
     * Fragment overload: takes a bare gift id and reports only to the fragment. It sends nothing
     * to the activity.
     */
    public static void start(Activity activity,
                             final DeadlineGiftFragment fragment,
                             Retrofit retrofit,
                             final Execute preExecute,
                             final Execute postExecute,
                             int giftId) {
        if (preExecute != null) {
            preExecute.run();
        }

        // This path always submits exactly one entry, while entries stays at 10 as in the other
        // overload.
        final int numEntry = 1;
        Service service = retrofit.create(Service.class);
        Call<DeadlineGiftParticipateResult> call = service.getResult(giftId,
                UtilsV4.getVersionCode(),
                10 - FenneTiaSharedPreferences.getRecentBackfill(activity, 10),
                10,
                numEntry);

        call.enqueue(new CallbackWithRetry<DeadlineGiftParticipateResult>(activity, call) {

            @Override
            public void onResponse(Call<DeadlineGiftParticipateResult> call,
                                   Response<DeadlineGiftParticipateResult> response) {
                try {
                    if (response.isSuccessful()) {
                        DeadlineGiftParticipateResult result = response.body();

                        // Only four preference values are written here. Refill time, refill period
                        // and the entry upper bound keep their previous stored values.
                        FenneTiaSharedPreferences.setEnteredTimes(
                                activity, result.getEntered_times());
                        FenneTiaSharedPreferences.setFreeEntryLimit(activity, result.getFree_entry_limit());
                        FenneTiaSharedPreferences.setHasEntered(activity, true);
                        FenneTiaSharedPreferences.setScratchEntriesToReceive(activity, result.getEntries_to_scratchoff());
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
    }
}
