/*
 * Decides which ad placements and app features are switched on. Most checks need both a stored ad
 * unit id and a remote-config value of exactly 1, both read from FenneTiaSharedPreferences on
 * every call. The entry-completed medium checks first consult static fields on MainPageV4Activity,
 * then pick group A or B. The two 4th-interstitial checks read the same config key but use
 * opposite values of getInterstitial4ThWithNimbus, so at most one of them is true at a time.
 */
package app.free.fun.lucky.game.sdk;

import android.content.Context;

public class Settings {

    public static boolean enableFullSpanNative(Context context) {
        // The && short-circuits, so the remote config is not read when no ad unit id is stored.
        return FenneTiaSharedPreferences.hasMopubGiftListFullSpanNativeAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_gift_page_native") == 1;
    }

    //Gift List Full Span Native Ad Row Number
    public static int getFullSpanNativePosition(Context context){
        // Adds one to the configured row number before returning it; for example, a config value
        // of 3 gives 4.
        int rowNumber = FenneTiaSharedPreferences.getRemoteConfig(context, "full_span_native_row_number", 3) + 1;
        return rowNumber;
    }

    public static boolean enableEntryCompletedMedium(Context context) {
        // This activity-level switch is checked first, so a false value disables the placement
        // even when ad unit ids are stored.
        if (!MainPageV4Activity.enableEntryCompletedMedium) {
            return false;
        }
        // A group of 0 selects A; any other value, including negatives, selects B.
        if (MainPageV4Activity.mediumAdGroup == 0) {
            return enableEntryCompletedMediumGroupA(context);
        } else {
            return enableEntryCompletedMediumGroupB(context);
        }
    }

    /**
     * Needs only a stored id; unlike most checks here, no remote-config flag is consulted.
     */
    public static boolean enableEntryCompletedMediumGroupA(Context context) {
        return FenneTiaSharedPreferences.hasMopubEntryCompletedMediumGroupAAdUnitId(context);
    }

    public static boolean enableEntryCompletedMediumGroupB(Context context) {
        return FenneTiaSharedPreferences.hasMopubEntryCompletedMediumGroupBAdUnitId(context);
    }



   public static boolean enableChristmasInterstitialAd(Context context){
        return FenneTiaSharedPreferences.hasMoPubChristmasInterstitialAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_christmas_interstitial_v2") == 1;

    }

    public static boolean enableHasInMobiInterstitialAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubHasInMobiInterstitialAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_has_inmobi_interstitial") == 1;
    }

    /**
     * Requires the flag from getInterstitial4ThWithNimbus to be false;
     * enableInterstitial4ThNimbusAd requires it true under the same config key, so the two never
     * both return true.
     */
    public static boolean enableInterstitial4ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial4ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_4th") == 1 &&
                !FenneTiaSharedPreferences.getInterstitial4ThWithNimbus(context)
        ;
    }

    public static boolean enableInterstitial4ThNimbusAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial4ThNimbusAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_4th") == 1 &&
                FenneTiaSharedPreferences.getInterstitial4ThWithNimbus(context)
                ;
    }

    /**
     * The 5th through 11th interstitial checks repeat this pattern, each with its own id check and
     * config key.
     */
    public static boolean enableInterstitial5ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial5ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_5th") == 1;
    }

    public static boolean enableInterstitial6ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial6ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_6th") == 1;
    }

    public static boolean enableInterstitial7ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial7ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_7th") == 1;
    }

    public static boolean enableInterstitial8ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial8ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_8th") == 1;
    }

    public static boolean enableInterstitial9ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial9ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_9th") == 1;
    }

    public static boolean enableInterstitial10ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial10ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_10th") == 1;
    }

    public static boolean enableInterstitial11ThAd(Context context) {
        return FenneTiaSharedPreferences.hasMoPubInterstitial11ThAdUnitId(context) &&
                FenneTiaSharedPreferences.getRemoteConfig(context, "enable_interstitial_11th") == 1;
    }

    /**
     * A fixed limit that ignores any context or config.
     */
    public static int getSdkliteEntryMax() {
        return 50;
    }

    /**
     * A first-enter time of -1 means none is recorded, so the user is let through.
     */
    public static boolean newUserAllowPass(Context context) {
        long firstEnterTime = FenneTiaSharedPreferences.getFirstEnterTime(context);
        if (firstEnterTime == -1) return true;
        long curTime = System.currentTimeMillis();
        // The window is 86,400,000 ms (24 hours), which still fits in int arithmetic before being
        // compared as a long. Exactly 24 hours elapsed is not greater, so it still returns true.
        if (curTime - firstEnterTime > 1000 * 60 * 60 * 24) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean enableAllShare(Context context) {
        // Only a value of exactly 1 enables sharing; any other value disables it.
        return FenneTiaSharedPreferences.getRemoteConfig(context, "enable_all_share") == 1;
    }

    /**
     * Always enabled; the context is not read.
     */
    public static boolean enableEventTab(Context context) {
        return true;
    }
}
