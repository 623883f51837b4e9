/*
 * Decides when to show an in-app rating prompt and update dialogs, keeping its state in the
 * library's private shared preferences. processConfig fetches a remote JSON config in the
 * background; when it arrives, processUpdate compares the installed version code with the config's
 * version limits to pick a forced or optional update dialog, and processRateApp stores the rating
 * thresholds. setOnStop records a leave time while rating is unfinished, and setOnStart, once
 * LastLeaveTimeSingleton reports the three-minute threshold has passed, checks a start counter
 * against the threshold for the current rating status. The rating dialog's buttons write a new
 * status and reset that counter.
 */
package com.synelix.commonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

import org.json.JSONObject;

class UpdateRateAppDisplayer {
    private static final String TAG = "UpdateRateAppDisplayer";

    /**
     * Rating status stored under pref_key_RateAppStatus; START is the default when nothing is
     * stored yet, and the other two are written only by the rating dialog's buttons.
     */
    private static final int RATE_APP_STATUS_START = 1;
    private static final int RATE_APP_STATUS_CLICK_NO = 2;
    private static final int RATE_APP_STATUS_CLICK_YES = 3;

    /**
     * The time gate in needUpdateRateApp means a quick return to the activity does not count as
     * another start toward the rating threshold.
     */
    static void setOnStart(Activity activity, final CommonLib.RateCallback rateCallback) {
        if (needUpdateRateApp(activity)) {
            updateRateAppCountdown(activity, rateCallback);
        }
    }

    /**
     * The leave time is only refreshed while rating is unfinished; once finished,
     * needUpdateRateApp returns false anyway.
     */
    static void setOnStop(Context context) {
        if (!getIsRateAppFinished(context)) {
            LastLeaveTimeSingleton.getInstance().updateCurrentTimeAsLeaveTime();
        }
    }

    /**
     * The request is asynchronous, so the dialogs and stored thresholds appear some time after
     * this returns, and only if a non-null response comes back.
     */
    static void processConfig(final Activity activity, final boolean isProcessUpdate, final boolean isProcessRateApp,
                       JSONObject urlJsonObject, final CommonLib.InitCallback initCallback) {
        InternetHelper.GetConfig.AsyncResponse asyncResponse = new InternetHelper.GetConfig.AsyncResponse() {
            @Override
            public void processConfig(JSONObject response) {
                if (response == null) {
                    Log.e("processConfig", "Returned JSON is null, process error.");
                } else {
                    Log.v("processConfig", "response = " + response.toString());
                    if (isProcessUpdate) {
                        processUpdate(activity, response, initCallback);
                    }
                    // Runs even when isProcessRateApp is false; in that case it stores -1 for
                    // every threshold, which turns the rating prompt off.
                    processRateApp(activity, response, isProcessRateApp);
                }
            }
        };
        new InternetHelper.GetConfig(asyncResponse).execute(activity, urlJsonObject);
    }

    /**
     * Each call compares the stored start counter with the threshold for the current status, -1
     * meaning never show, and then increments the counter. Example: status START,
     * FirstRateAppCounter 5, counter starting at 0; calls that see 0 to 4 show nothing, and the
     * sixth call sees 5 and shows the dialog.
     */
    private static void updateRateAppCountdown(Activity activity, final CommonLib.RateCallback rateCallback) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
            activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        int rateAppStatus = sharedPref.getInt(activity.getString(R.string.pref_key_RateAppStatus), RATE_APP_STATUS_START);
        int retryRateAppNumber = sharedPref.getInt(activity.getString(R.string.pref_key_RetryRateAppNumber), 0);
        int rateAppYesVersion = sharedPref.getInt(activity.getString(R.string.pref_key_RateAppYesVersion), 0);

        if (rateAppStatus == RATE_APP_STATUS_START) {
            int firstRateAppCounter = sharedPref.getInt(activity.getString(R.string.pref_key_FirstRateAppCounter), -1);
            if (firstRateAppCounter != -1 && retryRateAppNumber >= firstRateAppCounter) {
                showRateDialog(activity, rateCallback);
            }
        } else if (rateAppStatus == RATE_APP_STATUS_CLICK_NO) {
            int retryRateAppCounterClickNo = sharedPref.getInt(
                activity.getString(R.string.pref_key_RetryRateAppCounterClickNo),-1);
            if (retryRateAppCounterClickNo != -1 && retryRateAppNumber >= retryRateAppCounterClickNo) {
                showRateDialog(activity, rateCallback);
            }
        } else if (rateAppStatus == RATE_APP_STATUS_CLICK_YES) {
            int retryRateAppCounterClickYes = sharedPref.getInt(
                activity.getString(R.string.pref_key_RetryRateAppCounterClickYes),-1);
            // After a positive answer the prompt also needs a version code higher than the one
            // saved at that answer, so it comes back at most once per newer version.
            if (retryRateAppCounterClickYes != -1) {
                int currentVersionCode = CommonLib.getVersionCode(activity,0);
                if (retryRateAppNumber >= retryRateAppCounterClickYes && currentVersionCode > rateAppYesVersion) {
                    showRateDialog(activity, rateCallback);
                }
            }
        }

        // The increment happens whether or not the dialog was shown. A button press later resets
        // the counter to 0, but closing the dialog any other way leaves status and counter as they
        // were, so the next qualifying start shows it again.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(activity.getString(R.string.pref_key_RetryRateAppNumber), retryRateAppNumber + 1);
        editor.apply();
    }

    private static boolean needUpdateRateApp(Context context) {
        int minutes = 3;
        // Three minutes in milliseconds, 180000.
        int reloadThreshold = minutes * 60 * 1000;
        boolean timePassed =
            LastLeaveTimeSingleton.getInstance().isDateLater(new Date(), reloadThreshold);
        if (timePassed) {
            Log.d("last time", "is later");
        }
        return !UpdateRateAppDisplayer.getIsRateAppFinished(context) && timePassed;
    }

    /**
     * A missing key reads as false, so rating counts as unfinished until the flag is stored as
     * true.
     */
    private static boolean getIsRateAppFinished(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
            context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);

        return sharedPref.getBoolean(context.getString(R.string.pref_key_RateFinished), false);
    }

    /**
     * Skips a finishing activity, and any exception while building or showing the dialog is
     * printed rather than thrown. The callback fires right after the dialog is shown, before the
     * user answers.
     */
    private static void showRateDialog(final Activity activity, final CommonLib.RateCallback rateCallback) {
        if (!activity.isFinishing()) {
            try {
                final SharedPreferences sharedPref =
                    activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
                new AlertDialog.Builder(activity)
                    .setMessage(R.string.commonlib_rate_app_text)
                    .setPositiveButton("   " + activity.getString(R.string.commonlib_ok) + "   ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int versionCode = CommonLib.getVersionCode(activity, 0);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Saving the current version code lets updateRateAppCountdown require
                            // a newer version before asking again; the market opens only after the
                            // new state has been handed to apply.
                            editor.putInt(activity.getString(R.string.pref_key_RateAppStatus), RATE_APP_STATUS_CLICK_YES);
                            editor.putInt(activity.getString(R.string.pref_key_RetryRateAppNumber), 0);
                            editor.putInt(activity.getString(R.string.pref_key_RateAppYesVersion), versionCode);
                            editor.apply();
                            CommonLib.openMarket(activity);
                        }
                    })
                    .setNegativeButton(R.string.commonlib_not_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Resetting the counter means the next prompt needs
                            // RetryRateAppCounterClickNo more qualifying starts.
                            editor.putInt(activity.getString(R.string.pref_key_RateAppStatus), RATE_APP_STATUS_CLICK_NO);
                            editor.putInt(activity.getString(R.string.pref_key_RetryRateAppNumber), 0);
                            editor.apply();
                        }
                    })
                    .show();
                if (rateCallback != null) {
                    rateCallback.onShowRate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forced update is checked first, so a version at or below both limits gets only the forced
     * dialog. Example: version 12, forced 10, optional 15 gives the optional dialog; version 8
     * gives the forced one. Missing keys read as 0, so a positive version code then triggers
     * neither.
     */
    private static void processUpdate(final Activity activity, JSONObject response, final CommonLib.InitCallback initCallback) {
        int forcedUpdateVersion = response.optInt(
            activity.getString(R.string.sys_info_forcedUpdateVersion), 0);
        int optionalUpdateVersion = response.optInt(
            activity.getString(R.string.sys_info_optionalUpdateVersion), 0);
        final String forcedUpdateAppId = response.optString(
            activity.getString(R.string.sys_info_forcedUpdateAppId), "");
        final String optionalUpdateAppId = response.optString(
            activity.getString(R.string.sys_info_optionalUpdateAppId), "");
        int versionCode = CommonLib.getVersionCode(activity, Integer.MAX_VALUE);

        if (versionCode <= forcedUpdateVersion) {
            // The dialog needs a live activity window, so a finishing activity only gets a log
            // entry and the callback is not called.
            if (!activity.isFinishing()) {
                showForcedUpdate(activity, forcedUpdateAppId);
                if (initCallback != null) {
                    initCallback.onShowForceUpdate();
                }
            } else {
                Log.e(TAG, "Show upgrade dialog failed, because activity is finished.");
            }
        } else if (versionCode <= optionalUpdateVersion) {
            if (!activity.isFinishing()) {
                showOptionalUpdate(activity, optionalUpdateAppId);
                if (initCallback != null) {
                    initCallback.onShowOptionalUpdate();
                }
            } else {
                Log.e(TAG, "Show upgrade dialog failed, because activity is finished.");
            }
        }
    }

    private static void processRateApp(Activity activity, JSONObject response, boolean isProcessRateApp) {
        // -1 is the same disabled marker updateRateAppCountdown checks, used both when rating is
        // not processed and when a config key is missing.
        Integer firstRateAppCount = -1;
        Integer retryRateAppCounterClickNo = -1;
        Integer retryRateAppCounterClickYes = -1;

        if (isProcessRateApp) {
            firstRateAppCount = response.optInt(
                activity.getString(R.string.sys_info_firstRateAppCount), -1);
            retryRateAppCounterClickNo =
                response.optInt(activity.getString(R.string.sys_info_clickNoRateAppCount), -1);
            retryRateAppCounterClickYes =
                response.optInt(activity.getString(R.string.sys_info_clickYesRateAppCount), -1);
        }

        SharedPreferences sharedPref =
            activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // All three thresholds are overwritten on every processed response, so the latest config
        // always replaces earlier values.
        editor.putInt(activity.getString(R.string.pref_key_FirstRateAppCounter), firstRateAppCount);
        editor.putInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickNo), retryRateAppCounterClickNo);
        editor.putInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickYes), retryRateAppCounterClickYes);
        editor.apply();
    }

    /**
     * Not cancelable and with a single button, so the dialog cannot be dismissed without tapping
     * OK, which opens the market for the app id given by the config.
     */
    private static void showForcedUpdate(final Activity activity, final String forcedUpdateAppId) {
        try {
            new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.commonlib_forced_update_text)
                .setPositiveButton(R.string.commonlib_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonLib.openMarket(activity, forcedUpdateAppId);
                    }
                })
                .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also not cancelable, but the not-now button gives the user a way to close it without any
     * further action.
     */
    private static void showOptionalUpdate(final Activity activity, final String optionalUpdateAppId) {
        try {
            new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.commonlib_optional_update_text)
                .setPositiveButton(R.string.commonlib_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonLib.openMarket(activity, optionalUpdateAppId);
                    }
                })
                .setNegativeButton(R.string.commonlib_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
