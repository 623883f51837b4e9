/*
 * Wraps a Context to build notifications on one fixed channel. On Android 8.0 and later, the
 * constructor registers that channel as high importance with no sound. A helper must therefore be
 * constructed before a notification from getChannelNotification is posted through getManager.
 */
package app.free.fun.lucky.game.sdk;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.free.fun.lucky.game.R;

public class NotificationHelper extends ContextWrapper {
    /**
     * Channel settings are fixed by the system once created, so changing them takes a new id
     * rather than editing this one.
     */
    public static final String channelID = "QUIZ_07";
    public static final String channelName = "QUIZ";
    private NotificationManager mManager;

    public NotificationHelper(Context base) {
        super(base);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel();
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {

        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
        // A null sound keeps the channel silent even at high importance.
        channel.setSound(null,null);
        getManager().createNotificationChannel(channel);
    }

    public NotificationManager getManager() {
        // Looked up once and cached for later calls.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationCompat.Builder getChannelNotification() {
        // A tap opens MainPageV4Activity, clearing activities above an existing instance and
        // reusing it if it is already on top.
        PendingIntent pi = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainPageV4Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0
        );

        // The Japanese title says stamina is fully restored and the text invites the player to
        // play now; auto-cancel removes the notification when it is tapped.
        return new NotificationCompat.Builder(getApplicationContext(), channelID)
                .setContentTitle("体力が全回復されました")
                .setContentText("今すぐゲームに挑戦しよう！")
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setAutoCancel(true)
                .setContentIntent(pi);
    }
}
