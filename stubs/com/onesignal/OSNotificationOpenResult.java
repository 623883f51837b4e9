// Stand-in for the OneSignal 3.x client's OSNotificationOpenResult (com.onesignal), which can't be
// had in a form that fits: a notification the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotificationPayload payload;
}
