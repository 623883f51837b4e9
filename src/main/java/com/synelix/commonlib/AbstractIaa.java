/*
 * Base for in-app dialogs that share one Dialog field: a subclass's show builds and shows
 * alertDialog, and dismissIaa closes it, then clears the field.
 */
package com.synelix.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

abstract class AbstractIaa {
    protected Dialog alertDialog;

    abstract void show(Context activityContext, CommonLib.CommonLibIAACallback callback);

    boolean isShowingIaa() {
        return alertDialog != null && alertDialog.isShowing();
    }

    void dismissIaa() {
        try {
            if (isShowingIaa()) {
                // The dialog's context is cast to ContextWrapper, and its base context is checked
                // so that a dialog owned by an inactive activity is left undismissed.
                Context context = ((ContextWrapper) alertDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (CommonLib.isActivityActive((Activity) context)) {
                        alertDialog.dismiss();
                    }
                } else {
                    alertDialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even when dismissal is skipped or throws, so the next show never sees a
            // stale dialog.
            alertDialog = null;
        }
    }
}
