/*
 * Builds and shows a non-cancelable image dialog: a remote image, an accept button and a cancel
 * button, all configured by ImageIaaParameters. Those parameters come either from a backend JSON
 * object or from SharedPreferences. A JSON-built instance can be saved so that the preferences
 * constructor reads the same values back, and getIsValid reports whether either source supplied
 * every dialog string. show inflates the layout, sizes it to 90% of the screen width and colors
 * the buttons, then shows the dialog only after Picasso has loaded the image. Along the way it
 * posts loadIAA, showIAA and pressButton events through InternetHelper.ActionLog, each tagged with
 * the ActionLogParameters fields.
 */
package com.synelix.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one immutable parameter set, while the dialog itself lives in the inherited alertDialog
 * field, which each call to show reassigns.
 */
class ImageIaa extends AbstractIaa {

    private final ImageIaaParameters parameters;

    private static final String TAG = "ImageIaa";

    ImageIaa(ImageIaaParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns 90% of the default display's width in pixels, multiplying before dividing in integer
     * math, so 1080 gives 97200 / 100 = 972. It returns 0 when no WindowManager is available, and
     * show reads 0 as a signal to stop; a 1-pixel width also rounds down to 0.
     */
    private static int GetImageIaaDialogWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            Log.e(TAG, "context windowManager is null");
            return 0;
        }

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;

        return width * 90 / 100;
    }

    /**
     * Queues one action event and returns without waiting for the backend's reply.
     */
    private static void logImageIaaAction(Context context, String action, ActionLogParameters actionLogParameters) {
        JSONObject logUrl = getActionLogQueryUrl(context, action, actionLogParameters);
        new InternetHelper.ActionLog().execute(context, logUrl);
    }

    /**
     * Flattens the device uuid, the country, the action name and the log parameters into a JSON
     * body. variantName is added only when it is non-null and non-empty, so a JSON-built instance
     * whose key was missing (optString yields an empty string) sends no variantName at all.
     */
    private static JSONObject getActionLogQueryUrl(Context context, String action, ActionLogParameters actionLogParameters) {
        final String iaaName = actionLogParameters.iaaName;
        final String appFrom = actionLogParameters.appFrom;
        final String appTo = actionLogParameters.appTo;
        final String variantName = actionLogParameters.variantName;

        final String uuid = CommonLib.getUuid(context);
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("country", CommonLib.getCountry(context));
        params.put("action", action);
        params.put("iaaName", iaaName);
        params.put("appFrom", appFrom);
        params.put("appTo", appTo);
        if (null != variantName && !variantName.isEmpty()) {
            params.put("variantName", variantName);
        }
        Log.d(TAG, params.toString());
        return new JSONObject(params);
    }

    String getImageUrl() {
        return parameters.imageUrl;
    }

    /**
     * Precondition: context must be an Activity, because both the click handler and the Picasso
     * callback cast it. The dialog becomes visible only asynchronously, after the image load
     * succeeds.
     */
    @Override
    void show(Context context, final CommonLib.CommonLibIAACallback callback) {
        // Runs before the new Dialog is assigned to the shared alertDialog field, so it still acts
        // on the previous dialog.
        dismissIaa();

        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.image_iaa_dialog);

        // Nothing has been shown or logged yet, so returning here leaves no visible effect.
        if (alertDialog.getWindow() == null) {
            Log.e(TAG, "alertDialog window is null");
            return;
        }

        // set resize soft keyboard, avoid ImageIAA dialog hidden behind software keyboard, view
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // avoid pushing ImageIAA when inputMethod is shown
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // set transparent background, remove android default background
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // this Dialog cannot be canceled
        alertDialog.setCancelable(false);

        // set ImageIaa Dialog width
        int dialogWidth = GetImageIaaDialogWidth(context);
        // Without a width, neither the layout params nor the image resize can be computed;
        // stopping here means no loadIAA event is logged and no dialog appears.
        if (dialogWidth == 0) {
            return;
        }

        // set bottom linear layout size
        LinearLayout linearLayout = (LinearLayout) alertDialog.findViewById(R.id.ll);
        Resources r = context.getResources();
        int dialogBottomHeight = r.getDimensionPixelSize(R.dimen.iaa_image_dialog_bottom_layout_height);
        // The bottom bar takes the same width as the resized image, so the buttons line up under
        // it; its height comes from a dimension resource.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(dialogWidth, dialogBottomHeight);
        linearLayout.setLayoutParams(linearLayoutParams);

        // set OK Button text, setting color and add click listener
        TextView okButton = (TextView) alertDialog.findViewById(R.id.ok_button);
        String buttonText = parameters.acceptBtnText;
        String buttonTextColorCode = parameters.acceptBtnTextColor;
        String buttonBgColorCode = parameters.acceptBtnBgColor;

        okButton.setText(buttonText);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. checkValid
        // only guarantees that the color strings are non-blank, so each one must already be a
        // parseable color such as #FF8800.
        okButton.setTextColor(Color.parseColor(buttonTextColorCode));
        // The cast requires the layout to give the button a GradientDrawable background; setColor
        // then recolors that background and keeps its shape.
        GradientDrawable drawable = (GradientDrawable) okButton.getBackground();
        drawable.setColor(Color.parseColor(buttonBgColorCode));

        // The accept button and the image share the same click behavior.
        SetButtonPressedOnClickListener(okButton, context, callback);

        // set text color in cancelBtn
        TextView cancelButtonText = (TextView) alertDialog.findViewById(R.id.cancel_button);
        String cancelButtonTextColorCode = parameters.cancelBtnTextColor;
        cancelButtonText.setTextColor(Color.parseColor(cancelButtonTextColorCode));

        // set cancelBtn background color and onClickListener to dismiss Dialog
        FrameLayout cancelButton = (FrameLayout) alertDialog.findViewById(R.id.cancel_button_fl);
        String cancelButtonBgColorCode = parameters.cancelBtnBgColor;
        GradientDrawable cancelButtonDrawable = (GradientDrawable) cancelButton.getBackground();
        cancelButtonDrawable.setColor(Color.parseColor(cancelButtonBgColorCode));
        // Cancel only dismisses the dialog: unlike the accept path, it logs no action and opens
        // nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIaa();
            }
        });

        // set ImageView with rounded corner top, add click listener
        ImageView imageView = (ImageView) alertDialog.findViewById(R.id.image);
        String imageUrl = parameters.imageUrl;
        // 6 dp converted to pixels for the current density, so the corner rounding scales with the
        // screen.
        int radius = (int) CommonLib.convertDpToPixel(6, context);

        SetButtonPressedOnClickListener(imageView, context, callback);
        // loadIAA is logged as soon as the load starts, before it is known whether the image
        // arrives, so loadIAA events can outnumber showIAA events.
        logImageIaaAction(context, "loadIAA", parameters.actionLogParameters);
        Picasso.get()
                .load(imageUrl)
                .transform(new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP))
                .resize(dialogWidth, 0)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // show the dialog only while the activity is still active
                        if (CommonLib.isActivityActive((Activity) context)) {
                            // Any exception thrown by show is caught and printed instead of
                            // reaching the caller.
                            try {
                                alertDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // showIAA is sent only when the image has loaded and the Activity is
                            // still active.
                            logImageIaaAction(context, "showIAA", parameters.actionLogParameters);
                        }
                    }

                    // On a failed load nothing happens: the dialog, already built, is never shown
                    // and no further event is logged.
                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    // when click push button, set all image IaaButton Onclick which can action log and startIntent
    private void SetButtonPressedOnClickListener(View view, final Context context, final CommonLib.CommonLibIAACallback callback) {
        // Read once, when the listener is attached; every later click hands this address to the
        // callback.
        final String marketUrl = parameters.marketUrl;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    logImageIaaAction(context, "pressButton", parameters.actionLogParameters);

                    // When the caller passed no callback, a fresh default CommonLibIAACallback
                    // receives the address in its place.
                    if (callback != null)
                        callback.shouldOverrideUrlLoading((Activity) context, null, marketUrl);
                    else
                        (new CommonLib.CommonLibIAACallback()).shouldOverrideUrlLoading((Activity) context, null, marketUrl);
                } catch (ActivityNotFoundException anfe) {
                    // The exception is printed and swallowed, so the dialog still closes below.
                    anfe.printStackTrace();
                }

                // Runs on every click, whether or not the address could be opened.
                dismissIaa();
            }
        });
    }

    /**
     * The identifiers tagged onto each logged action. They are read from preferences or from
     * backend JSON, and can be written back to preferences.
     */
    static class ActionLogParameters {

        private final String iaaName;
        private final String appFrom;
        private final String appTo;
        private final String variantName;

        ActionLogParameters(Context context, SharedPreferences prefs) {
            // getString defaults to null, so a missing key leaves the field null.
            iaaName = prefs.getString(context.getString(R.string.pref_key_iaaName), null);
            appFrom = prefs.getString(context.getString(R.string.pref_key_appFrom), null);
            appTo = prefs.getString(context.getString(R.string.pref_key_appTo), null);
            variantName = prefs.getString(context.getString(R.string.pref_key_variantName), null);
        }

        ActionLogParameters(Activity activity, JSONObject jsonObject) {
            // optString returns an empty string for a missing key, not null.
            iaaName = jsonObject.optString(activity.getString(R.string.iaa_name));
            appFrom = jsonObject.optString(activity.getString(R.string.iaa_appFrom));
            appTo = jsonObject.optString(activity.getString(R.string.iaa_appTo));
            variantName = jsonObject.optString(activity.getString(R.string.iaa_variantName));
        }

        void saveToSharedPreference(Activity activity, SharedPreferences prefs) {
            // apply writes asynchronously. These keys match the ones the preferences constructor
            // reads, so that constructor gets the same values back.
            prefs.edit()
                    .putString(activity.getString(R.string.pref_key_iaaName), iaaName)
                    .putString(activity.getString(R.string.pref_key_appFrom), appFrom)
                    .putString(activity.getString(R.string.pref_key_appTo), appTo)
                    .putString(activity.getString(R.string.pref_key_variantName), variantName)
                    .apply();
        }
    }

    /**
     * All the dialog settings plus their action-log identifiers. Every field is final, so isValid,
     * computed once at construction, always matches the stored values.
     */
    static class ImageIaaParameters {

        private final String imageUrl;
        private final String acceptBtnText;
        private final String acceptBtnTextColor;
        private final String acceptBtnBgColor;
        private final String cancelBtnTextColor;
        private final String cancelBtnBgColor;
        private final String marketUrl;
        private final ActionLogParameters actionLogParameters;

        private final boolean isValid;

        ImageIaaParameters(Context context, SharedPreferences prefs) {
            imageUrl = prefs.getString(context.getString(R.string.pref_key_imageUrl), null);
            acceptBtnText = prefs.getString(context.getString(R.string.pref_key_acceptBtnText), null);
            acceptBtnBgColor = prefs.getString(context.getString(R.string.pref_key_acceptBtnBgColor), null);
            acceptBtnTextColor = prefs.getString(context.getString(R.string.pref_key_acceptBtnTextColor), null);
            cancelBtnBgColor = prefs.getString(context.getString(R.string.pref_key_cancelBtnBgColor), null);
            cancelBtnTextColor = prefs.getString(context.getString(R.string.pref_key_cancelBtnTextColor), null);
            marketUrl = prefs.getString(context.getString(R.string.pref_key_marketUrl), null);

            actionLogParameters = new ActionLogParameters(context, prefs);

            // Because the preferences are read with null defaults, any missing dialog key makes
            // checkValid return false.
            isValid = checkValid();
        }

        ImageIaaParameters(Activity activity, JSONObject jsonObject) {
            // The JSON keys differ from the preference keys; saveToSharedPreference maps one set
            // onto the other.
            imageUrl = jsonObject.optString(activity.getString(R.string.iaa_image_url));
            acceptBtnText = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnText));
            acceptBtnTextColor = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnTextColor));
            acceptBtnBgColor = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnBgColor));
            cancelBtnTextColor = jsonObject.optString(activity.getString(R.string.iaa_cancelBtnTextColor));
            cancelBtnBgColor = jsonObject.optString(activity.getString(R.string.iaa_cancelBtnBgColor));
            marketUrl = jsonObject.optString(activity.getString(R.string.iaa_marketUrl));

            actionLogParameters = new ActionLogParameters(activity, jsonObject);

            isValid = checkValid();
        }

        boolean getIsValid() {
            return isValid;
        }

        /**
         * Makes two separate apply calls: these seven keys first, then the log keys through
         * ActionLogParameters.
         */
        void saveToSharedPreference(Activity activity, SharedPreferences prefs) {
            prefs.edit()
                    .putString(activity.getString(R.string.pref_key_imageUrl), imageUrl)
                    .putString(activity.getString(R.string.pref_key_acceptBtnText), acceptBtnText)
                    .putString(activity.getString(R.string.pref_key_acceptBtnBgColor), acceptBtnBgColor)
                    .putString(activity.getString(R.string.pref_key_acceptBtnTextColor), acceptBtnTextColor)
                    .putString(activity.getString(R.string.pref_key_cancelBtnTextColor), cancelBtnTextColor)
                    .putString(activity.getString(R.string.pref_key_cancelBtnBgColor), cancelBtnBgColor)
                    .putString(activity.getString(R.string.pref_key_marketUrl), marketUrl)
                    .apply();

            actionLogParameters.saveToSharedPreference(activity, prefs);
        }

        /**
         * Valid only if all seven dialog strings are non-null and contain something besides
         * whitespace; an accept text of two spaces, for example, fails. The ActionLogParameters
         * fields are not checked, so logged events may carry nulls or empty strings.
         */
        private boolean checkValid() {
            return imageUrl != null && acceptBtnText != null && acceptBtnTextColor != null && acceptBtnBgColor != null
                    && cancelBtnTextColor != null && cancelBtnBgColor != null && marketUrl != null
                    && !imageUrl.trim().isEmpty() && !acceptBtnText.trim().isEmpty() && !acceptBtnTextColor.trim().isEmpty()
                    && !acceptBtnBgColor.trim().isEmpty() && !cancelBtnTextColor.trim().isEmpty()
                    && !cancelBtnBgColor.trim().isEmpty() && !marketUrl.trim().isEmpty();
        }
    }
}
