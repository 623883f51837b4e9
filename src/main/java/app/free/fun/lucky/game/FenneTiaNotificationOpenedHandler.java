/*
 * Receives OneSignal notification-open callbacks and passes each result, with the context stored
 * at construction, to FenneTia.notificationOpened; nothing here acts on the boolean it returns.
 */
package app.free.fun.lucky.game;

import android.content.Context;

import app.free.fun.lucky.game.sdk.FenneTia;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class FenneTiaNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    Context mContext;

    public FenneTiaNotificationOpenedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult osNotificationOpenResult) {
        if (FenneTia.notificationOpened(mContext, osNotificationOpenResult)) {
        }
    }
}
