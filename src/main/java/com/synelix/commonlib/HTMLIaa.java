/*
 * Shows a web page in a sized dialog without a title bar. HtmlIaaParameters reads a title and URL
 * from a JSON object or from shared preferences and checks that both are non-blank. show builds
 * the dialog, loads the URL into a FocusableWebView and sends each navigation the page requests
 * through shouldOverrideUrlLoadingTemplate. With the immediately flag the dialog appears at once;
 * otherwise it appears when the first page finishes loading.
 */
package com.synelix.commonlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONObject;

class HTMLIaa extends AbstractIaa {
    private static final String TAG = "HTMLIaa";
    private final HtmlIaaParameters parameters;

    HTMLIaa(HtmlIaaParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * This writes into the shared parameters object, so every later show on this instance uses the
     * new value.
     */
    void setImmediately(boolean bool) {
        this.parameters.immediately = bool;
    }

    String getUrl() {
        return this.parameters.url;
    }

    String getTitle() {
        return this.parameters.title;
    }

    @Override
    public void show(final Context activityContext, final CommonLib.CommonLibIAACallback callback) {

        final String url = parameters.url;
        final String title = parameters.title;
        final boolean immediately = parameters.immediately;
        // The context must be an Activity; any other type throws ClassCastException here.
        final Activity presentingActivity = (Activity) activityContext;

        // Any dialog from an earlier show is closed and the field is cleared before a new dialog
        // is built.
        dismissIaa();

        alertDialog = new Dialog(presentingActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(com.synelix.commonlib.R.layout.html_iaa_dialog);
        // Without a window, the soft-input, background and size settings below cannot apply, so
        // nothing is shown; alertDialog still holds the unshown dialog.
        if (alertDialog.getWindow() == null) {
            Log.e(TAG, "alertDialog window is null");
            return;
        }
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Point dialogSize = getHtmlIaaDialogSize(presentingActivity);
        // A zero side means the window manager was missing, and the dialog is never shown.
        if (dialogSize.x == 0 || dialogSize.y == 0) {
            return;
        }
        alertDialog.getWindow().setLayout(dialogSize.x, dialogSize.y);
        final FocusableWebView focusableWebView = (FocusableWebView) alertDialog.findViewById(com.synelix.commonlib.R.id.iaaWebView);
        final TextView closeTextView = (TextView) alertDialog.findViewById(com.synelix.commonlib.R.id.closeIaaDialogTextView);
        final TextView headerTextView = (TextView) alertDialog.findViewById(com.synelix.commonlib.R.id.iaaDialogHeaderTextView);
        headerTextView.setText(title);
        focusableWebView.getSettings().setJavaScriptEnabled(true);
        // With no cache, each show fetches the page fresh.
        focusableWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        focusableWebView.setWebChromeClient(new WebChromeClient());
        // This static call turns on remote debugging for every WebView in the process, but only on
        // debuggable builds at API 19 or higher.
        if (Build.VERSION.SDK_INT >= 19
                && (presentingActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A cancel by Back or an outside touch loads a blank page, so the closed page does not
        // keep running.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                focusableWebView.loadBlankPage();
            }
        });

        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusableWebView.loadBlankPage();
                dismissIaa();
            }
        });

        // In immediate mode the activity is checked once, before anything loads; in deferred mode
        // it is checked when a page finishes.
        if (immediately) {
            if (!CommonLib.isActivityActive(presentingActivity)) {
                return;
            }
            focusableWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return shouldOverrideUrlLoadingTemplate(presentingActivity, callback, view, url);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    return shouldOverrideUrlLoadingTemplate(presentingActivity, callback, view, url);
                }
            });
            focusableWebView.myDialog = alertDialog;
            focusableWebView.loadUrl(url);

            // show can throw, for example when the activity's window token is no longer valid; the
            // exception is only printed and the dialog stays hidden.
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            focusableWebView.myDialog = alertDialog;
            focusableWebView.loadUrl(url);
            // The view is inflated new on each show, so isFirstTime starts true and the dialog is
            // shown after the first finished load only.
            focusableWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The page may finish after the activity is gone, so the dialog is not shown
                    // then.
                    if (!CommonLib.isActivityActive(presentingActivity)) {
                        return;
                    }
                    if (focusableWebView.isFirstTime) {
                        focusableWebView.isFirstTime = false;
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return shouldOverrideUrlLoadingTemplate(presentingActivity, callback, view, url);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    return shouldOverrideUrlLoadingTemplate(presentingActivity, callback, view, url);
                }

            });
        }
    }

    private boolean shouldOverrideUrlLoadingTemplate(Activity presentingActivity, CommonLib.CommonLibIAACallback callback, WebView view, String url) {
        if (callback != null)
            return callback.shouldOverrideUrlLoading(presentingActivity, view, url);

        if(url.contains("market://")) {
            dismissIaa();
        }

        return new CommonLib.CommonLibIAACallback().shouldOverrideUrlLoading(presentingActivity, view, url);
    }

    /**
     * Width is 90% of the screen; height is 16:9 of that width plus the close bar, capped at
     * screen height minus the status bar and an 8dp margin. A capped height makes the width be
     * recomputed from it. Example: 1080x1920 screen, 63px bar, 21px margin, 120px close bar: width
     * 972, height 1728+120=1848 > 1836, so the height becomes 1836 and the width
     * 1716/1.777778=965.
     */
    private Point getHtmlIaaDialogSize(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            Log.e(TAG, "context windowManager is null");
            return new Point(0, 0);
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int statusBarHeight = 0;
        // If the platform has no such dimen, the id is 0 and no status bar height is subtracted.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        int margin = (int) CommonLib.convertDpToPixel(8f, activity);
        int cancelHeight = activity.getResources().getDimensionPixelSize(R.dimen.iaa_webview_dialog_cancel_height);

        // Web content keeps a 16:9 (portrait) ratio, plus the close bar; shrink to fit the screen height
        int maxHeight = size.y - statusBarHeight - margin;
        int width = size.x * 9 / 10;
        int height = (int) (1.777778f * width) + cancelHeight;
        if (height > maxHeight) {
            height = maxHeight;
            width = (int) ((height - cancelHeight) / 1.777778f);
        }
        return new Point(width, height);
    }

    // === HTML IAA ===
    static class HtmlIaaParameters {

        private final String title;
        private final String url;
        private final boolean isValid;
        /**
         * Neither constructor sets this; only setImmediately changes it.
         */
        private boolean immediately = false;

        /**
         * optString yields an empty string for a missing key, which checkValid rejects; only this
         * form trims the URL it stores.
         */
        HtmlIaaParameters(Activity activity, JSONObject jsonObject) {
            title = jsonObject.optString(activity.getString(R.string.iaa_title));
            url = jsonObject.optString(activity.getString(R.string.iaa_url)).trim();
            isValid = checkValid();
        }

        /**
         * Missing preference keys give null, which checkValid also rejects; here the stored URL is
         * not trimmed.
         */
        HtmlIaaParameters(Context context, SharedPreferences sp) {
            title = sp.getString(context.getString(R.string.pref_key_setting_iaa_title), null);
            url = sp.getString(context.getString(R.string.pref_key_setting_iaa_url), null);
            isValid = checkValid();
        }

        boolean getIsValid() {
            return isValid;
        }

        /**
         * Called once in each constructor, so isValid reflects the values read at construction.
         */
        private boolean checkValid() {
            return !(url == null || url.trim().isEmpty() || title == null || title.trim().isEmpty());
        }
    }

}
