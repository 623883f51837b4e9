/*
 * Exposes a static facade that registers an app install with a backend once, forwards in-app ad
 * (IAA) calls to IaaHandler, and offers unit, package, market and locale helpers. init is the
 * entry point: it stamps the first-launch time, may fetch the install referrer, and may call
 * ProcessRegister, which sends a JSON body built by registerRequestBody on top of getConfigData.
 * Progress is kept in one private SharedPreferences file across launches: install time, referrer
 * (UTM) string, retry flag, retry counter and success flag. A static flag allows one register
 * request per process. CommonLibIAACallback is a WebViewClient that sends Facebook, Google Play,
 * LINE and mailto links to outside apps.
 */
package com.synelix.commonlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use CommonLib.method(...) and no instance state exists; all
 * state across launches lives in the shared preferences file named by
 * R.string.lib_shared_pref_name.
 */
public class CommonLib {

    final static String TAG = "CommonLib";
    public final static String Version = "0.27.3";
    /**
     * Sent to the server as the "commonLibVersion" field of every config and register body built
     * by getConfigData.
     */
    public final static int VersionToPYU = 10201;

    /**
     * get UTM from google play and register with UTM + app installed time
     *
     * @param forceUpdate    Does it can trigger force update?
     * @param optionalUpdate does it can trigger optional update?
     */
    public static void init(final Activity activity, boolean forceUpdate, boolean optionalUpdate,
            InitCallback initCallback) {
        // Must run before the registration checks below, because isInstalledLongEnough and
        // registerRequestBody read the install time it stores on the very first launch.
        recordInstalledTime(activity);
        final SharedPreferences sharedPref = activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        final boolean isSuccessRegister = sharedPref.getBoolean(activity.getString(R.string.pref_key_IsSuccessRegister), false);
        // Defaults to true, so a fresh install always tries the referrer fetch first; it turns
        // false only after a fetch succeeds.
        final boolean needRetryFetchReferrer = sharedPref.getBoolean(activity.getString(R.string.pref_key_NeedRetryFetchReferrer), true);

        // Once the server has confirmed registration (flag set in ProcessRegister's callback), the
        // whole registration block is skipped on all later launches.
        if (!isSuccessRegister) {
            if (needRetryFetchReferrer) {
                // The referrer arrives through a callback, so registration on this path happens
                // later, inside onFetched, not during init.
                PackageInstallReceiver.fetchReferrer(activity, new PackageInstallReceiver.FetchCallback() {
                    @Override
                    public void onFetched(String originReferrer) {
                        // The UTM string and the cleared retry flag are saved before registering,
                        // so a later launch whose registration still failed takes the else branch
                        // below and registers with the stored UTM.
                        sharedPref.edit().putString(activity.getString(R.string.pref_key_UTM_String), originReferrer)
                                .putBoolean(activity.getString(R.string.pref_key_NeedRetryFetchReferrer), false)
                                .apply();
                        // "service" marks a registration started right after a fresh referrer
                        // fetch, as opposed to "app" below.
                        ProcessRegister(activity, "service");
                    }

                    @Override
                    public void onNeedRetry() {
                        // Keeps the retry flag true so the next init fetches the referrer again
                        // instead of falling to the time-based branch.
                        sharedPref.edit().putBoolean(activity.getString(R.string.pref_key_NeedRetryFetchReferrer), true)
                                         .apply();
                    }
                });
            } else {
                // Registers only when a UTM string was saved earlier or the first launch is more
                // than one day old: 24 * 60 * 60 * 1000 = 86,400,000 ms. Example: install stamped
                // at time T, init at T + 90,000,000 ms passes; at T + 3,600,000 ms with no UTM,
                // nothing is sent.
                if (sharedPref.contains(activity.getString(R.string.pref_key_UTM_String)) ||
                        isInstalledLongEnough(activity, 24 * 60 * 60 * 1000)) {
                    ProcessRegister(activity, "app");
                }
            }
        }
        // Runs on every init whether or not registration happened; it gets a fresh config JSON
        // plus both update flags and the caller's InitCallback.
        UpdateRateAppDisplayer.processConfig(activity, forceUpdate, optionalUpdate, getConfigCollectionQueryUrl(activity), initCallback);
    }

    /**
     * Writes the first-launch timestamp once; -1 is the sentinel for "never recorded", so later
     * calls leave the stored value as it is.
     */
    private static void recordInstalledTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        long oldInstalledTime = sharedPreferences.getLong(context.getString(R.string.pref_key_Installed_Time), -1);
        long curTime = System.currentTimeMillis();

        // Returning here keeps the earliest value; without it every launch would reset the install
        // time and the one-day check in init could never pass.
        if (oldInstalledTime != -1) return;

        editor = sharedPreferences.edit();
        editor.putLong(context.getResources().getString(R.string.pref_key_Installed_Time), curTime);
        editor.apply();
    }

    /**
     * Reports whether more than duration milliseconds have passed since the stored first-launch
     * time.
     */
    private static boolean isInstalledLongEnough(Context context, long duration) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE);
        long oldInstalledTime = sharedPreferences.getLong(context.getString(R.string.pref_key_Installed_Time), -1);
        long curTime = System.currentTimeMillis();

        // With no stored time (-1) the result is false. The comparison is strict: a difference
        // exactly equal to duration gives false.
        return oldInstalledTime != -1 && (curTime - oldInstalledTime) > duration;
    }

    /**
     * Sends one register request with the device config, install time, saved UTM, the given source
     * tag and a persistent attempt counter; the response only affects the success flag.
     */
    public static void ProcessRegister(Context context, String utmFrom) {

        // Per-process guard: the first call sets the static flag and goes on, while every later
        // call in the same process returns here even if the first request failed. A new process
        // starts with the flag false again.
        if (!isThisTimeRegistered) {
            isThisTimeRegistered = true;
        } else {
            return;
        }

        Log.d(TAG, "ProcessRegister utmFrom = " + utmFrom);
        // Runs when InternetHelper.Register finishes; only a JSON response whose "success" is true
        // marks the install registered, so a missing or false value leaves registration open for
        // the next launch.
        InternetHelper.Register.AsyncResponse callback = new InternetHelper.Register.AsyncResponse() {
            @Override
            public void processCallBack(JSONObject output) {
                if (output.optBoolean("success")) {
                    context.getSharedPreferences(
                            context.getString(R.string.lib_shared_pref_name),
                            Context.MODE_PRIVATE).edit().putBoolean(
                            context.getString(R.string.pref_key_IsSuccessRegister),
                            true).apply();
                }
            }
        };
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(
                        context.getString(R.string.lib_shared_pref_name),
                        Context.MODE_PRIVATE);
        // The counter survives restarts and is read before the increment, so the first request
        // ever sends retryTime 0 and stores 1, the second sends 1 and stores 2, and so on.
        int retryTime = sharedPreferences.getInt(
                context.getString(R.string.pref_key_retryTime),
                0);
        // Counted when a request is sent, not when one fails, so a success on the first try still
        // leaves the stored counter at 1.
        sharedPreferences.edit().putInt(
                context.getString(R.string.pref_key_retryTime),
                retryTime + 1).apply();
        // The body is built from the pre-increment retryTime read above.
        JSONObject requestBody = registerRequestBody(context, retryTime, utmFrom);
        new InternetHelper.Register(callback).execute(context, requestBody);
    }

    /**
     * Builds the register payload: all getConfigData fields plus installedTime, utmFrom, retryTime
     * and, when one is saved, utmString.
     */
    private static JSONObject registerRequestBody(Context context, int retryTime, String utmFrom) {
        // getConfigCollectionQueryUrl builds a new map and JSONObject on every call, so the keys
        // added below do not reach other callers' bodies.
        JSONObject body = getConfigCollectionQueryUrl(context);
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(
                        context.getString(R.string.lib_shared_pref_name),
                        Context.MODE_PRIVATE);
        long installedTime = sharedPreferences.getLong(
                context.getString(R.string.pref_key_Installed_Time),
                -1);
        // Normally init has already stored the time; if not, the current time is sent instead so
        // the field is never -1.
        if (installedTime == -1) {
            installedTime = System.currentTimeMillis();
        }

        // Null when no referrer was ever fetched; the "utmString" key is then left out of the body
        // rather than sent empty.
        String utmString = sharedPreferences.getString(
                context.getString(R.string.pref_key_UTM_String),
                null);

        // If any put throws, the remaining keys are skipped and the partly filled body is still
        // returned and sent.
        try {
            body.put("installedTime", installedTime);
            if (utmString != null) {
                body.put("utmString", utmString);
            }
            body.put("utmFrom", utmFrom);
            body.put("retryTime", retryTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Static and process-wide; read and set only by ProcessRegister.
     */
    private static Boolean isThisTimeRegistered = false;

    /**
     * This method and the IAA methods below pass their arguments unchanged to IaaHandler; the
     * behaviour lives there.
     */
    public static boolean hasSettingIaa(Context context) {
        return IaaHandler.hasSettingIaa(context);
    }

    public static void showSettingIaa(Context context, CommonLibIAACallback callback, boolean show) {
        IaaHandler.showSettingIaa(context, callback, show);
    }

    public static String getSettingIaaTitle(Context context) {
        return IaaHandler.getSettingIaaTitle(context);
    }

    public static String getSettingIaaUrl(Context context) {
        return IaaHandler.getSettingIaaUrl(context);
    }

    public static boolean isShowingIaa() {
        return IaaHandler.isShowingIaa();
    }

    public static void showIaa(Context context, CommonLibIAACallback callback, boolean show) {
        IaaHandler.showIaa(context, callback, show);
    }

    public static void dismissIaa() {
        IaaHandler.dismissIaa();
    }

    /**
     * Multiplies by DisplayMetrics.density. Example: 16 dp at density 2.0 gives 32 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        float density = getDensity(context);
        return dp * density;
    }

    /**
     * Divides by densityDpi / 160 instead of reading density. Example: 48 px at densityDpi 320
     * gives 48 / 2.0 = 24 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The 160f literal keeps the division in floating point; an int 160 would truncate, e.g.
        // 240 / 160 would give 1 instead of 1.5.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }

    /**
     * Returns this app's own version code, or defaultValue only when the package manager cannot
     * find the app's own package.
     */
    public static int getVersionCode(Context context, int defaultValue) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read and cast to int, which keeps only its low
            // 32 bits; the old int field is used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only after NameNotFoundException; getConfigData passes -1 here, which ends up
        // sent as the string "-1".
        return defaultValue;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID as given by the system and sent as "uuid" in the config
     * data.
     */
    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Deprecated
    public static void logEvent(String eventName) {
    }

    @Deprecated
    public static void logEvent(String eventName, Map<String, Object> properties) {
    }

    public interface RateCallback {

        void onShowRate();
    }

    /**
     * Forwards the activity and callback to UpdateRateAppDisplayer.setOnStart;
     * updateRateAppCountdownOnStop below is its stop-side counterpart.
     */
    public static void updateRateAppCountdownOnStart(Activity activity, RateCallback callback){
        UpdateRateAppDisplayer.setOnStart(activity, callback);
    }
    public static void updateRateAppCountdownOnStop(Context context){
        UpdateRateAppDisplayer.setOnStop(context);
    }
    /**
     * Opens the store page of this app by passing its own package name to the overload below.
     */
    public static void openMarket(Context context){
        String pkgName = context.getPackageName();
        openMarket(context, pkgName);
    }
    /**
     * Opens a store page for pkgName, trying the market scheme first and the web store as a
     * fallback.
     */
    public static void openMarket(Context context, String pkgName){
        String url;
        // A null or empty name falls back to this app's own package, so the method never builds a
        // URL with an empty id.
        if(pkgName==null||pkgName.isEmpty()){
            pkgName = context.getPackageName();
        }
        url = String.format("market://details?id=%s", pkgName);
        // Only ActivityNotFoundException is caught, so the web fallback runs only when no app
        // handles the market scheme.
        try{
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe){
            url = String.format("https://play.google.com/store/apps/details?id=%s", pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Started only if some activity resolves the https intent; with neither handler
            // present the method returns silently.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }

    }

    @Deprecated
    public static void pokeWebLinkAtFirstTime(Context context, String webLink){
    }

    public static boolean isValidUrl(String urlString) {
        boolean isValid = false;
        if (urlString != null) {
            URL url = null;
            try {
                // On MalformedURLException url stays null, so the check below returns false after
                // a debug log; null input returns false with no log.
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                Log.d(TAG, "The URL is not valid: " + urlString);
            }
            if (url != null) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Forwards to IaaHandler with the referrer flag, extra params and callback unchanged.
     */
    public static void getIaa(Activity activity, boolean need_install_referer, JSONObject params,
            CommonLibIAACallback callback) {
        IaaHandler.getIaa(activity, need_install_referer, params, callback);
    }

    public static void getIaaWithId(Activity activity, int id, CommonLibIAACallback callback) {
        IaaHandler.getIaaWithId(activity, id, callback);
    }

    /**
     * Passed through init to UpdateRateAppDisplayer.processConfig, which decides when each method
     * is called.
     */
    public interface InitCallback {

        void onShowForceUpdate();

        void onShowOptionalUpdate();
    }

    /**
     * Returns the getConfigData map as a new JSONObject and logs the map at debug level; used both
     * for the config request in init and as the base of the register body.
     */
    private static JSONObject getConfigCollectionQueryUrl(Context context) {
        Map<String, Object> configData = getConfigData(context);
        Log.d(TAG, configData.toString());

        return new JSONObject(configData);
    }

    /**
     * Gathers device, locale and app fields into a new HashMap on each call; the keys form part of
     * the server payload, so renaming one changes what the server receives.
     */
    static Map<String, Object> getConfigData(Context context) {
        final String packageName = context.getPackageName();
        final String langChar = Locale.getDefault().getLanguage();
        // Language and country joined by a hyphen, e.g. "en" and "US" give "en-US"; a locale
        // without a country gives "en-".
        final String locale = langChar + "-" + Locale.getDefault().getCountry();
        // -1 when the app's own package cannot be found; it is turned into a string below.
        final int versionCode = getVersionCode(context, -1);
        final String uuid = getUuid(context);


        // Stays "" only when the package lookup throws; otherwise it takes the value PackageInfo
        // reports.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, Object> configBody = new HashMap<>();
        configBody.put("platform", "android");
        configBody.put("platformVersion", Build.VERSION.SDK_INT);
        configBody.put("appId", packageName);
        configBody.put("uuid", uuid);
        configBody.put("language", langChar);
        configBody.put("locale", locale);
        configBody.put("country", getCountry(context));
        configBody.put("versionName", versionName);
        // versionCode is sent as a string while platformVersion and commonLibVersion are sent as
        // numbers.
        configBody.put("versionCode", Integer.toString(versionCode));
        configBody.put("commonLibVersion", VersionToPYU);
        configBody.put("manufacturer", Build.MANUFACTURER);
        configBody.put("model", Build.MODEL);
        return configBody;
    }

    /**
     * True when the activity is not finishing and, on API 17 and up, not destroyed;
     * Activity.isDestroyed exists only from API 17, so older devices skip that part.
     */
    public static boolean isActivityActive(Activity activity) {
        return !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                        !activity.isDestroyed());
    }

    /**
     * Picks a lower-case country code from the first source that gives a non-empty value: network
     * country, SIM country, time-zone table, then default locale.
     */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            final int phoneType = tm.getPhoneType();
            String countryCode;
            // The network country is skipped on CDMA phones, so they go straight to the SIM
            // country.
            if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = tm.getNetworkCountryIso();
                if (countryCode != null && !countryCode.isEmpty()) {
                    return countryCode.toLowerCase(Locale.ENGLISH);
                }
            }
            // Also reached when the network country is null or empty on a non-CDMA phone.
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && !countryCode.isEmpty()) {
                return countryCode.toLowerCase(Locale.ENGLISH);
            }
        }
        // Only used when there is no TelephonyManager or both ISO values are empty. Example: zone
        // "Europe/Paris" maps to "FR" and is returned as "fr".
        String timezoneID = TimeZone.getDefault().getID();
        if (timezoneID != null) {
            // The table is rebuilt on every call that reaches this point; a zone ID missing from
            // it gives null and falls through to the locale.
            HashMap<String, String> hashMap = initTimezoneToCountryHashMap();
            String country = hashMap.get(timezoneID);
            if (country != null) {
                return country.toLowerCase(Locale.ENGLISH);
            }
        }
        // Last fallback; it can return "" when the default locale has no country. Locale.ENGLISH
        // keeps lower-casing free of locale-specific rules such as the Turkish dotted i.
        return Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Builds a new map from time-zone ID to upper-case two-letter country code; countries with
     * several zones have one entry per zone, and callers lower-case the result.
     */
    private static HashMap<String, String> initTimezoneToCountryHashMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Europe/Andorra", "AD");
        hashMap.put("Asia/Dubai", "AE");
        hashMap.put("Asia/Kabul", "AF");
        hashMap.put("America/Antigua", "AG");
        hashMap.put("America/Anguilla", "AI");
        hashMap.put("Europe/Tirane", "AL");
        hashMap.put("Asia/Yerevan", "AM");
        hashMap.put("Africa/Luanda", "AO");
        hashMap.put("Antarctica/McMurdo", "AQ");
        hashMap.put("Antarctica/Rothera", "AQ");
        hashMap.put("Antarctica/Palmer", "AQ");
        hashMap.put("Antarctica/Mawson", "AQ");
        hashMap.put("Antarctica/Davis", "AQ");
        hashMap.put("Antarctica/Casey", "AQ");
        hashMap.put("Antarctica/Vostok", "AQ");
        hashMap.put("Antarctica/DumontDUrville", "AQ");
        hashMap.put("Antarctica/Syowa", "AQ");
        hashMap.put("Antarctica/Troll", "AQ");
        hashMap.put("America/Argentina/Buenos_Aires", "AR");
        hashMap.put("America/Argentina/Cordoba", "AR");
        hashMap.put("America/Argentina/Salta", "AR");
        hashMap.put("America/Argentina/Jujuy", "AR");
        hashMap.put("America/Argentina/Tucuman", "AR");
        hashMap.put("America/Argentina/Catamarca", "AR");
        hashMap.put("America/Argentina/La_Rioja", "AR");
        hashMap.put("America/Argentina/San_Juan", "AR");
        hashMap.put("America/Argentina/Mendoza", "AR");
        hashMap.put("America/Argentina/San_Luis", "AR");
        hashMap.put("America/Argentina/Rio_Gallegos", "AR");
        hashMap.put("America/Argentina/Ushuaia", "AR");
        hashMap.put("Pacific/Pago_Pago", "AS");
        hashMap.put("Europe/Vienna", "AT");
        hashMap.put("Australia/Lord_Howe", "AU");
        hashMap.put("Antarctica/Macquarie", "AU");
        hashMap.put("Australia/Hobart", "AU");
        hashMap.put("Australia/Currie", "AU");
        hashMap.put("Australia/Melbourne", "AU");
        hashMap.put("Australia/Sydney", "AU");
        hashMap.put("Australia/Broken_Hill", "AU");
        hashMap.put("Australia/Brisbane", "AU");
        hashMap.put("Australia/Lindeman", "AU");
        hashMap.put("Australia/Adelaide", "AU");
        hashMap.put("Australia/Darwin", "AU");
        hashMap.put("Australia/Perth", "AU");
        hashMap.put("Australia/Eucla", "AU");
        hashMap.put("America/Aruba", "AW");
        hashMap.put("Europe/Mariehamn", "AX");
        hashMap.put("Asia/Baku", "AZ");
        hashMap.put("Europe/Sarajevo", "BA");
        hashMap.put("America/Barbados", "BB");
        hashMap.put("Asia/Dhaka", "BD");
        hashMap.put("Europe/Brussels", "BE");
        hashMap.put("Africa/Ouagadougou", "BF");
        hashMap.put("Europe/Sofia", "BG");
        hashMap.put("Asia/Bahrain", "BH");
        hashMap.put("Africa/Bujumbura", "BI");
        hashMap.put("Africa/Porto-Novo", "BJ");
        hashMap.put("America/St_Barthelemy", "BL");
        hashMap.put("Atlantic/Bermuda", "BM");
        hashMap.put("Asia/Brunei", "BN");
        hashMap.put("America/La_Paz", "BO");
        hashMap.put("America/Kralendijk", "BQ");
        hashMap.put("America/Noronha", "BR");
        hashMap.put("America/Belem", "BR");
        hashMap.put("America/Fortaleza", "BR");
        hashMap.put("America/Recife", "BR");
        hashMap.put("America/Araguaina", "BR");
        hashMap.put("America/Maceio", "BR");
        hashMap.put("America/Bahia", "BR");
        hashMap.put("America/Sao_Paulo", "BR");
        hashMap.put("America/Campo_Grande", "BR");
        hashMap.put("America/Cuiaba", "BR");
        hashMap.put("America/Santarem", "BR");
        hashMap.put("America/Porto_Velho", "BR");
        hashMap.put("America/Boa_Vista", "BR");
        hashMap.put("America/Manaus", "BR");
        hashMap.put("America/Eirunepe", "BR");
        hashMap.put("America/Rio_Branco", "BR");
        hashMap.put("America/Nassau", "BS");
        hashMap.put("Asia/Thimphu", "BT");
        hashMap.put("Africa/Gaborone", "BW");
        hashMap.put("Europe/Minsk", "BY");
        hashMap.put("America/Belize", "BZ");
        hashMap.put("America/St_Johns", "CA");
        hashMap.put("America/Halifax", "CA");
        hashMap.put("America/Glace_Bay", "CA");
        hashMap.put("America/Moncton", "CA");
        hashMap.put("America/Goose_Bay", "CA");
        hashMap.put("America/Blanc-Sablon", "CA");
        hashMap.put("America/Toronto", "CA");
        hashMap.put("America/Nipigon", "CA");
        hashMap.put("America/Thunder_Bay", "CA");
        hashMap.put("America/Iqaluit", "CA");
        hashMap.put("America/Pangnirtung", "CA");
        hashMap.put("America/Resolute", "CA");
        hashMap.put("America/Atikokan", "CA");
        hashMap.put("America/Rankin_Inlet", "CA");
        hashMap.put("America/Winnipeg", "CA");
        hashMap.put("America/Rainy_River", "CA");
        hashMap.put("America/Regina", "CA");
        hashMap.put("America/Swift_Current", "CA");
        hashMap.put("America/Edmonton", "CA");
        hashMap.put("America/Cambridge_Bay", "CA");
        hashMap.put("America/Yellowknife", "CA");
        hashMap.put("America/Inuvik", "CA");
        hashMap.put("America/Creston", "CA");
        hashMap.put("America/Dawson_Creek", "CA");
        hashMap.put("America/Vancouver", "CA");
        hashMap.put("America/Whitehorse", "CA");
        hashMap.put("America/Dawson", "CA");
        hashMap.put("Indian/Cocos", "CC");
        hashMap.put("Africa/Kinshasa", "CD");
        hashMap.put("Africa/Lubumbashi", "CD");
        hashMap.put("Africa/Bangui", "CF");
        hashMap.put("Africa/Brazzaville", "CG");
        hashMap.put("Europe/Zurich", "CH");
        hashMap.put("Africa/Abidjan", "CI");
        hashMap.put("Pacific/Rarotonga", "CK");
        hashMap.put("America/Santiago", "CL");
        hashMap.put("Pacific/Easter", "CL");
        hashMap.put("Africa/Douala", "CM");
        hashMap.put("Asia/Shanghai", "CN");
        hashMap.put("Asia/Harbin", "CN");
        hashMap.put("Asia/Chongqing", "CN");
        hashMap.put("Asia/Urumqi", "CN");
        hashMap.put("Asia/Kashgar", "CN");
        hashMap.put("America/Bogota", "CO");
        hashMap.put("America/Costa_Rica", "CR");
        hashMap.put("America/Havana", "CU");
        hashMap.put("Atlantic/Cape_Verde", "CV");
        hashMap.put("America/Curacao", "CW");
        hashMap.put("Indian/Christmas", "CX");
        hashMap.put("Asia/Nicosia", "CY");
        hashMap.put("Europe/Prague", "CZ");
        hashMap.put("Europe/Berlin", "DE");
        hashMap.put("Europe/Busingen", "DE");
        hashMap.put("Africa/Djibouti", "DJ");
        hashMap.put("Europe/Copenhagen", "DK");
        hashMap.put("America/Dominica", "DM");
        hashMap.put("America/Santo_Domingo", "DO");
        hashMap.put("Africa/Algiers", "DZ");
        hashMap.put("America/Guayaquil", "EC");
        hashMap.put("Pacific/Galapagos", "EC");
        hashMap.put("Europe/Tallinn", "EE");
        hashMap.put("Africa/Cairo", "EG");
        hashMap.put("Africa/El_Aaiun", "EH");
        hashMap.put("Africa/Asmara", "ER");
        hashMap.put("Europe/Madrid", "ES");
        hashMap.put("Africa/Ceuta", "ES");
        hashMap.put("Atlantic/Canary", "ES");
        hashMap.put("Africa/Addis_Ababa", "ET");
        hashMap.put("Europe/Helsinki", "FI");
        hashMap.put("Pacific/Fiji", "FJ");
        hashMap.put("Atlantic/Stanley", "FK");
        hashMap.put("Pacific/Chuuk", "FM");
        hashMap.put("Pacific/Pohnpei", "FM");
        hashMap.put("Pacific/Kosrae", "FM");
        hashMap.put("Atlantic/Faroe", "FO");
        hashMap.put("Europe/Paris", "FR");
        hashMap.put("Africa/Libreville", "GA");
        hashMap.put("Europe/London", "GB");
        hashMap.put("America/Grenada", "GD");
        hashMap.put("Asia/Tbilisi", "GE");
        hashMap.put("America/Cayenne", "GF");
        hashMap.put("Europe/Guernsey", "GG");
        hashMap.put("Africa/Accra", "GH");
        hashMap.put("Europe/Gibraltar", "GI");
        hashMap.put("America/Godthab", "GL");
        hashMap.put("America/Danmarkshavn", "GL");
        hashMap.put("America/Scoresbysund", "GL");
        hashMap.put("America/Thule", "GL");
        hashMap.put("Africa/Banjul", "GM");
        hashMap.put("Africa/Conakry", "GN");
        hashMap.put("America/Guadeloupe", "GP");
        hashMap.put("Africa/Malabo", "GQ");
        hashMap.put("Europe/Athens", "GR");
        hashMap.put("Atlantic/South_Georgia", "GS");
        hashMap.put("America/Guatemala", "GT");
        hashMap.put("Pacific/Guam", "GU");
        hashMap.put("Africa/Bissau", "GW");
        hashMap.put("America/Guyana", "GY");
        hashMap.put("Asia/Hong_Kong", "HK");
        hashMap.put("America/Tegucigalpa", "HN");
        hashMap.put("Europe/Zagreb", "HR");
        hashMap.put("America/Port-au-Prince", "HT");
        hashMap.put("Europe/Budapest", "HU");
        hashMap.put("Asia/Jakarta", "ID");
        hashMap.put("Asia/Pontianak", "ID");
        hashMap.put("Asia/Makassar", "ID");
        hashMap.put("Asia/Jayapura", "ID");
        hashMap.put("Europe/Dublin", "IE");
        hashMap.put("Asia/Jerusalem", "IL");
        hashMap.put("Europe/Isle_of_Man", "IM");
        hashMap.put("Asia/Kolkata", "IN");
        hashMap.put("Indian/Chagos", "IO");
        hashMap.put("Asia/Baghdad", "IQ");
        hashMap.put("Asia/Tehran", "IR");
        hashMap.put("Atlantic/Reykjavik", "IS");
        hashMap.put("Europe/Rome", "IT");
        hashMap.put("Europe/Jersey", "JE");
        hashMap.put("America/Jamaica", "JM");
        hashMap.put("Asia/Amman", "JO");
        hashMap.put("Asia/Tokyo", "JP");
        hashMap.put("Africa/Nairobi", "KE");
        hashMap.put("Asia/Bishkek", "KG");
        hashMap.put("Asia/Phnom_Penh", "KH");
        hashMap.put("Pacific/Tarawa", "KI");
        hashMap.put("Pacific/Enderbury", "KI");
        hashMap.put("Pacific/Kiritimati", "KI");
        hashMap.put("Indian/Comoro", "KM");
        hashMap.put("America/St_Kitts", "KN");
        hashMap.put("Asia/Pyongyang", "KP");
        hashMap.put("Asia/Seoul", "KR");
        hashMap.put("Asia/Kuwait", "KW");
        hashMap.put("America/Cayman", "KY");
        hashMap.put("Asia/Almaty", "KZ");
        hashMap.put("Asia/Qyzylorda", "KZ");
        hashMap.put("Asia/Aqtobe", "KZ");
        hashMap.put("Asia/Aqtau", "KZ");
        hashMap.put("Asia/Oral", "KZ");
        hashMap.put("Asia/Vientiane", "LA");
        hashMap.put("Asia/Beirut", "LB");
        hashMap.put("America/St_Lucia", "LC");
        hashMap.put("Europe/Vaduz", "LI");
        hashMap.put("Asia/Colombo", "LK");
        hashMap.put("Africa/Monrovia", "LR");
        hashMap.put("Africa/Maseru", "LS");
        hashMap.put("Europe/Vilnius", "LT");
        hashMap.put("Europe/Luxembourg", "LU");
        hashMap.put("Europe/Riga", "LV");
        hashMap.put("Africa/Tripoli", "LY");
        hashMap.put("Africa/Casablanca", "MA");
        hashMap.put("Europe/Monaco", "MC");
        hashMap.put("Europe/Chisinau", "MD");
        hashMap.put("Europe/Podgorica", "ME");
        hashMap.put("America/Marigot", "MF");
        hashMap.put("Indian/Antananarivo", "MG");
        hashMap.put("Pacific/Majuro", "MH");
        hashMap.put("Pacific/Kwajalein", "MH");
        hashMap.put("Europe/Skopje", "MK");
        hashMap.put("Africa/Bamako", "ML");
        hashMap.put("Asia/Rangoon", "MM");
        hashMap.put("Asia/Ulaanbaatar", "MN");
        hashMap.put("Asia/Hovd", "MN");
        hashMap.put("Asia/Choibalsan", "MN");
        hashMap.put("Asia/Macau", "MO");
        hashMap.put("Pacific/Saipan", "MP");
        hashMap.put("America/Martinique", "MQ");
        hashMap.put("Africa/Nouakchott", "MR");
        hashMap.put("America/Montserrat", "MS");
        hashMap.put("Europe/Malta", "MT");
        hashMap.put("Indian/Mauritius", "MU");
        hashMap.put("Indian/Maldives", "MV");
        hashMap.put("Africa/Blantyre", "MW");
        hashMap.put("America/Mexico_City", "MX");
        hashMap.put("America/Cancun", "MX");
        hashMap.put("America/Merida", "MX");
        hashMap.put("America/Monterrey", "MX");
        hashMap.put("America/Matamoros", "MX");
        hashMap.put("America/Mazatlan", "MX");
        hashMap.put("America/Chihuahua", "MX");
        hashMap.put("America/Ojinaga", "MX");
        hashMap.put("America/Hermosillo", "MX");
        hashMap.put("America/Tijuana", "MX");
        hashMap.put("America/Santa_Isabel", "MX");
        hashMap.put("America/Bahia_Banderas", "MX");
        hashMap.put("Asia/Kuala_Lumpur", "MY");
        hashMap.put("Asia/Kuching", "MY");
        hashMap.put("Africa/Maputo", "MZ");
        hashMap.put("Africa/Windhoek", "NA");
        hashMap.put("Pacific/Noumea", "NC");
        hashMap.put("Africa/Niamey", "NE");
        hashMap.put("Pacific/Norfolk", "NF");
        hashMap.put("Africa/Lagos", "NG");
        hashMap.put("America/Managua", "NI");
        hashMap.put("Europe/Amsterdam", "NL");
        hashMap.put("Europe/Oslo", "NO");
        hashMap.put("Asia/Kathmandu", "NP");
        hashMap.put("Pacific/Nauru", "NR");
        hashMap.put("Pacific/Niue", "NU");
        hashMap.put("Pacific/Auckland", "NZ");
        hashMap.put("Pacific/Chatham", "NZ");
        hashMap.put("Asia/Muscat", "OM");
        hashMap.put("America/Panama", "PA");
        hashMap.put("America/Lima", "PE");
        hashMap.put("Pacific/Tahiti", "PF");
        hashMap.put("Pacific/Marquesas", "PF");
        hashMap.put("Pacific/Gambier", "PF");
        hashMap.put("Pacific/Port_Moresby", "PG");
        hashMap.put("Asia/Manila", "PH");
        hashMap.put("Asia/Karachi", "PK");
        hashMap.put("Europe/Warsaw", "PL");
        hashMap.put("America/Miquelon", "PM");
        hashMap.put("Pacific/Pitcairn", "PN");
        hashMap.put("America/Puerto_Rico", "PR");
        hashMap.put("Asia/Gaza", "PS");
        hashMap.put("Asia/Hebron", "PS");
        hashMap.put("Europe/Lisbon", "PT");
        hashMap.put("Atlantic/Madeira", "PT");
        hashMap.put("Atlantic/Azores", "PT");
        hashMap.put("Pacific/Palau", "PW");
        hashMap.put("America/Asuncion", "PY");
        hashMap.put("Asia/Qatar", "QA");
        hashMap.put("Indian/Reunion", "RE");
        hashMap.put("Europe/Bucharest", "RO");
        hashMap.put("Europe/Belgrade", "RS");
        hashMap.put("Europe/Kaliningrad", "RU");
        hashMap.put("Europe/Moscow", "RU");
        hashMap.put("Europe/Volgograd", "RU");
        hashMap.put("Europe/Samara", "RU");
        hashMap.put("Europe/Simferopol", "RU");
        hashMap.put("Asia/Yekaterinburg", "RU");
        hashMap.put("Asia/Omsk", "RU");
        hashMap.put("Asia/Novosibirsk", "RU");
        hashMap.put("Asia/Novokuznetsk", "RU");
        hashMap.put("Asia/Krasnoyarsk", "RU");
        hashMap.put("Asia/Irkutsk", "RU");
        hashMap.put("Asia/Yakutsk", "RU");
        hashMap.put("Asia/Khandyga", "RU");
        hashMap.put("Asia/Vladivostok", "RU");
        hashMap.put("Asia/Sakhalin", "RU");
        hashMap.put("Asia/Ust-Nera", "RU");
        hashMap.put("Asia/Magadan", "RU");
        hashMap.put("Asia/Kamchatka", "RU");
        hashMap.put("Asia/Anadyr", "RU");
        hashMap.put("Africa/Kigali", "RW");
        hashMap.put("Asia/Riyadh", "SA");
        hashMap.put("Pacific/Guadalcanal", "SB");
        hashMap.put("Indian/Mahe", "SC");
        hashMap.put("Africa/Khartoum", "SD");
        hashMap.put("Europe/Stockholm", "SE");
        hashMap.put("Asia/Singapore", "SG");
        hashMap.put("Atlantic/St_Helena", "SH");
        hashMap.put("Europe/Ljubljana", "SI");
        hashMap.put("Arctic/Longyearbyen", "SJ");
        hashMap.put("Europe/Bratislava", "SK");
        hashMap.put("Africa/Freetown", "SL");
        hashMap.put("Europe/San_Marino", "SM");
        hashMap.put("Africa/Dakar", "SN");
        hashMap.put("Africa/Mogadishu", "SO");
        hashMap.put("America/Paramaribo", "SR");
        hashMap.put("Africa/Juba", "SS");
        hashMap.put("Africa/Sao_Tome", "ST");
        hashMap.put("America/El_Salvador", "SV");
        hashMap.put("America/Lower_Princes", "SX");
        hashMap.put("Asia/Damascus", "SY");
        hashMap.put("Africa/Mbabane", "SZ");
        hashMap.put("America/Grand_Turk", "TC");
        hashMap.put("Africa/Ndjamena", "TD");
        hashMap.put("Indian/Kerguelen", "TF");
        hashMap.put("Africa/Lome", "TG");
        hashMap.put("Asia/Bangkok", "TH");
        hashMap.put("Asia/Dushanbe", "TJ");
        hashMap.put("Pacific/Fakaofo", "TK");
        hashMap.put("Asia/Dili", "TL");
        hashMap.put("Asia/Ashgabat", "TM");
        hashMap.put("Africa/Tunis", "TN");
        hashMap.put("Pacific/Tongatapu", "TO");
        hashMap.put("Europe/Istanbul", "TR");
        hashMap.put("America/Port_of_Spain", "TT");
        hashMap.put("Pacific/Funafuti", "TV");
        hashMap.put("Asia/Taipei", "TW");
        hashMap.put("Africa/Dar_es_Salaam", "TZ");
        hashMap.put("Europe/Kiev", "UA");
        hashMap.put("Europe/Uzhgorod", "UA");
        hashMap.put("Europe/Zaporozhye", "UA");
        hashMap.put("Africa/Kampala", "UG");
        hashMap.put("Pacific/Johnston", "UM");
        hashMap.put("Pacific/Midway", "UM");
        hashMap.put("Pacific/Wake", "UM");
        hashMap.put("America/New_York", "US");
        hashMap.put("America/Detroit", "US");
        hashMap.put("America/Kentucky/Louisville", "US");
        hashMap.put("America/Kentucky/Monticello", "US");
        hashMap.put("America/Indiana/Indianapolis", "US");
        hashMap.put("America/Indiana/Vincennes", "US");
        hashMap.put("America/Indiana/Winamac", "US");
        hashMap.put("America/Indiana/Marengo", "US");
        hashMap.put("America/Indiana/Petersburg", "US");
        hashMap.put("America/Indiana/Vevay", "US");
        hashMap.put("America/Chicago", "US");
        hashMap.put("America/Indiana/Tell_City", "US");
        hashMap.put("America/Indiana/Knox", "US");
        hashMap.put("America/Menominee", "US");
        hashMap.put("America/North_Dakota/Center", "US");
        hashMap.put("America/North_Dakota/New_Salem", "US");
        hashMap.put("America/North_Dakota/Beulah", "US");
        hashMap.put("America/Denver", "US");
        hashMap.put("America/Boise", "US");
        hashMap.put("America/Phoenix", "US");
        hashMap.put("America/Los_Angeles", "US");
        hashMap.put("America/Anchorage", "US");
        hashMap.put("America/Juneau", "US");
        hashMap.put("America/Sitka", "US");
        hashMap.put("America/Yakutat", "US");
        hashMap.put("America/Nome", "US");
        hashMap.put("America/Adak", "US");
        hashMap.put("America/Metlakatla", "US");
        hashMap.put("Pacific/Honolulu", "US");
        hashMap.put("America/Montevideo", "UY");
        hashMap.put("Asia/Samarkand", "UZ");
        hashMap.put("Asia/Tashkent", "UZ");
        hashMap.put("Europe/Vatican", "VA");
        hashMap.put("America/St_Vincent", "VC");
        hashMap.put("America/Caracas", "VE");
        hashMap.put("America/Tortola", "VG");
        hashMap.put("America/St_Thomas", "VI");
        hashMap.put("Asia/Ho_Chi_Minh", "VN");
        hashMap.put("Pacific/Efate", "VU");
        hashMap.put("Pacific/Wallis", "WF");
        hashMap.put("Pacific/Apia", "WS");
        hashMap.put("Asia/Aden", "YE");
        hashMap.put("Indian/Mayotte", "YT");
        hashMap.put("Africa/Johannesburg", "ZA");
        hashMap.put("Africa/Lusaka", "ZM");
        hashMap.put("Africa/Harare", "ZW");
        return hashMap;
    }


    /**
     * Extends WebViewClient and adds empty hooks that subclasses override to receive IAA results,
     * plus an Activity-taking shouldOverrideUrlLoading that sends known link types to outside
     * apps.
     */
    public static class CommonLibIAACallback extends WebViewClient {

        public static final String FACEBOOK_WEB_URL_PREFIX = "fb://";
        public static final String FACEBOOK_PAGE_PREFIX = "fb://page";
        public static final String FACEBOOK_FACEWEBMODEL_PREFIX = "fb://facewebmodal";
        public static final String GOOGLE_PLAY_WEB_FULL_URL = "http://play.google.com/store/apps/details?id=";
        /**
         * Leaves out the scheme, so the substring match in shouldOverrideUrlLoading catches both
         * http and https store links.
         */
        public static final String GOOGLE_PLAY_WEB_URL = "://play.google.com/store/apps/details?id=";
        public static final String GOOGLE_PLAY_MARKET_URL = "market://";
        public static final String LINE_SHARE_URL = "http://line.naver.jp";


        /**
         * Empty by default; subclasses override it and the two hooks below to react to IaaHandler
         * results.
         */
        public void onGetIAA(String title, String url) {
        }

        public void onGetSettingIAA(String title, String url) {
        }

        public void onShowIaa(String url) {
        }


        private static void urlLoadingFacebookWeb(Activity activity, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            PackageManager pm = activity.getPackageManager();
            PackageInfo appinfo = null;
            try {
                appinfo = pm.getPackageInfo("com.facebook.katana", 0);
                // Same API 28 split as getVersionCode: the long code cast to int on newer devices,
                // the int field otherwise.
                final int vCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) appinfo.getLongVersionCode() : appinfo.versionCode;
                if (vCode < 3002850) {
                    if (url.contains(FACEBOOK_PAGE_PREFIX)) {
                        url = "https://www.facebook.com/" + url.substring(10);
                    } else if (url.contains(FACEBOOK_FACEWEBMODEL_PREFIX)) {
                        // Drops the first 25 characters and keeps the rest as the new URL.
                        url = url.substring(25);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Same rewrite as above, applied when the Facebook app is not installed at all.
                if (url.contains(FACEBOOK_PAGE_PREFIX)) {
                    url = "https://www.facebook.com/" + url.substring(10);
                } else if (url.contains(FACEBOOK_FACEWEBMODEL_PREFIX)) {
                    url = url.substring(25);
                }
            }
            i.setData(Uri.parse(url));

            try {
                // Any exception from starting the intent is swallowed, so an unhandled link does
                // nothing visible while shouldOverrideUrlLoading still returns true.
                activity.startActivity(i);
            } catch (Exception e) {
            }
        }

        /**
         * Turns a web store link into a market: link and falls back to opening the original web
         * URL.
         */
        private static void urlLoadingGooglePlayWeb(Activity activity, String url) {
            try {
                // Takes the text between the first "id=" and any later "id=", including trailing
                // query parts. Example: "...details?id=com.a&hl=en" gives "com.a&hl=en". A URL
                // without "id=" throws ArrayIndexOutOfBoundsException and lands in the catch.
                String packageName = url.split("id=")[1];
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse(GOOGLE_PLAY_MARKET_URL + "details?id=" + packageName));
                activity.startActivity(intentMarket);
            } catch (Exception e) {
                // Also reached when no app handles market links; this second startActivity is not
                // wrapped, so its exception goes to the caller.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
            }
        }

        /**
         * The reverse of urlLoadingGooglePlayWeb: tries the market: link as given and falls back
         * to the http store page.
         */
        private static void urlLoadingGooglePlayMarket(Activity activity, String url) {
            try {
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse(url));
                activity.startActivity(intentMarket);
            } catch (Exception e) {
                // Throws ArrayIndexOutOfBoundsException out of the catch when the market URL has
                // no "id=".
                String packageName = url.split("id=")[1];
                Intent i = new Intent(Intent.ACTION_VIEW);
                // This local hides the class field of the same name and holds the full http
                // prefix, the same text as GOOGLE_PLAY_WEB_FULL_URL.
                String GOOGLE_PLAY_WEB_URL = "http://play.google.com/store/apps/details?id=";
                i.setData(Uri.parse(GOOGLE_PLAY_WEB_URL + packageName));
                activity.startActivity(i);
            }
        }

        /**
         * Opens the link with a plain VIEW intent; nothing is caught, so a missing handler throws
         * to the caller.
         */
        private static void urlLoadingLineShare(Activity activity, String url) {
            Intent intentLine = new Intent(Intent.ACTION_VIEW);
            intentLine.setData(Uri.parse(url));
            activity.startActivity(intentLine);
        }

        /**
         * Starts an email send addressed only to the mailto recipient; other mailto fields such as
         * subject or body are not copied into the intent.
         */
        private static void urlLoadingMailto(Activity activity, String url) {
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array, so the single parsed recipient is wrapped in a
            // one-element array.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            // The message/rfc822 type limits matching to apps that accept email messages; no
            // chooser is built.
            i.setType("message/rfc822");
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "No activity to handle mailto: " + e.getMessage());
            }
        }

        /**
         * An overload with an extra Activity parameter, so WebView does not call it by itself;
         * callers must call it and return its result. True means the URL was handed to an outside
         * app.
         */
        public boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url) {
            if (url == null) return false;
            if (url.contains(FACEBOOK_WEB_URL_PREFIX)) { // facebook
                CommonLib.CommonLibIAACallback.urlLoadingFacebookWeb(activity, url);
                return true;
            } else if (url.contains(CommonLib.CommonLibIAACallback.GOOGLE_PLAY_WEB_URL)) { // google play web
                urlLoadingGooglePlayWeb(activity, url);
                return true;
            } else if (url.contains(CommonLib.CommonLibIAACallback.GOOGLE_PLAY_MARKET_URL)) { // google play market
                urlLoadingGooglePlayMarket(activity, url);
                return true;
            } else if (url.contains(CommonLib.CommonLibIAACallback.LINE_SHARE_URL)) { // line share
                urlLoadingLineShare(activity, url);
                return true;
            } else if (url.startsWith("mailto:")) {
                urlLoadingMailto(activity, url);
                return true;
            }
            // Null and unmatched URLs return false, leaving loading to the WebView.
            return false;
        }


    }
}
