/*
 * Extends the SweetAlert dialog with layout options. Setter calls only record them, and show()
 * applies them to the library's views after super.show() has built those views, so setters must be
 * called before show(). In order, show() pads the root layout, restyles the three buttons, hides
 * the title, resizes the content text, restyles or hides the confirm button, widens its padding,
 * inserts a custom content view in place of the text, and fixes the dialog width. Only
 * removeConfirmButton acts at once, and it needs the views to exist already.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.UtilsV4;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MySweetAlertDialog extends SweetAlertDialog {


    private boolean mShowTitle = true;
    private boolean mCustomConfirmButton = false;
    private boolean mHideCustomConfirmButton = false;
    /**
     * -1 means keep the library's content text size.
     */
    private int mCustomContentTextSize = -1;
    private int mConfirmBackgroundResource;
    private int mDialogWidth;
    /**
     * A custom body view that replaces the content text. show() inserts it into the root layout.
     */
    private View mCustomContentView = null;
    private boolean mLargerConfirmButton = false;
    private boolean mMediumDialog = false;

    public MySweetAlertDialog(Context context) {
        super(context);
    }

    public MySweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }


    public void disableTitle() {
        mShowTitle = false;
    }

    // Stores the view; it is inserted into the dialog layout in show()
    @Override
    public void setContentView(View customContentView) {
        // super.setContentView is not called, so the library's own dialog layout stays in place
        // and this view is added into it later.
        mCustomContentView = customContentView;
    }

    public void setConfirmButtonBackgroundResource(int resId) {
        mCustomConfirmButton = true;
        mConfirmBackgroundResource = resId;
    }

    public void disableConfirmButton() {
        mHideCustomConfirmButton = true;
    }

    @Override
    public SweetAlertDialog setContentTextSize(int size) {
        mCustomContentTextSize = size;
        return this;
    }

    public void setLargerConfirmButton() {
        mLargerConfirmButton = true;
    }

    /**
     * maxWidth is in pixels. show() assigns it as the root layout's width.
     */
    public void useMediumDialog(int maxWidth) {
        mMediumDialog = true;
        mDialogWidth = maxWidth;
    }

    /**
     * Hides the confirm button and removes whatever view is currently last in the root layout. The
     * views exist only once the dialog is built, so call this after show(). Each call removes one
     * more child.
     */
    public void removeConfirmButton() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.loading);
        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setVisibility(View.GONE);
        layout.removeViewAt(layout.getChildCount() - 1);
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        return super.setCancelText(text);
    }

    @Override
    public void show() {
        // super.show() must run first, because it builds the layout that every findViewById below
        // relies on.
        super.show();
        LinearLayout layout = (LinearLayout) findViewById(R.id.loading);
        // These are raw pixels, not dp, so the padding's visual size varies with screen density.
        layout.setPadding(20, 20, 20, 20);
        setButtonTextSize();

        if (!mShowTitle) {
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setVisibility(View.GONE);
        }
        if (mCustomContentTextSize != -1) {
            TextView content = (TextView) findViewById(R.id.content_text);
            content.setTextSize(mCustomContentTextSize);
        }
        if (mCustomConfirmButton) {
            Button confirmButton = (Button) findViewById(R.id.confirm_button);
            confirmButton.setBackgroundResource(mConfirmBackgroundResource);
        }
        if (mHideCustomConfirmButton) {
            Button confirmButton = (Button) findViewById(R.id.confirm_button);
            confirmButton.setVisibility(View.GONE);
            // The same removal as removeConfirmButton. It runs before the custom view is inserted,
            // so it shifts the index used below.
            layout.removeViewAt(layout.getChildCount() - 1);
        }

        if (mLargerConfirmButton) {
            Button confirmButton = (Button) findViewById(R.id.confirm_button);
            // 64 dp of padding is converted to pixels for the left and right sides. Top and bottom
            // padding are set to 0.
            confirmButton.setPadding((int) UtilsV4.convertDpToPixel(getContext(), 64), 0, (int) UtilsV4.convertDpToPixel(getContext(), 64), 0);
        }
        LinearLayout loading = (LinearLayout) findViewById(R.id.loading);
        Log.d(MySweetAlertDialog.class.getSimpleName(), String.valueOf(loading.getChildCount()));
        if (mCustomContentView != null) {
            // A view can have only one parent, so it is detached first. This allows show() to run
            // again with the same view.
            if (mCustomContentView.getParent() != null) {
                ((ViewGroup) mCustomContentView.getParent()).removeView(mCustomContentView);
            }
            // Inserted just before the current last child. For example, if the root has 4
            // children, the view goes to index 3.
            loading.addView(mCustomContentView, loading.getChildCount() - 1);
            TextView content = (TextView) findViewById(R.id.content_text);
            content.setVisibility(View.GONE);
        }

        // Fixes the root layout's width to the stored pixel value and resets its height to wrap
        // content.
        if (mMediumDialog) {
            ViewGroup.LayoutParams layoutParams = loading.getLayoutParams();
            layoutParams.width = mDialogWidth;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            loading.setLayoutParams(layoutParams);
        }


    }

    /**
     * Gives all three buttons text size 14 and a height of 32 dp. Only the cancel button gets a 20
     * dp right margin and a gray background. The new layout params replace the ones from the
     * layout, and confirm and neutral share a single params object.
     */
    private void setButtonTextSize() {
        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        Button neutralButton = (Button) findViewById(R.id.neutral_button);
        confirmButton.setTextSize(14);
        cancelButton.setTextSize(14);
        neutralButton.setTextSize(14);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) UtilsV4.convertDpToPixel(getContext(), 32));
        LinearLayout.LayoutParams layoutParamsMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) UtilsV4.convertDpToPixel(getContext(), 32));

        layoutParamsMargin.setMargins(0, 0, (int) UtilsV4.convertDpToPixel(getContext(), 20), 0);
        confirmButton.setLayoutParams(layoutParams);
        cancelButton.setLayoutParams(layoutParamsMargin);
        neutralButton.setLayoutParams(layoutParams);

        cancelButton.setBackground(getContext().getResources().getDrawable(R.drawable.gray_button_background));

    }
}
