/*
 * Saves the user's nickname, gender and age with a form-encoded POST to user/set_basic_information
 * and routes the result to whichever UI target was given. The two public overloads fix one target
 * to null and delegate to the three-target start. On a 2xx SUCCESS response it sets the
 * basic-information flag, stores the returned user information, may show a nickname error dialog,
 * and refreshes the individual page cover. It then passes the body to the fragment or adapter.
 * preExecute runs before the request, and postExecute runs in finish ahead of the base finish.
 */
package app.free.fun.lucky.game.sdk.control;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.adapter.DeadlineGiftListHotAdapter;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserSetBasicInformationResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserSetBasicInformationControl {
    private final static String TAG = UserSetBasicInformationControl.class.getName();

    private interface Service {
        @FormUrlEncoded
        @POST("user/set_basic_information")
        Call<UserSetBasicInformationResult> getResult(@Field("nickname") String nickname,
                                                      @Field("gender") int gender,
                                                      @Field("age") int age);
    }

    /**
     * Fragment overload: passes a null adapter, so only the fragment can receive the result.
     */
    public static void start(MainPageV4Activity _activity, Fragment _fragment,
                             Retrofit retrofit, Execute preExecute, Execute postExecute,
                             String nickname, int gender, int age) {
        start(_activity, _fragment, null, retrofit, preExecute, postExecute, nickname, gender, age);
    }

    /**
     * Adapter overload: passes a null fragment; the adapter is later cast to
     * DeadlineGiftListHotAdapter, so it must be that type.
     */
    public static void start(MainPageV4Activity _activity, RecyclerView.Adapter _adapter,
                             Retrofit retrofit, Execute preExecute, Execute postExecute,
                             String nickname, int gender, int age) {
        start(_activity, null, _adapter, retrofit, preExecute, postExecute, nickname, gender, age);
    }

    /**
     * Either target may be null; with both null, only preferences, any dialog and the cover update
     * are affected.
     */
    public static void start(final MainPageV4Activity _activity, Fragment _fragment,
                             RecyclerView.Adapter _adapter,
                             Retrofit retrofit, Execute preExecute, Execute postExecute,
                             String nickname, int gender, int age) {
        if (preExecute != null) {
            preExecute.run();
        }

        Call<UserSetBasicInformationResult> call = retrofit.create(Service.class).getResult(
                nickname,
                gender,
                age
        );
        // Two-argument CallbackWithRetry constructor, like the basic-information fetch.
        call.enqueue(new CallbackWithRetry<UserSetBasicInformationResult>(_activity, call) {
            @Override
            public void onResponse(Call<UserSetBasicInformationResult> call, Response<UserSetBasicInformationResult> response) {
                try {
                    if (response.isSuccessful()) {

                        // Flag and user information are saved before any dialog or cover update,
                        // so both see the new values even when a nickname error is reported.
                        if (response.body().getStatus().equals("SUCCESS")) {
                            FenneTiaSharedPreferences.setIsSetBasicInformation(_activity, true);
                            FenneTiaSharedPreferences.saveUserInformation(_activity, response.body());
                            // At most one dialog is shown: a non-null bad nickname takes
                            // precedence over the duplicated flag. Errors are examined only inside
                            // a SUCCESS status.
                            if (response.body().getErrors() != null) {
                                if (response.body().getErrors().getBad_nickname() != null) {
                                    SweetAlertDialogV4Factory.BadNicknameDialog(_activity).show();
                                } else if (response.body().getErrors().isDuplicated_nickname()) {
                                    SweetAlertDialogV4Factory.NicknameDuplicatedDialog(_activity).show();
                                }
                            }
                            if (_activity instanceof MainPageV4Activity) {
                                // Reads the activity's mIndividualPageFragment field and asks it
                                // to refresh its cover after the new user information is stored.
                                _activity.mIndividualPageFragment.updateCover();
                            }
                        }
                        // A Fragment of any other type is silently skipped, even when non-null.
                        if (_fragment != null && _fragment instanceof IndividualPageV4Fragment) {
                            ((IndividualPageV4Fragment) _fragment).processResult(response.body());
                        }
                        // The unchecked cast means a non-null adapter of another type would throw
                        // ClassCastException here, which the catch below does not cover.
                        if (_adapter != null) {
                            ((DeadlineGiftListHotAdapter) _adapter).processResult(response.body());
                        }
                    }
                } catch (IllegalStateException ex) {
                    UtilsV4.logException(new Exception(TAG + " start. " + ex.getMessage()));
                }

                // Runs after the try/catch, so the base handling happens for every response.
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
}
