/*
 * Posts one notification whenever a refill alarm broadcast arrives, building it through
 * NotificationHelper's manager and channel builder. It always uses id 1, so a new alert replaces
 * one still showing instead of stacking.
 */
package app.free.fun.lucky.game.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the refill alarms set by MainPageV4Activity.startAlarm and posts the full-HP
 * notification.
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.getManager().notify(1, notificationHelper.getChannelNotification().build());
    }
}
