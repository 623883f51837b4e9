/*
 * A non-cancelable dialog that shows a progress bar and a numeric label. It builds on
 * MySweetAlertDialog with the title and confirm button turned off, and passes the progress layout
 * as custom content, which is inserted when show() runs. Callers push values through
 * updateProgress.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

public class MySweetProgressDialog extends MySweetAlertDialog {

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private View mContentView;
    private int mProgress;
    private Context mContext;

    public MySweetProgressDialog(Context context) {
        super(context, MySweetAlertDialog.NORMAL_TYPE);
        mContext = context;
        mProgress = 0;
        disableTitle();
        disableConfirmButton();
        setCancelable(false);
        // The bar and label are found on this inflated tree rather than through the dialog, so
        // updateProgress works even before show().
        mContentView = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_progress, null);
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.dialog_progress_progress_pb);
        mProgressText = (TextView) mContentView.findViewById(R.id.dialog_progress_progress_tv);
        setContentView(mContentView);
    }


    // Progress only ever moves forward
    public void updateProgress(int progress) {
        // A value equal to or below the last accepted one is ignored. With mProgress at 40,
        // updateProgress(30) changes nothing, while updateProgress(55) sets both the bar and the
        // label to 55.
        if (progress > mProgress) {
            mProgress = progress;
            mProgressBar.setProgress(progress);
            mProgressText.setText(String.valueOf(progress));
        }
    }
}
