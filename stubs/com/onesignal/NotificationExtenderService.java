// Stand-in for the OneSignal 3.x client's NotificationExtenderService (com.onesignal), which can't be
// had in a form that fits (the served build extends the old support library's NotificationCompat).
// An Android service: each start intent carries one push (extras "title", "body" and
// "additionalData", a JSON object as text); the subclass processes it, and when it does not show
// the notification itself the service shows it. displayNotification does the local work for real:
// it builds the notification through the extender and posts it with NotificationManager. Its
// content intent starts this service again with that push and ACTION_OPENED: opening it hands the
// push to OneSignal's opened handler and opens the app.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public abstract class NotificationExtenderService extends Service {
    static final String CHANNEL_ID = "notifications";
    static final String ACTION_OPENED = "com.onesignal.NotificationOpened";

    private static final Random random = new Random();

    private Intent currentIntent;
    private OSNotificationPayload currentPayload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("additionalData");
            if (data != null) {
                try {
                    payload.additionalData = new JSONObject(data);
                } catch (JSONException e) {
                    Log.w(OneSignal.TAG, "additionalData is no JSON object", e);
                }
            }
            if (ACTION_OPENED.equals(intent.getAction())) {
                OneSignal.notificationOpened(this, payload);
                stopSelf(startId);
                return START_NOT_STICKY;
            }
            OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
            receivedResult.payload = payload;
            currentIntent = intent;
            currentPayload = payload;
            if (!onNotificationProcessing(receivedResult)) {
                displayNotification(new OverrideSettings());
            }
            currentIntent = null;
            currentPayload = null;
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Shows the push being processed; its id is never 0. */
    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        Context context = getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setAutoCancel(true);
        if (currentPayload != null) {
            builder.setContentTitle(currentPayload.title).setContentText(currentPayload.body);
        }
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        int id = random.nextInt(Integer.MAX_VALUE - 1) + 1;
        if (currentIntent != null) {
            Intent open = new Intent(currentIntent).setClass(context, getClass()).setAction(ACTION_OPENED);
            builder.setContentIntent(PendingIntent.getService(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());

        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        return result;
    }
}
