// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers), which can't be had: it logs
// the events it receives with android.util.Log instead of sending them.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "logCustom " + event.getName());
    }
}
