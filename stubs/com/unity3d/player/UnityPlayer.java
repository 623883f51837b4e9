// Stand-in for the Unity player (com.unity3d.player.UnityPlayer), the engine that hosts the game
// view; the engine can't be had. Only what the app calls: a plain view for the game container, one
// solid colour (the engine draws nothing here) so the game's place can be seen, and
// UnitySendMessage keeps every message in order in `messages` so a run can show what the app told
// the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    /** Every message sent to the game, oldest first. */
    public static final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());

    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String text;

        Message(String gameObject, String method, String text) {
            this.gameObject = gameObject;
            this.method = method;
            this.text = text;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + text + ")";
        }
    }

    public UnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
        // Unity renders the game here; this stub draws nothing but the background.
        setBackgroundColor(0xFF2E7D32);
        if (contextWrapper instanceof Activity) {
            currentActivity = (Activity) contextWrapper;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        // Unity calls that method on the scene's GameObject; this stub only records and logs.
        Message message = new Message(gameObject, method, text);
        messages.add(message);
        Log.i(TAG, "UnitySendMessage " + message);
    }

    public View getView() {
        return this;
    }

    public SharedPreferences getSettings() {
        return getContext().getSharedPreferences(getContext().getPackageName() + ".unityplayer", 0);
    }

    public void init(int glesMode, boolean translucent) {
        Log.i(TAG, "init " + glesMode + " " + translucent);
    }

    /**
     * Unity pauses the engine here; this stub, like resume and quit, only logs.
     */
    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged " + configuration);
    }
}
