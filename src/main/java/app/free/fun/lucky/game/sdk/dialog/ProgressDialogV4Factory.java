/*
 * Creates a ProgressDialog with a transparent theme that the user cannot cancel. It is returned
 * without being shown.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import app.free.fun.lucky.game.R;

public class ProgressDialogV4Factory {

    public static ProgressDialog TransparentProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.TransparentTheme);
        // Neither the back button nor a tap outside can dismiss it. Only code can.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return progressDialog;
    }
}
