/*
 * A UnityPlayer that sends messages into Unity, tracks a game status string and holds one pending
 * rewarded-video type shared across instances.
 */
package app.free.fun.lucky.game.sdk;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class UnityManager extends UnityPlayer {
    public static String STATUS_GAMING = "STATUS_GAMING";
    public static String STATUS_IDLE = "STATUS_IDLE";
    public static int vidType = -1; ///payload of the reward vid set by Android Client and send to Unity
    public String gameStatus = "";

    public UnityManager(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    /**
     * Returns the status most recently stored by setGameStatus, not a reply to the message just
     * sent.
     */
    public String UnitySendMessageExtension(String gameObject, String method, String msg) {
        UnitySendMessage(gameObject, method, msg);
        return gameStatus;
    }

    public void setGameStatus(String status) {
        gameStatus = status;
    }

    public static void setVidType(int _vidType) {
        vidType = _vidType;
    }

    public static int getVidType() {
        return vidType;
    }

    public static void onRewardedVideoCompleted() {
        // -1 means no reward is pending, so nothing is sent.
        if (vidType == -1) {
            return;
        }

        // Sends the type as a decimal string, then resets it to -1, so each set value is delivered
        // at most once.
        UnitySendMessage("FunctionCaller", "onRewardedVideoCompleted", "" + vidType);
        vidType = -1;
    }
}
