// Stand-in for the Galdelia SDK (com.galdelia.android.GaldeliaSDK), which can't be had: one
// instance per process that logs its key and its connect call and connects to nothing.
package com.galdelia.android;

import android.content.Context;
import android.util.Log;

public class GaldeliaSDK {
    private static GaldeliaSDK sInstance;

    private final String apiKey;

    private GaldeliaSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized GaldeliaSDK getInstance(Context context, String apiKey) {
        if (sInstance == null) {
            sInstance = new GaldeliaSDK(apiKey);
        }
        return sInstance;
    }

    public void connect() {
        Log.i("GaldeliaSDK", "connect " + apiKey);
    }
}
