/*
 * Requests IAA data from a web service through InternetHelper tasks, keeps the results in one
 * private preferences file, and shows or dismisses the resulting entries. getIaa bumps a run
 * counter, seeds an app checklist, and sends counters, timestamps, history and matching installed
 * launcher apps. The response is split into a main entry and a setting entry. handleIaa turns the
 * main entry into an ImageIaa or HTMLIaa held in the static mIaa, which showIaa later displays.
 * The setting entry is only written to preferences, and showSettingIaa rebuilds it from there into
 * mSettingIaa, so a fetch must finish before either show call has anything to display.
 */
package com.synelix.commonlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IaaHandler {
    /**
     * Main entry, replaced by each handleIaa call and set to null when a response holds neither
     * valid image nor valid HTML parameters; null before any response.
     */
    private static AbstractIaa mIaa;
    /**
     * Setting entry, created only inside showSettingIaa from saved preferences; nothing here
     * resets it to null, so after a failed rebuild it still holds the previous, already dismissed
     * instance.
     */
    private static AbstractIaa mSettingIaa;

    private static final String TAG = "IaaHandler";

    static boolean isShowingIaa() {
        // && binds tighter than ||, so each null check guards only its own isShowingIaa call.
        if (mIaa != null && mIaa.isShowingIaa() || mSettingIaa != null && mSettingIaa.isShowingIaa()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses both entries whether or not they are showing; the warning is logged only when both
     * fields are null.
     */
    static void dismissIaa() {
        boolean hasIaa = false;
        if (mIaa != null) {
            hasIaa = true;
            mIaa.dismissIaa();
        }

        if (mSettingIaa != null) {
            hasIaa = true;
            mSettingIaa.dismissIaa();
        }

        if (!hasIaa) {
            Log.w(TAG, "no IAA to dismiss");
        }
    }

    /**
     * The run count is stored before the request is built, so the runCount sent already includes
     * this call: a stored 4 becomes 5, and apply updates the in-memory preferences at once, so
     * getAppInfoCollectionQueryUrl reads 5.
     */
    static void getIaa(final Activity activity, final boolean fewIaa, final JSONObject extra,
                       final CommonLib.CommonLibIAACallback callback) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        int runCount = sharedPref.getInt(activity.getResources().getString(R.string.pref_key_Run_Count), 0);
        final SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putInt(activity.getResources().getString(R.string.pref_key_Run_Count), ++runCount).apply();

        // Seeds the app checklist on the first run so the query below has ids to match against.
        processInstallApps(activity);

                final InternetHelper.GetIaaInfoTask.AsyncResponse asyncResponse = new InternetHelper.GetIaaInfoTask.AsyncResponse() {
                    public void processIaaInfo(JSONObject responseJSON) {
                        // On a null response only onGetIAA(null, null) is reported; the stored
                        // setting entry and checklist stay as they were.
                        if(responseJSON == null) {
                            if(callback != null) {
                                callback.onGetIAA(null, null);
                            }
                            Log.e("processIaaInfo", "Returned JSON is null, process error.");
                            return;
                        }
                        Log.v("processIaaInfo", "response = " + responseJSON.toString());
                        final JSONObject iaaJson = responseJSON.optJSONObject(
                                activity.getString(R.string.iaa_json_name));
                        // If the response has no main object, processIaaJsonObject does nothing,
                        // so no onGetIAA call is made and mIaa keeps its earlier value.
                        processIaaJsonObject(activity, iaaJson, callback);

                        final JSONObject settingIaaJson = responseJSON.optJSONObject(
                                activity.getString(R.string.setting_iaa_json_name));
                        // Runs after the main entry, so a callback can receive onGetIAA followed
                        // by onGetSettingIAA.
                        processSettingIaaJsonObject(activity, settingIaaJson, callback);

                        // A checklist sent by the server replaces the stored one as the raw string
                        // and is used from the next request on.
                        if (responseJSON.has(activity.getString(R.string.need_check_install_apps))) {
                            String needCheckInstallApps = responseJSON.optString(
                                    activity.getString(R.string.need_check_install_apps));

                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(activity.getResources().getString(R.string.iaa_app_ids), needCheckInstallApps);
                            editor.apply();
                        }
                    }
                };

                final InternetHelper.GetIaaInfoTask task = new InternetHelper.GetIaaInfoTask(asyncResponse);
                final JSONObject webserviceParameters = getAppInfoCollectionQueryUrl(activity, fewIaa, extra);
                task.execute(activity, webserviceParameters);
    }

    /**
     * Fetches one entry by id and passes it straight to handleIaa; unlike getIaa, it does not
     * touch the run count, history, checklist or setting entry.
     */
    static void getIaaWithId(final Activity activity, final int id, final CommonLib.CommonLibIAACallback callback) {
        final InternetHelper.GetIAAWithIdTask.AsyncResponse asyncResponse = new InternetHelper.GetIAAWithIdTask.AsyncResponse() {
            public void processIaa(JSONObject responseJSON) {
                if (responseJSON == null) {
                    if(callback != null) {
                        callback.onGetIAA(null, null);
                    }
                    Log.e("processIaa", "Returned JSON is null, process error.");
                    return;
                }

                handleIaa(activity, responseJSON, callback);
            }
        };

        final InternetHelper.GetIAAWithIdTask task = new InternetHelper.GetIAAWithIdTask(asyncResponse);
        task.execute(activity, id);
    }

    static void showSettingIaa(Context context, CommonLib.CommonLibIAACallback callback, boolean immediately) {
        // Both entries are dismissed first, so only one is visible after this call.
        dismissIaa();
        if (!hasSettingIaa(context)) {
            Log.e(TAG, "showSettingIaa is called without settingIaa");
            return;
        }

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        // The saved flag picks which parameter class reads the stored fields; when the flag was
        // never written, the HTML path is taken.
        final boolean isImageIaa = sharedPref.getBoolean(context.getString(R.string.pref_key_IsImageIaa), false);
        if (isImageIaa) {
            ImageIaa.ImageIaaParameters parameters = new ImageIaa.ImageIaaParameters(context, sharedPref);
            // Invalid saved parameters mean nothing is shown and no callback is made.
            if (parameters.getIsValid()) {
                mSettingIaa = new ImageIaa(parameters);

                try {
                    mSettingIaa.show(context, callback);
                } catch (Exception e) {
                    // A failing show is logged and the new entry is dismissed so it is not left
                    // partly open.
                    e.printStackTrace();
                    mSettingIaa.dismissIaa();
                }
            }
        } else {
            HTMLIaa.HtmlIaaParameters parameters = new HTMLIaa.HtmlIaaParameters(context, sharedPref);
            if (parameters.getIsValid()) {
                mSettingIaa = new HTMLIaa(parameters);
                ((HTMLIaa)mSettingIaa).setImmediately(immediately);

                try {
                    mSettingIaa.show(context, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    mSettingIaa.dismissIaa();
                }
            }
        }
    }

    /**
     * The saved id alone decides this. Example: a setting object without an id is stored with -1
     * by optInt, so this returns false even though its url and title were saved.
     */
    static boolean hasSettingIaa(Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final int settingIaaId = sharedPref.getInt(context.getString(R.string.pref_key_setting_iaa_id), -1);
        if (settingIaaId >= 0) {
            return true;
        } else {
            return false;
        }
    }

    static void showIaa(Context context, CommonLib.CommonLibIAACallback callback, boolean immediately) {
        // Also dismisses the setting entry before showing the main one.
        dismissIaa();
        if (mIaa == null) {
            Log.e(TAG, "IAA is null");
            return;
        } else if (mIaa.getClass().equals(ImageIaa.class)) {
            final String imageName = ((ImageIaa)mIaa).getImageUrl();
            if (callback != null) {
                // onShowIaa is reported before show, so it fires even when show then throws.
                callback.onShowIaa(imageName);
            }

            try {
                mIaa.show(context, callback);
            } catch (Exception e) {
                // On failure the entry is dismissed but stays in mIaa, so a later call can try to
                // show it again.
                e.printStackTrace();
                mIaa.dismissIaa();
            }
        } else if (mIaa.getClass().equals(HTMLIaa.class)) {
            final String url = ((HTMLIaa)mIaa).getUrl();
            if (callback != null)
                callback.onShowIaa(url);

            ((HTMLIaa)mIaa).setImmediately(immediately);
            try {
                mIaa.show(context, callback);
            } catch (Exception e) {
                e.printStackTrace();
                mIaa.dismissIaa();
            }
        } else {
            Log.e(TAG, "unknown IAA type");
        }
    }

    /**
     * Null when no title was saved or after a response without a setting object cleared it.
     */
    static String getSettingIaaTitle(Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        return sharedPref.getString(context.getString(R.string.pref_key_setting_iaa_title), null);
    }

    /**
     * The image branch of processSettingIaaJsonObject does not write the url key, so a url from an
     * earlier HTML setting entry stays stored.
     */
    static String getSettingIaaUrl(Context context) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        // This reads pref_key_setting_iaa_url, which is where
        // processSettingIaaJsonObject saves the url.
        return sharedPref.getString(context.getString(R.string.pref_key_setting_iaa_url), null);
    }

    /**
     * Stores a setting entry in preferences for showSettingIaa. Image parameters are tried first,
     * any other object is saved as an HTML entry without a validity check, and a missing object
     * clears the saved id, url and title.
     */
    private static void processSettingIaaJsonObject(final Activity activity,
                                     final JSONObject settingIaaJson,
                                     final CommonLib.CommonLibIAACallback callback) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        if (settingIaaJson != null) {
            final int settingIaaId = settingIaaJson.optInt(activity.getString(R.string.iaa_id), -1);
            // note: will get -1 if the item does not exist

            final String settingIaaTitle = settingIaaJson.optString(activity.getString(R.string.iaa_title));

            final ImageIaa.ImageIaaParameters parameters = new ImageIaa.ImageIaaParameters(activity, settingIaaJson);
            if (parameters.getIsValid()) {
                // The parameters object writes its own fields; the id, image flag and title follow
                // in a separate edit.
                parameters.saveToSharedPreference(activity, sharedPref);
                sharedPref.edit()
                        .putInt(activity.getString(R.string.pref_key_setting_iaa_id), settingIaaId)
                        .putBoolean(activity.getString(R.string.pref_key_IsImageIaa), true)
                        .putString(activity.getString(R.string.pref_key_setting_iaa_title), settingIaaTitle)
                        .apply();

                if (callback != null) {
                    callback.onGetSettingIAA(null, settingIaaTitle);
                }
            } else {
                // optString yields "" for a missing url, so such an entry is saved and reported
                // with an empty url rather than null.
                final String settingIaaUrl = settingIaaJson.optString(activity.getString(R.string.iaa_url)).trim();
                sharedPref.edit()
                        .putInt(activity.getString(R.string.pref_key_setting_iaa_id), settingIaaId)
                        .putBoolean(activity.getString(R.string.pref_key_IsImageIaa), false)
                        .putString(activity.getString(R.string.pref_key_setting_iaa_url), settingIaaUrl)
                        .putString(activity.getString(R.string.pref_key_setting_iaa_title), settingIaaTitle)
                        .apply();

                if (callback != null) {
                    callback.onGetSettingIAA(settingIaaUrl, settingIaaTitle);
                }
            }
        } else {
            // Writing -1 makes hasSettingIaa false; putString with null removes the url and title
            // keys, while the image flag is left as it was.
            sharedPref.edit()
                    .putInt(activity.getString(R.string.pref_key_setting_iaa_id), -1)
                    .putString(activity.getString(R.string.pref_key_setting_iaa_url), null)
                    .putString(activity.getString(R.string.pref_key_setting_iaa_title), null)
                    .apply();

            if (callback != null) {
                callback.onGetSettingIAA(null, null);
            }
        }
    }

    private static void processIaaJsonObject(final Activity activity,
                                             final JSONObject iaaJsonObject,
                                             final CommonLib.CommonLibIAACallback callback) {
        if (iaaJsonObject != null) {
            // History is saved before handleIaa, so it is stored even when the entry turns out
            // invalid.
            processHistoryString(activity, iaaJsonObject);

            handleIaa(activity, iaaJsonObject, callback);
        }
    }

    /**
     * Shared by getIaa and getIaaWithId. The id and type are stored before validity is checked,
     * both parameter sets are built, and an image entry wins when both are valid.
     */
    private static void handleIaa(final Activity activity,
                                  final JSONObject iaaJson,
                                  final CommonLib.CommonLibIAACallback callback) {
        processId(activity, iaaJson);
        processType(activity, iaaJson);

        final ImageIaa.ImageIaaParameters imageIaaParameters =
                new ImageIaa.ImageIaaParameters(activity, iaaJson);
        final HTMLIaa.HtmlIaaParameters htmlIaaParameters =
                new HTMLIaa.HtmlIaaParameters(activity, iaaJson);

        if (imageIaaParameters.getIsValid()) {
            // image IAA
            mIaa = new ImageIaa(imageIaaParameters);

            // image IAA reports no url or title
            if (callback != null) {
                callback.onGetIAA(null, null);
            }
        } else if (htmlIaaParameters.getIsValid()){
            // html IAA
            mIaa = new HTMLIaa(htmlIaaParameters);

            if (callback != null) {
                callback.onGetIAA(((HTMLIaa) mIaa).getUrl(),
                        ((HTMLIaa) mIaa).getTitle());
            }
        } else {
            // no IAA
            mIaa = null;
            // Clears any earlier entry, so a later showIaa logs and returns without showing.
            Log.e(TAG, "IAA is null");

            if (callback != null) {
                callback.onGetIAA(null, null);
            }
        }
    }

    /**
     * The history value is stored under the same key name it has in the JSON; a missing value
     * becomes "" and overwrites the earlier history, which getAppInfoCollectionQueryUrl sends back
     * on the next request.
     */
    private static void processHistoryString(final Activity activity,
                                             final JSONObject iaaJsonObject) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        final String iaaHistoryString =
                iaaJsonObject.optString(activity.getString(R.string.iaa_history_json_name));
        editor.putString(activity.getString(R.string.iaa_history_json_name), iaaHistoryString);
        editor.apply();
    }

    /**
     * Saves the entry id, or -1 when the response has none.
     */
    private static void processId(final Activity activity,
                                  final JSONObject iaaJsonObject) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        final int iaaId = iaaJsonObject.optInt(activity.getString(R.string.iaa_id), -1);
        // note: will get -1 if the item does not exist
        editor.putInt(activity.getString(R.string.pref_key_IAA_id), iaaId);
        editor.apply();
    }

    /**
     * Only a promotion type updates the last-IAA run count and time; other types just apply an
     * empty edit.
     */
    private static void processType(final Activity activity,
                                    final JSONObject iaaJsonObject) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        final String iaaType =
                iaaJsonObject.optString(activity.getString(R.string.iaa_type));

        if (activity.getString(R.string.iaa_type_promotion).equals(iaaType)) {
            final long lastIaaTime = System.currentTimeMillis();
            // Copies the current run count. Example: after getIaa stored 5, a promotion response
            // saves 5 as the last-IAA run count along with the current time in milliseconds.
            editor.putInt(activity.getString(R.string.pref_key_Last_IAA_Run_Count),
                    sharedPref.getInt(activity.getString(R.string.pref_key_Run_Count), 0));
            editor.putLong(activity.getString(R.string.pref_key_Last_IAA_Time), lastIaaTime);
        }

        editor.apply();
    }

    /**
     * Runs the seeding once; the flag stops later calls from overwriting a checklist the server
     * has since replaced.
     */
    private static void processInstallApps(final Activity activity) {
        final SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        boolean isAppProcessed = sharedPref.getBoolean(
                activity.getResources().getString(R.string.pref_key_IsProcessInstallApps), false);

        if (!isAppProcessed) {
            final String[] appIDs = activity.getResources().getStringArray(R.array.need_check_app_ids);
            // The resource array is saved as a JSON array string, the same form the request code
            // parses.
            final JSONArray appIDArray = new JSONArray(Arrays.asList(appIDs));

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(
                    activity.getResources().getString(
                            R.string.pref_key_IsProcessInstallApps), true);
            editor.putString(
                    activity.getResources().getString(R.string.iaa_app_ids), appIDArray.toString());
            editor.apply();
        }
    }

    /**
     * Returns the request parameters as a JSONObject, built on the map from
     * CommonLib.getConfigData plus counters, timestamps, history, the checklist size and installed
     * matches.
     */
    private static JSONObject getAppInfoCollectionQueryUrl(Context context, boolean fewIaa, JSONObject extra) {
        final SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final String iaaHistoryString = sharedPref.getString(
                context.getString(R.string.iaa_history_json_name), "");
        final long lastIaaTime = sharedPref.getLong(
                context.getString(R.string.pref_key_Last_IAA_Time), 0);
        final int settingIaaId = sharedPref.getInt(
                context.getString(R.string.pref_key_setting_iaa_id), -1);

        // installed launcher apps that are in the check list
        JSONArray jsonArray = new JSONArray();
        String appIdArrayJsonString = sharedPref.getString(
                context.getString(R.string.iaa_app_ids), "[]");
        JSONArray appIdArrayJson = null;
        // -1 when no install time has been stored.
        long installTime = sharedPref.getLong(context.getString(R.string.pref_key_Installed_Time), -1);
        try {
            // A parse failure is caught below, leaving appIdArrayJson null and installedApps
            // empty.
            appIdArrayJson = new JSONArray(appIdArrayJsonString);
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apkList = context.getPackageManager()
                    .queryIntentActivities(mainIntent, 0);
            // Each checklist id is compared with every launcher activity's processName; break adds
            // it at most once per id, so matches follow the checklist order and duplicate ids
            // appear twice.
            for (int i=0; i<appIdArrayJson.length(); i++) {
                for (ResolveInfo ri:apkList) {
                    String packageName = ri.activityInfo.processName;
                    if (appIdArrayJson.getString(i).equals(packageName)) {
                        jsonArray.put(packageName);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int runCount = sharedPref.getInt(context.getString(R.string.pref_key_Run_Count), 0);
        // Defaults to 0 when no promotion has been stored yet.
        int lastIaaRunCount = sharedPref.getInt(context.getString(R.string.pref_key_Last_IAA_Run_Count), 0);
        final Map<String, Object> map = CommonLib.getConfigData(context);
        map.put("lastIAATime", lastIaaTime);
        map.put("fewIAA", fewIaa);
        map.put("installedApps", jsonArray);
        map.put("installedTime", installTime);
        if (appIdArrayJson != null)
            map.put("needCheckInstallAppsSize", appIdArrayJson.length());
        map.put(context.getString(R.string.iaa_history_json_name), iaaHistoryString);
        map.put("runCount", runCount);
        map.put("lastIAARunCount", lastIaaRunCount);
        if (extra != null) {
            // extra is sent as a JSON string rather than a nested object.
            map.put("extra", extra.toString());
        }
        if (settingIaaId >= 0) {
            // Sent only when a setting entry id is stored.
            map.put("settingIaaId", settingIaaId);
        }
        Log.d(TAG, map.toString());
        return new JSONObject(map);
    }
}
