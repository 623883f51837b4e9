/*
 * Static entry point for an embedded giveaway SDK. init keeps the host's callback, extra JSON,
 * Activity and a Retrofit client in static fields. It writes ad unit ids, the tester flag and the
 * server list URL to FenneTiaSharedPreferences, then reports success, after which the start
 * methods may open MainPageV4Activity. Three processResult overloads each handle one network
 * result: a server list picks a base URL by country, a compete list becomes a JSON list of
 * installed apps, and a compete check decides between onSuccess and onFailed. The notification
 * hooks claim the SDK's OneSignal notifications and keep one id per "type". All state is static,
 * so init must run before any method that reads mActivity.
 */
package app.free.fun.lucky.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.Log;

import app.free.fun.lucky.game.sdk.control.CompeteCheckControl;
import app.free.fun.lucky.game.sdk.control.CompeteGetListControl;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.result.CompeteCheckResult;
import app.free.fun.lucky.game.sdk.result.CompeteGetListResult;
import app.free.fun.lucky.game.sdk.result.GetServerListResult;
import app.free.fun.lucky.game.sdk.theme.ThemeManager;

import com.synelix.commonlib.CommonLib;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class FenneTia {

    /**
     * Guards the start methods. init replaces this object rather than resetting it, and both init
     * and a successful compete check set it to true.
     */
    private static AtomicBoolean mInitialized = new AtomicBoolean(false);
    /**
     * Gets the outcome of init and of the compete check. The China and debuggable-app paths of
     * processResult(CompeteCheckResult) call onFailed without a null check, so they expect init to
     * have been given a callback.
     */
    private static InitCallback mInitCallback;
    /**
     * Host-supplied JSON that processResult(CompeteGetListResult) extends with "__list__" and
     * sends to the compete check. If init received null, it is created empty there.
     */
    private static JSONObject mJsonObject;
    /**
     * init builds this client on MainPageV4Activity.BASE_URL, and
     * processResult(GetServerListResult) rebuilds it on the country's base URL. The compete check
     * then reuses whichever client was built last.
     */
    private static Retrofit mRetrofit;
    /**
     * Activity from the most recent init. Methods that take no Context use it for preferences, the
     * package manager and network controls, so they depend on init having run.
     */
    private static Activity mActivity;
    /**
     * Theme color used by the init overloads that take no color argument.
     */
    public static int DEFAULT_COLOR = Color.WHITE;
    /**
     * Server list location used by the init overloads that take no url argument.
     */
    public static String DEFAULT_SERVER_LIST_URL = "https://s3.amazonaws.com/sample-bucket/server_list.json";
    public static String ORIGINAL_APP_ID = "app.fennetia";

    /**
     * init calls onSuccess synchronously before it returns, and a compete check result later calls
     * one of the two methods.
     */
    public interface InitCallback {
        void onSuccess();
        void onFailed();
    }

    /**
     * Uses the defaults: not a tester, DEFAULT_COLOR and DEFAULT_SERVER_LIST_URL.
     */
    public static void init(Activity activity, String interstitialAdId,
                            InitCallback callback,
                            JSONObject jsonObject, String adsId) {

        init(activity, interstitialAdId, callback, jsonObject, adsId, DEFAULT_COLOR);
    }

    public static void init(Activity activity, String interstitialAdId,
                            InitCallback callback,
                            JSONObject jsonObject, String adsId, int color) {
        // Passes takenId and isTester as false; the overload it calls supplies
        // DEFAULT_SERVER_LIST_URL.
        init(activity, false, false, interstitialAdId, callback, jsonObject, adsId, color);
    }

    public static void init(Activity activity,
                            boolean takenId, boolean isTester,
                            String interstitialAdId,
                            InitCallback callback,
                            JSONObject jsonObject, String adsId) {
        init(activity, takenId, isTester, interstitialAdId, callback, jsonObject, adsId, DEFAULT_COLOR, DEFAULT_SERVER_LIST_URL);
    }

    public static void init(Activity activity,
                            boolean takenId, boolean isTester,
                            String interstitialAdId,
                            InitCallback callback,
                            JSONObject jsonObject, String adsId, int color) {
        init(activity, takenId, isTester, interstitialAdId, callback, jsonObject, adsId, color, DEFAULT_SERVER_LIST_URL);
    }

    /**
     * Every other init overload ends here. It replaces all static state, so a second call discards
     * the earlier callback, JSON, Activity and client. No network call is made: it finishes
     * synchronously and calls onSuccess before returning.
     */
    public static void init(Activity activity,
                            boolean takenId, boolean isTester,
                            String interstitialAdId,
                            InitCallback callback,
                            JSONObject jsonObject, String adsId, int color,
                            // url of server_list.json
                            String url) {
        // A fresh false flag keeps start a no-op until the preference writes below are done.
        mInitialized = new AtomicBoolean(false);
        mInitCallback = callback;
        mJsonObject = jsonObject;

        // Client on the fixed base URL until processResult(GetServerListResult) switches it to a
        // country server.
        mRetrofit = new RetrofitWithCookie(activity,
                MainPageV4Activity.BASE_URL).getRetrofit();

        mActivity = activity;
        UtilsV4.setGroupTag(adsId);
        ThemeManager.setThemeColor(color);
        // custom app ID
        FenneTiaSharedPreferences.setCurrentApplicationId(activity, UtilsV4.getPackageName(activity));

        // Stores the main interstitial id, then clears the numbered and special ad unit ids so
        // values from an earlier session do not survive a new init. Their setters must therefore
        // be called after init.
        FenneTiaSharedPreferences.setMoPubInterstitialAdUnitId(activity, interstitialAdId);
        FenneTiaSharedPreferences.removeMoPubInterstitial11ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial10ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial9ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial8ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial7ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial6ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial5ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial4ThNimbusAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubInterstitial4ThAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubHasInMobiInterstitialAdUnitId(activity);
        FenneTiaSharedPreferences.removeMoPubChristmasInterstitialAdUnitId(activity);
        FenneTiaSharedPreferences.removeMopubGiftFragmentNativeAdUnitId(activity);
        FenneTiaSharedPreferences.removeMopubGiftListFullSpanNativeAdUnitId(activity);
        FenneTiaSharedPreferences.removeMopubEntryCompletedMediumGroupAAdUnitId(activity);
        FenneTiaSharedPreferences.removeMopubEntryCompletedMediumGroupBAdUnitId(activity);

        FenneTiaSharedPreferences.setMarkAsTester(activity, isTester);
        FenneTiaSharedPreferences.setServerListUrl(activity, url);
        // The persisted flag is what onNotificationProcessing checks, because a notification can
        // arrive in a process where init never ran; the in-memory flag below only guards start.
        FenneTiaSharedPreferences.setInitialized(activity, true);
        mInitialized.set(true);

        FenneTiaSharedPreferences.setInitMode(mActivity, "APP");

        // A null callback is allowed here, and init then just returns.
        if (mInitCallback != null) {
            mInitCallback.onSuccess();
        }
    }

    // set law file texts
    public static void initLawFile(String TERM_OF_USE,
                            String PrivacyGeneral,
                            String GiveawayRules,
                            String ProductDisclaimer,
                            String Email){
        // Writes through mActivity, so this must be called after init. The second argument is
        // stored with setGiveawayDisclaimer.
        FenneTiaSharedPreferences.setTermOfUse(mActivity, TERM_OF_USE);
        FenneTiaSharedPreferences.setGiveawayDisclaimer(mActivity, PrivacyGeneral);
        FenneTiaSharedPreferences.setGiveawayRules(mActivity, GiveawayRules);
        FenneTiaSharedPreferences.setProductDisclaimer(mActivity, ProductDisclaimer);
        FenneTiaSharedPreferences.setContactEmail(mActivity, Email);
    }

    /**
     * Does nothing before init.
     */
    public static void start(Activity activity) {
        if (!mInitialized.get()) {
            return;
        }

        Intent intent = new Intent(activity, MainPageV4Activity.class);

        // Checks the original-app flag through init's Activity, not the argument. In the original
        // app the screen starts for a result under SDK_REQUEST_CODE, which the host sees in
        // onActivityResult. Otherwise it starts plainly, adding FLAG_ACTIVITY_RETAIN_IN_RECENTS
        // only from Lollipop, where that flag exists.
        if (FenneTiaSharedPreferences.isOriginalApp(mActivity)){
            activity.startActivityForResult(intent, SDK_REQUEST_CODE);
        }else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
            }

            activity.startActivity(intent);
        }
    }

    /**
     * Same branching as start(Activity), but with an intent the caller built; startWithGiftId uses
     * it to pass its extra.
     */
    public static void start(Activity activity, Intent intent) {
        if (!mInitialized.get()) {
            return;
        }

        if (FenneTiaSharedPreferences.isOriginalApp(mActivity)) {
            activity.startActivityForResult(intent, SDK_REQUEST_CODE);
        }else {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
            }

            activity.startActivity(intent);
        }
    }

    public static void startWithGiftId(Activity activity, int giftId) {
        if (!mInitialized.get()) {
            return;
        }
        Intent intent = new Intent(activity, MainPageV4Activity.class);
        // The gift ID travels as an int extra under the key MainPageV4Activity reads.
        intent.putExtra("deadlineGiftId", giftId);
        start(activity, intent);
    }

    // custom SDK request code
    public static int SDK_REQUEST_CODE = 4678;

    // check if user has entered
    public static boolean hasEntered(){
        // Returns false before init instead of failing, because the preference lookup needs a
        // Context.
        if (mActivity==null){
            return false;
        }
        return FenneTiaSharedPreferences.hasEntered(mActivity);
    }

    // set extra strings from outside
    public static void setExtra(String key, String value){
        // Writes through mActivity, so a call before init has no Activity to use.
        FenneTiaSharedPreferences.setExtra(mActivity, key, value);
    }

    // custom ad unit ids
    public static void setInterstitialQuizAdUnitId(Context context, String id) {
        // The ad unit setters only write preferences through the given Context and do not need
        // init.
        FenneTiaSharedPreferences.setMoPubInterstitialQuizAdUnitId(context, id);
    }

    public static void setInterstitialQuizAdUnitId2(Context context, String id){
        FenneTiaSharedPreferences.setMoPubInterstitialQuizAdUnitId2(context, id);
    }

    public static void setInterstitialQuizAdUnitId3(Context context, String id){
        FenneTiaSharedPreferences.setMoPubInterstitialQuizAdUnitId3(context, id);
    }

    public static void setInterstitialQuizAdUnitId4(Context context, String id){
        FenneTiaSharedPreferences.setMoPubInterstitialQuizAdUnitId4(context, id);
    }

    public static void setInterstitialQuizAdUnitId5(Context context, String id){
        FenneTiaSharedPreferences.setMoPubInterstitialQuizAdUnitId5(context, id);
    }

    public static void setRewardedVideoQuizAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubRewardedVideoQuizAdUnitId(context, id);
    }

    public static void setBannerQuizAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubBannerQuizAdUnitId(context, id);
    }

    /**
     * init removes this id and the ones below down to group B, so setting them before init has no
     * lasting effect.
     */
    public static void setInterstitial11ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial11ThAdUnitId(context, id);
    }

    public static void setInterstitial10ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial10ThAdUnitId(context, id);
    }
    public static void setInterstitial9ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial9ThAdUnitId(context, id);
    }
    public static void setInterstitial8ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial8ThAdUnitId(context, id);
    }
    public static void setInterstitial7ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial7ThAdUnitId(context, id);
    }
    public static void setInterstitial6ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial6ThAdUnitId(context, id);
    }
    public static void setInterstitial5ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial5ThAdUnitId(context, id);
    }
    public static void setInterstitial4ThNimbusAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial4ThNimbusAdUnitId(context, id);
    }

    public static void setInterstitial4ThAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubInterstitial4ThAdUnitId(context, id);
    }
    public static void setHasInMobiInterstitialAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubHasInMobiInterstitialAdUnitId(context, id);
    }
    public static void setChristmasInterstitialAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMoPubChristmasInterstitialAdUnitId(context, id);
    }
    public static void setGiftFragmentNativeAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMopubGiftFragmentNativeAdUnitId(context, id);
    }
    public static void setGiftListFullSpanNativeAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMopubGiftListFullSpanNativeAdUnitId(context, id);
    }
    public static void setEntryCompletedMediumGroupAAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMopubEntryCompletedMediumGroupAAdUnitId(context, id);
    }
    public static void setEntryCompletedMediumGroupBAdUnitId(Context context, String id) {
        FenneTiaSharedPreferences.setMopubEntryCompletedMediumGroupBAdUnitId(context, id);
    }

    /**
     * Maps country code to base URL. When codes repeat, the later entry wins, and an empty list
     * gives an empty map.
     */
    public static HashMap<String, String>  getServerListMap(GetServerListResult result) {
        HashMap<String,String> mMap = new HashMap<>();
        List<GetServerListResult.ListBean> list = result.getList();
        for (GetServerListResult.ListBean listBeanMap: list) {
            mMap.put(listBeanMap.getCountry_code(), listBeanMap.getBase_url());
        }
        return mMap;
    }

    /**
     * A saved code wins and is not rechecked against the list. Example: with nothing saved and
     * device country "fr", code becomes "FR". If the map lacks "FR", getDefaultX() is used, and
     * either value is saved and returned by later calls even if the list changes.
     */
    public static String getCountryCode(Context context, GetServerListResult result) {
        HashMap<String,String> mMap = getServerListMap(result);
        String code = FenneTiaSharedPreferences.getCountryCode(context);

        if (code == null) {
            // Upper-casing with Locale.ENGLISH keeps the result equal to server keys whatever the
            // device locale, for example under Turkish casing rules.
            code = CommonLib.getCountry(context).toUpperCase(Locale.ENGLISH);
            if (!mMap.containsKey(code)) {
                code = result.getDefaultX();
            }
            FenneTiaSharedPreferences.setCountryCode(context, code);
        }

        return code;
    }

    /**
     * Returns true when the notification belongs to this SDK. In the original app that is every
     * notification; otherwise it is only those whose payload has a "FenneTia" key. Returning
     * false leaves the notification for the host to handle.
     */
    public static boolean onNotificationProcessing(Context context, OSNotificationReceivedResult result, int oldNotificationID) {
        // additionalData can be null, so every use below checks it first.
        final JSONObject data = result.payload.additionalData;

        boolean shouldDisplay = FenneTiaSharedPreferences.isOriginalApp(context) || (data != null && data.has("FenneTia"));

        if (!shouldDisplay) {
            return false;
        }
        // The notification is still claimed, returning true so the host does not handle it, but it
        // is only logged: no id bookkeeping happens without init.
        if (!FenneTiaSharedPreferences.isInitialized(context)) {
            UtilsV4.logException(new Exception("FenneTia SDK not initialized before onNotificationProcessing"));
            return true;
        }


        // Keeps one tray entry per type. Example: type X arrives with id 5, and 5 is stored; X
        // arrives again with id 9, so 5 is cancelled and 9 stored. A stored 0 means there is
        // nothing to cancel.
        if (data != null && data.has("type")) {
            try {
                String dataStr = data.getString("type");
                // Saves the letter's URL and word, marks it unshown and stamps the time in
                // milliseconds.
                if (dataStr.equals("helpers_letter")) {
                    String linkStr = data.getString("helpers_letter_url");
                    String wordStr = data.getString("helpers_letter_word");
                    FenneTiaSharedPreferences.setHelpersLetterUrl(context, linkStr);
                    FenneTiaSharedPreferences.setHelpersLetterWord(context, wordStr);
                    FenneTiaSharedPreferences.setHelpersLetterHasShown(context, false);
                    FenneTiaSharedPreferences.setHelpersLetterTimeStamp(context, new Date().getTime());
                }

                // If the helpers_letter keys are missing, getString throws before this point and
                // the id bookkeeping for that notification is skipped too.
                int preNotificationID = FenneTiaSharedPreferences.getOldNotificationId(context, dataStr);
                if (preNotificationID != 0) {
                    OneSignal.cancelNotification(preNotificationID);
                }

                FenneTiaSharedPreferences.setOldNotificationId(context, dataStr, oldNotificationID);
            } catch (JSONException e) {
            }
        }

        return true;
    }

    /**
     * Returns true when the opened notification belongs to this SDK, by the same rule as
     * onNotificationProcessing. Opening takes it off the tray, so the id stored for its "type" is
     * cleared and the next notification of that type has nothing to cancel.
     */
    public static boolean notificationOpened(Context context, OSNotificationOpenResult result) {
        final JSONObject data = result.payload.additionalData;

        if (!FenneTiaSharedPreferences.isOriginalApp(context) && (data == null || !data.has("FenneTia"))) {
            return false;
        }

        // A missing "type" leaves every stored id untouched.
        if (data != null && data.has("type")) {
            try {
                FenneTiaSharedPreferences.setOldNotificationId(context, data.getString("type"), 0);
            } catch (JSONException e) {
            }
        }

        return true;
    }

    /**
     * Needs init for mActivity. If a saved country code is no longer in the list, mMap.get gives
     * null as the URL.
     */
    public static void processResult(GetServerListResult result) {
        HashMap<String,String> mMap = getServerListMap(result);
        String code = getCountryCode(mActivity, result);
        String url = mMap.get(code);

        mRetrofit = new RetrofitWithCookie(mActivity, url).getRetrofit();

        // Starts the compete list request on the new client, with no callbacks passed.
        CompeteGetListControl.startForInit(mActivity, mRetrofit, null, null);
    }

    public static void processResult(CompeteGetListResult result) {
        JSONArray appList = new JSONArray();

        // Only installed packages get an entry; NameNotFoundException skips the rest. Example: for
        // the list [a, b] with only a installed, the result is [{"name":"a","debug":false}].
        for (String app: result.getApp_list()) {
            try {
                ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(app, 0);
                // The debuggable bit of the app's flags, set in debug builds.
                boolean isDebugOn = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;

                Log.d("FenneTiaAppCheck", String.format("%s: %s", appInfo.packageName, isDebugOn ? "debuggable" : "not debuggable"));
                JSONObject appObj = new JSONObject();

                try {
                    appObj.put("name", appInfo.packageName);
                    appObj.put("debug", isDebugOn);
                    appList.put(appObj);
                } catch (JSONException localException) {}
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
        }

        // Keeps the host's JSON when init received one; a later call replaces any earlier
        // "__list__".
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }

        try {
            mJsonObject.put("__list__", appList);
        } catch (JSONException localJSONException) {}

        CompeteCheckControl.startForInit(mActivity, mRetrofit, null, null, mJsonObject);
    }

    public static void processResult(CompeteCheckResult result) {
        // Only a "SUCCESS" status reaches the gates below; any other status fails at once.
        if (result.getStatus().equals("SUCCESS")) {
            // The country is compared in lower case here, while the locale check that follows uses
            // the full "zh_CN" form; either match fails init.
            if (CommonLib.getCountry(mActivity).equals("cn")) {
                mInitCallback.onFailed();
                return;
            }
            if (Locale.getDefault().toString().equals("zh_CN")) {
                mInitCallback.onFailed();
                return;
            }
            try {
                // Scans every launcher app. Any package other than the host that has the
                // debuggable flag fails init. The host is excluded so that its own debug build
                // passes.
                Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                mainIntent.addCategory("android.intent.category.LAUNCHER");
                PackageManager pm = mActivity.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo info = list.get(i);
                    if ((!info.activityInfo.applicationInfo.packageName.equals(mActivity.getPackageName())) &&
                            ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0)) {
                        mInitCallback.onFailed();
                        return;
                    }
                }
            } catch (Exception localException) {
                UtilsV4.logException(new Exception("Check User Identification (App List) -- " + localException.getMessage()));
                mInitCallback.onFailed();
                return;
            }

            // On success the flag is set again and the APP mode saved. The ignore flag is
            // persisted so the outcome is stored beyond this process.
            mInitialized.set(true);
            FenneTiaSharedPreferences.setInitMode(mActivity, "APP");
            FenneTiaSharedPreferences.setIgnoreCompeteCheck(mActivity, true);
            if (mInitCallback != null) {
                mInitCallback.onSuccess();
            }
        } else {
            // A non-success status reaches the host only when a callback was given.
            if (mInitCallback != null) {
                mInitCallback.onFailed();
            }
        }
    }
}
