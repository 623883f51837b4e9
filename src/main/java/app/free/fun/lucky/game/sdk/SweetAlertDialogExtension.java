/*
 * A SweetAlertDialog that, each time it is shown, sets the body text to 17sp and hides the title
 * view.
 */
package app.free.fun.lucky.game.sdk;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SweetAlertDialogExtension extends SweetAlertDialog {
    public SweetAlertDialogExtension(Context context) {
        super(context);
    }

    public SweetAlertDialogExtension(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public void show() {
        super.show();
        // The views are looked up after super.show(), once the dialog has been shown.
        TextView body = (TextView) findViewById(R.id.content_text);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        TextView title = (TextView) findViewById(R.id.title_text);
        // The title is always hidden, so any title text set on the dialog is not visible.
        title.setVisibility(android.view.View.GONE);
    }
}
