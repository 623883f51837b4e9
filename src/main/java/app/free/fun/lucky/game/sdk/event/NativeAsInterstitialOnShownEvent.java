/*
 * Carries the Dialog that was just shown, so whoever receives this event can reach that dialog.
 */
package app.free.fun.lucky.game.sdk.event;

import android.app.Dialog;

public class NativeAsInterstitialOnShownEvent {
    private Dialog mDialog;

    public NativeAsInterstitialOnShownEvent(Dialog dialog) {
        mDialog = dialog;
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
