/*
 * Builds AlertDialogs whose body is a WebView loading a URL, with a single OK button.
 * WebViewAlertDialog does the work. Each other method only picks the URL, either from a string
 * resource or from values read through FenneTiaSharedPreferences, and passes it in. Every dialog
 * is returned created but not shown, so the caller must call show().
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

public class AlertDialogV4Factory {

    public static AlertDialog WebViewAlertDialog(Context context, String webUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the dialog builder supplies the container when the view
        // is set.
        View rootView = inflater.inflate(R.layout.fennetia_dialog_webview, null);
        builder.setView(rootView);

        // A null listener means tapping OK simply closes the dialog, which AlertDialog buttons do
        // by default.
        builder.setPositiveButton(context.getString(R.string.fennetia_button_ok), null);
        WebView webView = (WebView) rootView.findViewById(R.id.dialog_webview_wv);
        WebSettings webSettings = webView.getSettings();
        // Caching is turned off both through the app cache and through the cache mode, so each
        // dialog fetches the page fresh instead of showing stored content.
        webView.getSettings().setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Loading starts here, before the dialog is created or shown, so the page may already be
        // loading when the caller displays it.
        webView.loadUrl(webUrl);
        AlertDialog dialog = builder.create();
        return dialog;
    }


    public static AlertDialog ShowAnnouncement(Context context, String announcementUrl) {
        AlertDialog dialog = WebViewAlertDialog(context, announcementUrl);
        return dialog;
    }

    public static AlertDialog TellUsWhatYouWantDialog(Context context) {
        // This URL comes from a string resource, unlike the methods below, which read theirs from
        // stored preferences.
        AlertDialog dialog = WebViewAlertDialog(context, context.getString(R.string.fennetia_fragment_individualpage_tell_us_what_you_want_url));
        return dialog;
    }

    public static AlertDialog TermsOfUseAlertDialog(Context context) {
        AlertDialog dialog = WebViewAlertDialog(context, FenneTiaSharedPreferences.getTermOfUse(context));
        return dialog;
    }

    public static AlertDialog GiveawayDisclaimerAlertDialog(Context context) {
        AlertDialog dialog = WebViewAlertDialog(context, FenneTiaSharedPreferences.getGiveawayDisclaimer(context));
        return dialog;
    }

    public static AlertDialog GiveawayRulesAlertDialog(Context context) {
        AlertDialog dialog = WebViewAlertDialog(context, FenneTiaSharedPreferences.getGiveawayRules(context));
        return dialog;
    }

    public static AlertDialog ProductDisclaimerAlertDialog(Context context) {
        AlertDialog dialog = WebViewAlertDialog(context, FenneTiaSharedPreferences.getProductDisclaimer(context));
        return dialog;
    }
}
