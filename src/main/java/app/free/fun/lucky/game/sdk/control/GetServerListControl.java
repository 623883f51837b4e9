/*
 * Downloads the server list from a URL stored in FenneTiaSharedPreferences and passes the parsed
 * result to MainPageV4Activity.processResult. preExecute runs before the request is built.
 * postExecute runs in finish, ahead of CallbackWithRetry's own finish.
 */
package app.free.fun.lucky.game.sdk.control;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.result.GetServerListResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class GetServerListControl {

    private static final String TAG = GetServerListControl.class.getName();

    private interface Service {
        @GET
        Call<GetServerListResult> getResult(@Url String url);
    }

    public static void start(final MainPageV4Activity context,
                             Retrofit retrofit,
                             Execute preExecute,
                             Execute postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }
        Service service = retrofit.create(Service.class);
        // The URL is read on every call, so a newly stored value takes effect on the next start.
        // Because it goes through @Url, an absolute value overrides the Retrofit base URL.
        String url = FenneTiaSharedPreferences.getServerListUrl(context);
        Call<GetServerListResult> call = service.getResult(url);
        // Uses the two-argument CallbackWithRetry constructor, whereas the log controls pass two
        // extra boolean flags.
        call.enqueue(new CallbackWithRetry<GetServerListResult>(context, call) {
            @Override
            public void onResponse(Call<GetServerListResult> call, Response<GetServerListResult> response) {
                try{
                    if (response.isSuccessful()) {
                        // Only successful responses reach processResult. An IllegalStateException
                        // raised here is logged under TAG before the response is passed on to
                        // super.
                        context.processResult(response.body());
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
}
