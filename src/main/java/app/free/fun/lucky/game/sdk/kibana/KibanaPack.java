package app.free.fun.lucky.game.sdk.kibana;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends one GET to a ready-made URL off the main thread; the response is discarded.
 */
public class KibanaPack {
    String url;

    public KibanaPack(String url) {
        this.url = url;
    }

    public void send() {
        KibanaPackSendAsyncTask task = new KibanaPackSendAsyncTask();
        task.execute(new String[] { url });
    }

    private class KibanaPackSendAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

            Call call = client.newCall(request);
            try {
                // The response is closed without being read. A network failure is only printed,
                // so a lost event is never reported to the caller.
                call.execute().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
