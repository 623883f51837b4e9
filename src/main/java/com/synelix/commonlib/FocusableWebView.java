/*
 * A WebView that takes focus when pressed or released and reports itself as a text editor, so a
 * soft keyboard can open for fields in its page. It also carries a first-load flag and its hosting
 * dialog, which the dialog code sets and reads.
 */
package com.synelix.commonlib;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FocusableWebView extends WebView {
    public static final String BLANK_PAGE_URL = "about:blank";

    public boolean isFirstTime = true;
    public Dialog myDialog;

    public FocusableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FocusableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableWebView(Context context) {
        super(context);
    }

    public void loadBlankPage() {
        loadUrl(BLANK_PAGE_URL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only press and release request focus; moves and other actions go straight to the WebView
        // handler.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!hasFocus()) {
                    requestFocus();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
