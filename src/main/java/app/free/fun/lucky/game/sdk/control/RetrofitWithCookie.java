/*
 * Builds a Retrofit instance whose OkHttp client keeps one session cookie in SharedPreferences and
 * attaches it to every request. AddCookiesInterceptor runs first and adds the saved value as a
 * Cookie header. ReceivedCookiesInterceptor then performs the call and stores the value from the
 * response's Set-Cookie headers. Gson parses the response bodies into result classes, and the
 * coroutine adapter lets service methods return Deferred.
 */
package app.free.fun.lucky.game.sdk.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.experimental.CoroutineCallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWithCookie {
    private OkHttpClient mOkHttpClient;
    private static String RETROFFIT_SHARED_PREFERENCE= "FenneTia_RetrofitSharedPreference";
    private static String COOKIE = "Cookie";
    private Context mContext;
    /**
     * Applies in seconds to both the connect and the read timeout.
     */
    private static int TIMEOUT = 25;
    private Retrofit mRetrofit;

    /**
     * Retrofit requires url to end with a slash, otherwise baseUrl throws
     * IllegalArgumentException. Relative paths such as those in ServiceUrl are appended to it.
     */
    public RetrofitWithCookie(Context context, String url){
        mContext = context;
        // OkHttp runs application interceptors in the order they are added. The outgoing header is
        // therefore added before the inner interceptor proceeds to the network.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .client(mOkHttpClient)
                .baseUrl(url)
                .build();

    }

    public Retrofit getRetrofit(){
        return mRetrofit;
    }

    private void saveUserCookie(String cookie){
        // Mode 0 is Context.MODE_PRIVATE. getUserCookie reads from the same file and key.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(RETROFFIT_SHARED_PREFERENCE, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COOKIE, cookie);
        // commit writes synchronously on the OkHttp thread that is handling the response.
        editor.commit();
    }

    private String getUserCookie(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(RETROFFIT_SHARED_PREFERENCE, 0);
        return sharedPreferences.getString(COOKIE, "");
    }

    private class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                for (String header : originalResponse.headers("Set-Cookie")) {
                    // Keeps only the text before the first space, so "sid=abc; Path=/" is stored
                    // as "sid=abc;". With several Set-Cookie headers, each one overwrites the
                    // previous, and only the last is kept.
                    saveUserCookie(header.split(" ")[0]);
                }
            }
            return originalResponse;
        }
    }

    private class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // addHeader keeps any Cookie header already on the request and adds this one beside
            // it.
            builder.addHeader(COOKIE, getUserCookie());
            return chain.proceed(builder.build());
        }
    }
}
