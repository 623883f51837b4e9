/*
 * Runs FenneTiaNotificationExtender as a started service with the extras a push carries. The
 * posted notifications are then read from the shadow NotificationManager, and the per-type id from
 * FenneTiaSharedPreferences. The tests show three things. A payload is processed only after
 * setInitialized(true), and two pushes of one type leave a single notification. Tapping it runs
 * the same service again, which clears the stored id before HostExampleActivity is started.
 */
package app.free.fun.lucky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenneTiaNotificationExtenderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // as OneSignal's service hands a push to the extender
    private void push(String additionalData) {
        Intent intent = new Intent(app, FenneTiaNotificationExtender.class)
                .putExtra("title", "Gift").putExtra("body", "New gift")
                .putExtra("additionalData", additionalData);
        // Each push builds a fresh service instance and runs onStartCommand once with start id 1,
        // so nothing carries over between pushes except what the service stored or posted.
        Robolectric.buildService(FenneTiaNotificationExtender.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void claimedPushIsShownWithTheAppIconAndReplacesTheLastOfItsType() {
        FenneTiaSharedPreferences.setInitialized(app, true);

        push("{\"FenneTia\":1,\"type\":\"daily\"}");
        push("{\"FenneTia\":1,\"type\":\"daily\"}");

        StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
        // Two pushes of the type "daily" leave exactly one notification, not two.
        assertEquals(1, shown.length);
        assertEquals(R.drawable.ic_stat_onesignal_default, shown[0].getNotification().getSmallIcon().getResId());
        assertEquals(shown[0].getId(), FenneTiaSharedPreferences.getOldNotificationId(app, "daily"));
    }

    @Test
    public void pushBeforeInitIsShownButItsPayloadIsNotProcessed() {
        push("{\"FenneTia\":1,\"type\":\"daily\"}");

        assertEquals(1, shadowOf(manager).getActiveNotifications().length);
        // 0 is what getOldNotificationId gives for a type with nothing stored, so before init the
        // payload left no record even though the notification was posted.
        assertEquals(0, FenneTiaSharedPreferences.getOldNotificationId(app, "daily"));
    }

    @Test
    public void openingAPostedPushHandsItsDataToFenneTiaAndOpensTheApp() throws Exception {
        FenneTiaSharedPreferences.setInitialized(app, true);
        push("{\"FenneTia\":1,\"type\":\"daily\"}");
        // Proves the id was stored first, so the 0 checked at the end means the open cleared it,
        // not that it was never set.
        assertNotEquals(0, FenneTiaSharedPreferences.getOldNotificationId(app, "daily"));

        PendingIntent open = shadowOf(manager).getActiveNotifications()[0].getNotification().contentIntent;
        open.send(); // the user taps it
        // The content intent starts a service, so Robolectric only records it; the next line runs
        // that service by hand with start id 2.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FenneTiaNotificationExtender.class, started).create().startCommand(0, 2);

        assertEquals("FenneTia.notificationOpened cleared its type", 0, FenneTiaSharedPreferences.getOldNotificationId(app, "daily"));
        assertEquals(HostExampleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
