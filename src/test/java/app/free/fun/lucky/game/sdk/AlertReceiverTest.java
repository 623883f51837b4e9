/*
 * Sends the broadcast addressed to AlertReceiver and checks the notification it posts under id 1.
 * That notification must use NotificationHelper's channel and the app's small icon, and tapping it
 * must open MainPageV4Activity.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.free.fun.lucky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    @Test
    public void refillAlarmPostsTheFullChancesNotification() {
        Application app = RuntimeEnvironment.getApplication();

        // the broadcast the refill alarm's PendingIntent sends
        app.sendBroadcast(new Intent(app, AlertReceiver.class));
        // The receiver runs only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager manager =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // getNotification returns null if nothing was posted under id 1, so a missing notification
        // fails on the next line with a NullPointerException.
        Notification notification = manager.getNotification(1);
        assertEquals(NotificationHelper.channelID, notification.getChannelId());
        assertEquals(R.drawable.ic_stat_onesignal_default, notification.getSmallIcon().getResId());
        assertEquals(MainPageV4Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
