/*
 * Intercepts each incoming OneSignal notification and displays it with the app's own small icon.
 * It then hands the original payload and the displayed notification's id to
 * FenneTia.onNotificationProcessing.
 */
package app.free.fun.lucky.game;

import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.free.fun.lucky.game.sdk.FenneTia;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

public class FenneTiaNotificationExtender extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();

        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
            }
        };

        // displayNotification applies the extender and returns the Android id that FenneTia
        // receives.
        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        if(FenneTia.onNotificationProcessing(getApplicationContext(), receivedResult, displayedResult.androidNotificationId)) {
            // do nothing for now
        }

        // Returning true stops OneSignal from showing a second, default copy.
        return true;
    }
}
