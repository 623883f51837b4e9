/*
 * Static helpers for the app's screens. They cover network checks, toasts and the keyboard,
 * opening store listings with a market-scheme first try and a web fallback, turning UTC timestamp
 * strings into local display text, and dp/pixel conversion. They also check installed packages,
 * read the name parameter of promo links, log to Crashlytics and build a remote-image announcement
 * dialog. GROUP_TAG is the one piece of shared state; setGroupTag feeds getGroupTag, getGroupId
 * and getLogPrefix.
 */
package app.free.fun.lucky.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.free.fun.lucky.game.R;

import com.crashlytics.android.Crashlytics;
import com.synelix.commonlib.RoundedCornersTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class UtilsV4 {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // offline; otherwise the network must also report connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(MainPageV4Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing is hidden when no view has focus, because the window token comes from the
        // focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void goToStore(Context context) {
        String pkg = getPackageName(context);
        // The market scheme needs a store app to handle it. ActivityNotFoundException switches to
        // the web listing, and the fallback call itself is not guarded.
        try {
            context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
            );
        }
    }

    public static void goToSpecificStore(Context context, String id, String afSubParam) {
        try {
            // afSubParam is appended right after the id with no separator, so it must carry its
            // own; the web fallback drops it.
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id + afSubParam))
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
            );
        }
    }

    public static String getLocaleCode() {
        // Upper-cased country code such as "TW"; it can be empty when the locale has no country.
        return Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
    }

    public static String convertTime(String tx) {
        SimpleDateFormat apiDate = new SimpleDateFormat("MM/dd @ HH:mm");
        // Only TW and JP locales drop the "@" between date and time.
        if (getLocaleCode().equals("TW") || getLocaleCode().equals("JP")) {
            apiDate = new SimpleDateFormat("MM/dd HH:mm");
        }
        try {
            // Input is read as UTC without milliseconds first; a string with a ".SSS" part fails
            // at the dot and falls through to the second pattern.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // apiDate uses the device's default time zone, so the shown time is local.
            return apiDate.format(simpleDateFormat.parse(tx));
        } catch (ParseException ex) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                return apiDate.format(simpleDateFormat.parse(tx));
            } catch (ParseException e) {

            }
        }

        // Reached only when neither pattern parses; callers get an empty string, not an exception.
        return "";
    }

    /**
     * Uses the same two-pattern parse as convertTime but outputs only the date, year-first for TW.
     */
    public static String convertDate(String tx) {
        SimpleDateFormat prettyDate = new SimpleDateFormat("MM/dd/yyyy");

        if(getLocaleCode().equals("TW")) {
            prettyDate = new SimpleDateFormat("yyyy/MM/dd");
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return prettyDate.format(simpleDateFormat.parse(tx));
        } catch (ParseException ex) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                return prettyDate.format(simpleDateFormat.parse(tx));
            } catch (ParseException e) {

            }
        }

        return "";
    }

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(Context context, float dp) {
        // Multiplies by screen density; at density 2.0, 50 dp gives 100 px.
        float px = getDensity(context) * dp;
        return px;
    }

    public static float convertPixelToDp(Context context, float px) {
        float dp = px / getDensity(context);
        return dp;
    }

    public static int getVersionCode() {
        return 380;
    }

    public static String getVersionName() {
        return "";
    }

    public static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static boolean hasAppInstalled(Context context, String packageName) {
        try {
            // Any installed package resolves; NameNotFoundException is the only not-installed
            // signal handled here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // package is not installed
            return false;
        }
    }

    public static String MESSENGER_PACKAGE_NAME = "com.facebook.orca";
    public static boolean hasMessengerInstalled(Context context) {
        return hasAppInstalled(context, MESSENGER_PACKAGE_NAME);
    }

    /**
     * Same fallback as goToStore, but the web listing uses http.
     */
    public static void openMessengerInPlayStore(Context context) {
        try {
            startViewUri(context, "market://details?id=" + MESSENGER_PACKAGE_NAME);
        } catch (android.content.ActivityNotFoundException anfe) {
            startViewUri(context, "http://play.google.com/store/apps/details?id=" + MESSENGER_PACKAGE_NAME);
        }
    }

    private static void startViewUri(Context context, String uriStr) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr)));
    }

    public static String parseNameFromPromoLink(String promoLink) {
        // Expects at least one "?"; without one parts[1] throws. Only the segment before a second
        // "?" is searched.
        String[] parts = promoLink.split("\\?");
        String paramString = parts[1];
        for (String p : paramString.split("&")) {
            if (p.split("=")[0].equals("name")) {
                // For "x?id=1&name=abc" this returns "abc". The first "name" parameter wins, and
                // the value is not URL-decoded.
                return p.split("=")[1];
            }
        }
        return null;
    }

    public static void logException(Exception e) {
        // Any exception while reporting is swallowed, so logging never fails the caller.
        try {
            if (Crashlytics.getInstance() != null) {
                Crashlytics.logException(e);
            }
        } catch (Exception e2) {
            // ignore
        }
    }

    /**
     * Builds a non-cancelable announcement dialog whose image comes from imageUrl. The color
     * arguments must be strings Color.parseColor accepts, or it throws IllegalArgumentException.
     * The context must be an Activity, because the image callback casts it.
     */
    public static void showAnnouncement(Context context, String imageUrl, String okText, String okTextColor, String okButtonColor, String cancelTextColor, String cancelButtonColor) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.fennetia_dialog_announcement);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Back presses and outside touches are ignored, so only the two buttons dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView announcement = (ImageView) alertDialog.findViewById(R.id.image);
        TextView okButton = (TextView) alertDialog.findViewById(R.id.ok_button);
        TextView cancelButton = (TextView) alertDialog.findViewById(R.id.cancel_button);
        LinearLayout ll = (LinearLayout) alertDialog.findViewById(R.id.ll);
        FrameLayout cancelButtonFl = (FrameLayout) alertDialog.findViewById(R.id.cancel_button_fl);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The button row is 90% of screen width, for example 1080 px gives 972 px, and its height
        // is 50 dp.
        width = width * 90 / 100;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, (int) convertDpToPixel(context, 50)
        );
        ll.setLayoutParams(params);

        Picasso.get()
                .load(imageUrl)
                .transform(
                        new RoundedCornersTransformation(
                                (int) convertDpToPixel(context, 6),
                                0,
                                RoundedCornersTransformation.CornerType.TOP
                        )
                )
                .resize(width, 0)
                .into(announcement, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Skips showing when the activity is finishing, since showing a dialog for
                        // a finishing activity can fail.
                        if (!((Activity) context).isFinishing())
                            alertDialog.show();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
        okButton.setText(okText);
        okButton.setTextColor(Color.parseColor(okTextColor));
        // The layout's button background must be a GradientDrawable for this cast and the color
        // change.
        GradientDrawable gd1 = (GradientDrawable) okButton.getBackground();
        gd1.setColor(Color.parseColor(okButtonColor));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        cancelButton.setTextColor(Color.parseColor(cancelTextColor));
        GradientDrawable gd2 = (GradientDrawable) cancelButtonFl.getBackground();
        gd2.setColor(Color.parseColor(cancelButtonColor));

        cancelButtonFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shared by every caller; empty means no group.
     */
    private static String GROUP_TAG = "";
    public static void setGroupTag(String tag) {
        GROUP_TAG = tag;
    }

    public static String getGroupTag() {
        if (GROUP_TAG.length() == 0) {
            return "";
        } else {
            // Keeps only the last character; for example, "groupB" gives "B".
            return GROUP_TAG.substring(GROUP_TAG.length() - 1);
        }
    }

    public static int getGroupId() {
        String group = getGroupTag();
        if (group.length() == 0) {
            return 0;
        } else {
            char c = group.charAt(0);
            // Offset from 'A', so "B" gives 1. An empty tag also gives 0, the same as "A", and a
            // lowercase letter such as 'a' gives 32.
            return c - 'A';
        }
    }

    public static String getLogPrefix() {
        // With tag "xC" and the empty version name this yields "[C] ".
        return String.format("[%s%s] ", getGroupTag(), getVersionName());
    }
    public static String getLogPrefixNoGroup() {
        return String.format("[%s] ", getVersionName());
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as month/day and 24-hour time.
     */
    public static String timestamp2date(long kLong) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(kLong);
        return DateFormat.format("MM/dd HH:mm", calendar).toString();
    }
}
