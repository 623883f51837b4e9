// Stand-in for the OneSignal 3.x client (com.onesignal.OneSignal) as this app calls it. The served
// 3.x build is made for the old support library, which this project does not use. There is no push
// server here: the local work is real (init, a player id kept in preferences, cancelling a posted
// notification, handing an opened one to the opened handler and opening the app); tags are only
// logged.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    static final String TAG = "OneSignal";

    static Context appContext;
    static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.Notification;
    static NotificationOpenedHandler notificationOpenedHandler;
    private static final List<IdsAvailableHandler> pendingIdsHandlers = new ArrayList<>();

    /**
     * Only Notification exists in this stub; the real enum also has None and InAppAlert.
     */
    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.Notification;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public void init() {
            List<IdsAvailableHandler> pending;
            synchronized (OneSignal.class) {
                appContext = context;
                inFocusDisplayOption = displayOption;
                notificationOpenedHandler = openedHandler;
                pending = new ArrayList<>(pendingIdsHandlers);
                pendingIdsHandlers.clear();
            }
            Log.i(TAG, "init, in focus: " + displayOption);
            for (IdsAvailableHandler handler : pending) {
                idsAvailable(handler);
            }
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Calls back on the main thread with this install's player id and no push registration id (no
     * push service here); before init the handler waits for init.
     */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        final Context context;
        synchronized (OneSignal.class) {
            if (appContext == null) {
                pendingIdsHandlers.add(handler);
                return;
            }
            context = appContext;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(playerId(context), null);
            }
        });
    }

    /**
     * The id is a random UUID made and kept locally, whereas the real client gets its player id
     * from OneSignal's server.
     */
    private static String playerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String id = prefs.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", id).apply();
        }
        return id;
    }

    /** A posted notification was opened: the opened handler gets it, then the app's launcher opens. */
    static void notificationOpened(Context context, OSNotificationPayload payload) {
        NotificationOpenedHandler handler = notificationOpenedHandler;
        if (handler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.payload = payload;
            handler.notificationOpened(result);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void sendTags(JSONObject tags) {
        Log.i(TAG, "sendTags " + tags);
    }

    public static void cancelNotification(int id) {
        Context context = appContext;
        if (context == null) {
            Log.w(TAG, "cancelNotification before init");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
