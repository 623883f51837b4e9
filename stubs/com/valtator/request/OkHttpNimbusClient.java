// Stand-in for the ad-auction SDK's OkHttpNimbusClient (com.valtator.request.OkHttpNimbusClient),
// which can't be had: it keeps the HTTP client and Gson it is given; the stand-in service sends
// nothing.
package com.valtator.request;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class OkHttpNimbusClient {
    static OkHttpClient sOkHttpClient;
    static Gson sGson;

    private OkHttpNimbusClient() {
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static void setGson(Gson gson) {
        sGson = gson;
    }
}
