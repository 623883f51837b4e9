// Stand-in for the OneSignal 3.x client's notification payload (com.onesignal), which can't be had in
// a form that fits: the title, body and additional data of a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
