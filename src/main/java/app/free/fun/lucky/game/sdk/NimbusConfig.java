/*
 * Holds the Nimbus and APS identifiers as mutable static fields. Their declared defaults equal the
 * first branch of init, so they apply even if init is never called. init picks the first matching
 * app flag. The two game branches rewrite only the six Nimbus fields and leave all five APS ids at
 * their current values. When no flag matches, every field keeps its value.
 */
package app.free.fun.lucky.game.sdk;

import android.content.Context;

import app.free.fun.lucky.game.Utils;

public class NimbusConfig {
    public static String NIMBUS_PubKey = "YOUR_NIMBUS_PUB_KEY_GUESS_US";
    public static String NIMBUS_ApiKey = "YOUR_NIMBUS_API_KEY_GUESS_US";
    public static String NIMBUS_Name = "LuckyChest US";
    public static String NIMBUS_Domain = "luckychest.example";
    public static String NIMBUS_Bundle = "com.example.luckychest";
    public static String NIMBUS_StoreUrl = "https://play.google.com/store/apps/details?id=com.example.luckychest";
    public static String NIMBUS_APS_Appkey = "YOUR_APS_APP_KEY";
    public static String NIMBUS_APS_BannerSlotId = "YOUR_APS_BANNER_SLOT_ID";
    public static String NIMBUS_APS_BannerLargeSlotId = "YOUR_APS_BANNER_LARGE_SLOT_ID";
    public static String NIMBUS_APS_InterstitialSlotId = "YOUR_APS_INTERSTITIAL_SLOT_ID";
    public static String NIMBUS_APS_VideoSlotId = "YOUR_APS_VIDEO_SLOT_ID";

    /**
     * The choice depends only on the Utils flags, checked in the order written, so if more than
     * one is true the earliest branch wins.
     */
    public static void init(Context context) {
        if (Utils.isUSGuessApp()) {
            NIMBUS_PubKey = "YOUR_NIMBUS_PUB_KEY_GUESS_US";
            NIMBUS_ApiKey = "YOUR_NIMBUS_API_KEY_GUESS_US";
            NIMBUS_Name = "LuckyChest US";
            NIMBUS_Domain = "luckychest.example";
            NIMBUS_Bundle = "com.example.luckychest";
            NIMBUS_StoreUrl = "https://play.google.com/store/apps/details?id=com.example.luckychest";
            NIMBUS_APS_Appkey = "YOUR_APS_APP_KEY";
            NIMBUS_APS_BannerSlotId = "YOUR_APS_BANNER_SLOT_ID";
            NIMBUS_APS_BannerLargeSlotId = "YOUR_APS_BANNER_LARGE_SLOT_ID";
            NIMBUS_APS_InterstitialSlotId = "YOUR_APS_INTERSTITIAL_SLOT_ID";
            NIMBUS_APS_VideoSlotId = "YOUR_APS_VIDEO_SLOT_ID";
        } else if (Utils.isJapanGameApp()) {
            NIMBUS_PubKey = "YOUR_NIMBUS_PUB_KEY_GAME_JP";
            NIMBUS_ApiKey = "YOUR_NIMBUS_API_KEY_GAME_JP";
            NIMBUS_Name = "Baseball JP";
            NIMBUS_Domain = "prizegames.example";
            NIMBUS_Bundle = "com.example.baseball.jp";
            NIMBUS_StoreUrl = "https://play.google.com/store/apps/details?id=com.example.baseball.jp";
        } else if (Utils.isUSGameApp()) {
            NIMBUS_PubKey = "YOUR_NIMBUS_PUB_KEY_GAME_US";
            NIMBUS_ApiKey = "YOUR_NIMBUS_API_KEY_GAME_US";
            NIMBUS_Name = "Baseball US";
            NIMBUS_Domain = "prizegames.example";
            NIMBUS_Bundle = "com.example.baseball.us";
            NIMBUS_StoreUrl = "https://play.google.com/store/apps/details?id=com.example.baseball.us";
        }
    }



}
