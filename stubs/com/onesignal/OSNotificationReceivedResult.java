// Stand-in for the OneSignal 3.x client's OSNotificationReceivedResult (com.onesignal), which can't
// be had in a form that fits: a push as it arrives, before it is shown.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
