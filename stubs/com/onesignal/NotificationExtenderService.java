// Stand-in for the OneSignal 3.x client's NotificationExtenderService (com.onesignal), which can't be
// had in a form that fits (the served build extends the old support library's NotificationCompat).
// An Android service: each start intent carries one push (extras "title", "body" and
// "additionalData", a JSON object as text); the subclass processes it, and when it does not show
// the notification itself the service shows it. displayNotification does the local work for real:
// it builds the notification through the extender and posts it with NotificationManager.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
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

    private static final Random random = new Random();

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
            OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
            receivedResult.payload = payload;
            currentPayload = payload;
            if (!onNotificationProcessing(receivedResult)) {
                displayNotification(new OverrideSettings());
            }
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
        manager.notify(id, builder.build());

        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        return result;
    }
}
