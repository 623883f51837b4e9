/*
 * Builds the GET URL for a logging event from a fixed prefix, the event name, "?", a shared query
 * string of app, device and attribution values, and any keys added for that event. init fills the
 * shared string from package info, shared preferences and utility lookups. Each builder copies
 * that string when it is constructed, so builders made before init carry none of it. build wraps
 * the finished URL in a KibanaPack, whose send performs the request.
 */
package app.free.fun.lucky.game.sdk.kibana;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.UtilsV4;

import com.synelix.commonlib.CommonLib;

public class KibanaPackBuilder {
    private static boolean initialized = false;
    private static String prefix = "http://log.example/fennetia/";
    /**
     * Empty until init runs; a later init call affects only builders created after it.
     */
    private static String suffix = "";
    private StringBuilder url;

    public KibanaPackBuilder(String event_name) {
        // After init, event "open" yields prefix + "open?app_package_name=..."; before init it is
        // prefix + "open?", and addKey then makes "open?&k=v".
        url = new StringBuilder(prefix + event_name + "?" + suffix);
    }

    public static void init(Context context) {
        StringBuilder initBuilder = new StringBuilder();

        String packageName = UtilsV4.getPackageName(context);
        initBuilder.append("app_package_name=" + packageName);

        PackageInfo packageInfo = null;
        // Sent as the literal "NULL" when the package lookup fails, and in that case install_time
        // and on_day are left out.
        String appVersion = "NULL";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initBuilder.append("&app_version=" + appVersion);

        initBuilder.append("&sdk_version=" + UtilsV4.getVersionName());

        String server = FenneTiaSharedPreferences.getCountryCode(context);
        // A stored country code wins; the device country, upper-cased, is used only when none is
        // stored.
        if (server == null) {
            server = CommonLib.getCountry(context).toUpperCase();
        }
        initBuilder.append("&server=" + server);

        initBuilder.append("&group=" + UtilsV4.getGroupTag());

        initBuilder.append("&fennetia_id=" + FenneTiaSharedPreferences.getUserId(context));
        if (packageInfo != null) {
            initBuilder.append("&install_time=" + Long.toString(packageInfo.firstInstallTime));
            // Whole days since first install by integer division, so 36 hours gives 1.
            initBuilder.append("&on_day=" +
                    (System.currentTimeMillis() - packageInfo.firstInstallTime) / (1000 * 60 * 60 * 24));
        }

        initBuilder.append("&init_mode=" + FenneTiaSharedPreferences.getInitMode(context));
        initBuilder.append("&android_id=" + UtilsV4.getAndroidId(context));
        initBuilder.append("&model=" + getDeviceName());

        initBuilder.append("&utm_campaign=" + FenneTiaSharedPreferences.getCampaignName(context));
        initBuilder.append("&utm_source=" + FenneTiaSharedPreferences.getSourceName(context));
        initBuilder.append("&utm_medium=" + FenneTiaSharedPreferences.getMediumName(context));

        suffix = initBuilder.toString();
    }

    public KibanaPackBuilder addKey(String key, String value) {
        // Returns this builder so calls chain; adding the same key twice appends it twice.
        url.append("&" + key + "=" + value);
        return this;
    }

    public KibanaPackBuilder addKey(String key, int value) {
        return addKey(key, Integer.toString(value));
    }

    public KibanaPackBuilder addKey(String key, long value) {
        return addKey(key, Long.toString(value));
    }

    public KibanaPackBuilder addKey(String key, float value) {
        return addKey(key, Float.toString(value));
    }

    public KibanaPack build() {
        return new KibanaPack(url.toString());
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Keeps the brand from appearing twice: manufacturer "Acme" with model "Acme X1" or with
        // model "X1" both give "Acme X1". The test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
