// Stand-in for the ad-auction SDK's entry point (com.valtator.Nimbus), which can't be had: it keeps
// the keys and test mode it is given and logs through android.util.Log.
package com.valtator;

import android.content.Context;
import android.util.Log;

public final class Nimbus {
    static String sPublisherKey;
    static String sApiKey;
    static boolean sTestMode;

    private Nimbus() {
    }

    public static void initialize(Context context, String publisherKey, String apiKey) {
        sPublisherKey = publisherKey;
        sApiKey = apiKey;
        log(Log.INFO, "initialized for " + publisherKey);
    }

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static void log(int priority, String message) {
        Log.println(priority, "Nimbus", message);
    }
}
