// Stand-in for the OneSignal 3.x client's OSNotificationDisplayedResult (com.onesignal), which can't
// be had in a form that fits: the Android id a shown notification was posted under.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
