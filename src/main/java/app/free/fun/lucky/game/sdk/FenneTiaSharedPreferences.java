/*
 * Persists the SDK's local state in Android SharedPreferences. The state is split across many
 * named preference files, such as SDK settings, user information, ad information, remote configs,
 * quiz data and install referrer data, and each file and key is named by a string constant. Most
 * public methods are thin getters or setters that route through the private _get*, _put*, _hasKey
 * and _removeKey helpers at the end; each helper opens the named file in MODE_PRIVATE on every
 * call and writes with apply. The saveUserInformation overloads take server responses: they copy
 * account fields, then fan out into the ad, remote string, drawable, form, config, doc URL, ccr
 * and retry-config stores, and finally tag the user for push notifications. A few methods compute
 * rather than store: getCcrConfig, getAdGroup and getInterstitial4ThWithNimbus bucket users by
 * their id, and the recent-backfill pair keeps a 20-bit history packed into one int.
 */
package app.free.fun.lucky.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.free.fun.lucky.game.sdk.result.UserFacebookConnectV4Result;
import app.free.fun.lucky.game.sdk.result.UserFacebookLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;
import app.free.fun.lucky.game.sdk.result.UserSetBasicInformationResult;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no instance state, so each call acts on the Context
 * it is given. Because apply updates the in-memory copy before the background disk write, a read
 * made right after a write through these methods already sees the new value.
 */
public class FenneTiaSharedPreferences {

    /**
     * Public and not final, so other code can change it at runtime; the value lives only in memory
     * and is never written to a preference file.
     */
    public static int ENTRY_LIMIT_FOR_NEW_USER = 20;

    // General Settings

    public static String SDK_SETTINGS = "FenneTia_SDKSettings";

    /**
     * Preference file that maps an ad unit id, or "*", to a space-separated list of integer
     * weights; saveCcrConfigs writes it and getCcrConfig reads it.
     */
    public static String CCR_CONFIGS = "FenneTia_CcrConfigs";

    /**
     * The private constants are keys inside a preference file, not file names. The file a key
     * lives in is chosen by the accessor that uses it, not by the section where the constant is
     * declared.
     */
    private static String CURRENT_APPLICATION_ID = "CurrentApplicationId";

    private static String HAS_ENTERED = "HasEntered";

    private static String COUNTRY_CODE = "CountryCode";

    private static String MARK_AS_TESTER = "MarkAsTester";

    private static String INITIALIZED = "Initialized";

    private static String SERVER_LIST_URL = "ServerListUrl";

    private static String INIT_MODE = "InitMode";

    /**
     * Each ad unit id key from here on lives in SDK_SETTINGS and has set and get methods; most
     * also have has and remove methods, so a caller can tell an absent id (get returns null) from
     * a stored one.
     */
    private static String MOPUB_INTERSTITIAL_AD_UNIT_ID = "MoPubInterstitialAdUnitId";

    private static String MOPUB_INTERSTITIAL_11TH_AD_UNIT_ID = "MoPubInterstitial11ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID = "MoPubInterstitialQuizAdUnitId";

    private static String MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_2 = "MoPubInterstitialQuizAdUnitId2";

    private static String MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_3 = "MoPubInterstitialQuizAdUnitId3";

    private static String MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_4 = "MoPubInterstitialQuizAdUnitId4";

    private static String MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_5 = "MoPubInterstitialQuizAdUnitId5";

    private static String MOPUB_REWARDEDVIDEO_QUIZ_AD_UNIT_ID = "MoPubRewardedVideoQuizAdUnitId";

    private static String MOPUB_BANNER_QUIZ_AD_UNIT_ID = "MoPubBannerQuizAdUnitId";

    private static String MOPUB_INTERSTITIAL_10TH_AD_UNIT_ID = "MoPubInterstitial10ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_9TH_AD_UNIT_ID = "MoPubInterstitial9ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_8TH_AD_UNIT_ID = "MoPubInterstitial8ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_7TH_AD_UNIT_ID = "MoPubInterstitial7ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_6TH_AD_UNIT_ID = "MoPubInterstitial6ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_5TH_AD_UNIT_ID = "MoPubInterstitial5ThAdUnitId";

    private static String MOPUB_INTERSTITIAL_4TH_NIMBUS_AD_UNIT_ID = "MoPubInterstitial4ThNimbusAdUnitId";

    private static String MOPUB_INTERSTITIAL_4TH_AD_UNIT_ID = "MoPubInterstitial4ThAdUnitId";

    private static String MOPUB_HASINMOBI_INTERSTITIAL_AD_UNIT_ID = "MoPubHasInMobiInterstitialAdUnitId";

    private static String MOPUB_CHRISTMAS_INTERSTITIAL_AD_UNIT_ID = "MoPubChristmasInterstitialAdUnitId";

    private static String MOPUB_GIFT_FRAGMENT_NATIVE_AD_UNIT_ID = "MoPubGiftFragmentNativeAdUnitId";

    private static String MOPUB_GIFT_LIST_FULL_SPAN_NATIVE_AD_UNIT_ID = "MoPubGiftListFullSpanNativeAdUnitId";

    private static String MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPA_AD_UNIT_ID = "MoPubEntryCompletedMediumGroupAAdUnitId";

    private static String MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPB_AD_UNIT_ID = "MoPubEntryCompletedMediumGroupBAdUnitId";

    /**
     * Declared among the settings keys, but its accessors store it in the QUIZ file.
     */
    private static String NEWBIE_ENTER_TEST_GROUP = "NewbieEnterTestGroup";

    /**
     * Stored in the GIFT_FRAGMENT file, next to the entered-times counter; each account save
     * overwrites it.
     */
    private static String FREE_ENTRY_LIMIT = "FreeEntryLimit";


    // Extras and OneSignal

    public static String SDK_EXTRAS = "FenneTia_SDKExtras";

    public static String ONESIGNAL = "FenneTia_OneSignal";

    /**
     * Preference file that maps a notification id string to an int, through setOldNotificationId
     * and getOldNotificationId.
     */
    public static String ONESIGNAL_SET = "FenneTia_OneSignalSet";

    // User Information

    private static String IS_SET_BASIC_INFORMATION = "IsSetBasicInformation";

    private static String HAS_SHOWN_ONBOARDING = "HasShownOnboarding";

    private static String HAS_SHOWN_RATING = "HasShownRating";

    private static String IS_WINNER = "IsWinner";

    private static String CONTINUOUS_LOGIN_DAYS = "ContinuousLoginDays";

    private static String UTM_RESOURCE_NEEDED = "UtmResourceNeeded";

    private static String HAS_SHOWN_GERMANY_RULE = "HasShowGermanyRule";

    private static String HAS_CLICK_TAB_Q = "HasClickTabQ";

    /**
     * Preference file for the account: id, nickname, username and password, Facebook id and token,
     * avatar, point, register time, selected theme and several one-time UI flags.
     */
    public static String USER_INFORMATION = "FenneTia_UserInformation";

    private static String ID = "Id";

    private static String NICKNAME = "Nickname";

    private static String USERNAME = "Username";

    private static String PASSWORD = "Password";

    private static String FACEBOOK_ID = "FacebookId";

    private static String FACEBOOK_TOKEN = "FacebookToken";

    private static String AVATAR = "Avatar";

    private static String REGISTER_TIME = "RegisterTime";

    private static String SELECTED_THEME_ID = "SelectedThemeId";

    private static String POINT = "Point";

    /**
     * Declared among the user keys, but setIgnoreCompeteCheck writes it into SDK_SETTINGS.
     */
    private static String IGNORE_COMPETE_CHECK = "IgnoreCompeteCheck";

    // Ad Information

    public static String AD_INFORMATION = "FenneTia_AdInformation";

    private static String IMPRESSIONS = "Impressions";

    private static String CLICKS = "Clicks";

    private static String CTR = "CTR";

    private static String LAST_500_CTR = "Last500CTR";

    /**
     * Stored by its accessors in the AUTO_RECOVER file, not in AD_INFORMATION.
     */
    private static String ENTRY_UPPER_BOUND = "EntryUpperBound";

    // Remote Configs

    public static String REMOTE_STRINGS = "FenneTia_RemoteStrings";

    public static String REMOTE_DRAWABLES = "FenneTia_RemoteDrawables";

    public static String REMOTE_FORMS = "FenneTia_RemoteForms";

    public static String REMOTE_CONFIGS = "FenneTia_RemoteConfigs";

    public static String REMOTE_IN_APP_DOCS_URLS = "FenneTia_InAppDocsUrls";

    /***************************** Facebook Promote Code***********************************/

    public static String PROMOTE = "Promote";

    public static String PRMOTE_CODE = "Promote_Code";

    public static String INVITATION_NUMBER = "Invitation_Number";

    public static String HAS_ENTERED_PROMO = "Has_Enter_Promo";

    public static String IS_EVENT_RUNNING = "Is_Event_Running";



    /***************************** Quiz Auto Recovering  ***********************************/

    private static String AUTO_RECOVER_QUIZ = "AutoCoverQuiz";

    private static String TIME_STAMP_QUIZ = "TimeStampQuiz";

    private static String TIME_PERIOD_QUIZ = "TimePeriodQuiz";

    private static String ENTRY_UPPER_BOUND_QUIZ = "EntryUpperBoundQuiz";

    private static String SHOW_FORTUNE_TAB = "ShowFortuneTab";

    private static String REMAIN_TIME_QUIZ = "RemainTimeQuiz";


    /***************************** Share Gift  ***********************************/

    private static String SHARE_GIFT = "ShareGift";

    private static String SHARE_PARTICIPATE_COUNT = "ShareParticipateCount";

    private static String SHARED_BEFORE = "SharedBefore";

    /***************************** Game-related  ***********************************/

    private static String GAME_RELATED = "GameRelated";

    private static String HAS_SHOWN_INVITE_REVIEW = "HasShowInviteReview";

    private static String IS_FIRST_CLICK = "IsFirstClick";

    private static String PLAY_TIMES = "PlayTimes";

    private static String HAS_SHOW_TO_BASEBALL_ADS = "HasShowToBaseballAds";

    /***************************** Scratch  ***********************************/

    public static String SCRATCH = "scratch";

    public static String SCRATCH_RUNNING = "scratch_running";

    public static String SCRATCH_NUMBER = "scratch_number";

    public static String SCRATCH_MULTIPLE_ENTRY = "scratch_multiple_entry";

    public static String SCRATCH_ENTRIES_TO_RECEIVE = "scratch_entries_to_receive";


    /***************************** EasterEgg  ***********************************/

    public static String EASTER_EGG = "easter_egg";

    public static String PROBABILITY_FIND_EGG = "probability_find_egg";


    /***************************** Subscription  ***********************************/

    public static String SUBSCRIPTION_STATUS = "SubscriptionStatus";

    public static String REMAIN_REFILL_CHANCES_COUNT = "RemainRefillChancesCount";

    public static String HAS_CHECK_SUBSCRIPTION_STATUS = "HasCheckSubscriptionStatus";


    /***************************** Watching Interstitial  ***********************************/

    public static String WATCHING_INTERSTITIAL_TIMES = "WatchingInterstitialTimes";

    // Ad Stream

    private static String ADSTREAM = "AdStream";

    private static String USER_PRICE_SUM = "UserPriceSum";

    private static String USER_IMPRESSION_SUM = "UserImpression";

    /**
     * Holds an int whose low 20 bits record the latest backfill outcomes, with the newest in bit
     * 0.
     */
    private static String USER_RECENT_BACKFILL = "UserRecentBackfill";

    /**
     * Used only as a prefix: the threshold, and optionally a day marker and number, are appended
     * to form the real key.
     */
    private static String USER_PRICE_SUM_ABOVE = "UserPriceSumAbove";

    private static String USER_REWARDED_PRICE_SUM = "UserRewardedPriceSum";

    private static String USER_REWARDED_IMPRESSION_SUM = "UserRewardedImpressionSum";

    // SURVEY

    private static String SURVEY_BEFORE_SHOWING_ADS = "SurveyBeforeShowingAds";

    private static String ADS_SHOWING_TIMES = "AdsShowingTimes";

    // Remote Showing Ads

    private static String REMOTE_SHOWING_ADS = "RemoteShowingAds";

    private static String SHOULD_SHOW_ADS = "ShouldShowAds";


    /***************************** Install ***********************************/

    public static String INSTALL_REFERRER = "FenneTia_InstallReferrer";

    private static String REFERRER = "Referrer";

    private static String SHOULD_SEND = "ShouldSend";

    private static String PROMO_CODE = "PromoCode";

    private static String CAMPAIGN_NAME = "CampaignName";

    private static String SOURCE_NAME = "SourceName";

    private static String MEDIUM_NAME = "MediumName";

    // Law Files

    private static String TERM_OF_USE = "TermOfUse";

    private static String GIVEAWAY_DISCLAIMER = "GiveawayDisclaimer";

    private static String GIVEAWAY_RULES = "GiveawayRules";

    private static String PRODUCT_DISCLAIMER = "ProductDisclaimer";

    private static String CONTACT_EMAIL = "ContactEmail";

    /**
     * Preference file name for the five legal-text keys declared above; every getter for them
     * falls back to an empty string.
     */
    private static String LAW_FILE = "LawFile";

    // Onboarding

    private static String TUTORIAL_INFO = "TutorialSharedPreferences";

    private static String IS_ENTERED = "EnteredBefore";

    //Helper's Letter

    private static String HELPERS_LETTER = "HelpersLetter";

    private static String HELPERS_LETTER_URL = "HelpersLetterUrl";

    private static String HELPERS_LETTER_WORD = "HelpersLetterWord";

    private static String HELPERS_LETTER_TIME_STAMP = "HelpersLetterTimeStamp";

    private static String HELPERS_LETTER_HAS_SHOWN = "HelpersLetterHasShown";

    // Quiz

    private static String QUIZ = "Quiz";

    private static String QUIZ_COIN = "QuizCoin";

    private static String QUIZ_ENTRY = "QuizEntry";

    private static String QUIZ_LIMITED_CHANCES = "QuizLimitedChances";

    private static String QUIZ_REMAIN_REFILL_TIME = "QuizRemainRefillTime";

    private static String QUIZ_DOUBLE_REWARD_BUFF_REMAIN_TIME = "QuizDoubleRewardBuffRemainTime";

    private static String QUIZ_TOTAL_CHANCES = "QuizTotalChances";

    private static String QUIZ_USED_CHANCES = "QuizUsedChances";

    private static String QUIZ_LEVEL_1_TICKET = "QuizLevel1Ticket";

    private static String QUIZ_LEVEL_1_COIN = "QuizLevel1Coin";

    // new User utils

    private static String NEW_USER_UTILS = "NewUserUtilsSharedPreferences";

    private static String FIRST_ENTER_TIME = "FirstEnterTime";

    private static String HAS_SHOW_RATING = "QuizHasShowRating";

    private static String HAS_SHOWN_NEWBIE_QUIZ = "QuizHasShownNewbieQuiz";

    private static String HAS_FINISH_NEWBIE_QUIZ = "QuizHasFinishNewbieQuiz";

    private static String NUMBER_OF_PROBLEM = "QuizNumberOfProblem";

    // Quiz Continue Login Bonus

    private static String QUIZ_CONTINUE_LOGIN = "QuizContinueLogin";

    private static String QUIZ_CONTINUE_LOGIN_DAYS = "QuizContinueLoginDays";

    private static String QUIZ_CONTINUE_LOGIN_COMPLETED = "QuizContinueLoginCompleted";

    private static String QUIZ_CONTINUE_LOGIN_PICTURE_1 = "QuizContinueLoginPicture1";

    private static String QUIZ_CONTINUE_LOGIN_PICTURE_2 = "QuizContinueLoginPicture2";

    private static String QUIZ_CONTINUE_LOGIN_PICTURE_3 = "QuizContinueLoginPicture3";

    private static String QUIZ_CONTINUE_LOGIN_PICTURE_4 = "QuizContinueLoginPicture4";

    private static String QUIZ_CONTINUE_LOGIN_DATE = "QuizContinueLoginDate";

    private static String QUIZ_CONTINUE_LOGIN_DAILY_ENTRY = "QuizContinueLoginDailyEntry";

    private static String QUIZ_CONTINUE_LOGIN_DAILY_COIN = "QuizContinueLoginDailyCoin";

    private static String QUIZ_TOTAL_ENTER_TIMES = "QuizTotalEnterTimes";

    //Quiz New Proceed

    private static String PUSH_GIFT_ID = "PushGiftId";

    private static String QUIZ_SHOW_ADS_PERIOD = "QuizShowAdsPeriod";

    private static String QUIZ_SHOW_ADS_OFFSET = "QuizShowAdsOffset";

    private static String QUIZ_FORTUNE_TELLING_TIME_STAMP = "QuizFortuneTellingTimeStamp";

    private static String QUIZ_HAS_NOT_YET_REVEAL_GIFT = "QuizHasNotYetRevealGift";

    private static String QUIZ_HAS_LED_TO_WINNER_TAB = "QuizHasLedToWinnerTab";

    private static String QUIZ_SHOULD_SHOW_ADS_IN_NEWBIE_QUIZ = "QuizShouldShowAdsInNewbieQuiz";

    // UAC

    private static String QUIZ_UAC = "QuizUac";

    private static String QUIZ_UAC_RELATED_TIME_STAMP = "QuizUacRelatedTimeStamp";

    private static String TOTAL_INTERSTITIAL_CLICK_TIMES = "TotalInterstitialClickTimes";

    /**
     * Changing a key literal orphans data already saved under the old string, so a literal must
     * stay as it is even where it differs in spelling from its constant name.
     */
    private static String TODAY_INTERSTITIAL_SHOW_TIMES = "TodayInsterstitialShowTimes";

    private static String TOTAL_INTERSTITIAL_SHOW_TIMES = "TotalInsterstitialShowTimes";

    private static String TODAY_PROBLEM_COMPLETE_TIMES = "TodayProblemCompleteTimes";

    private static String TOTAL_PROBLEM_COMPLETE_TIMES = "TotalProblemCompleteTimes";

    private static String TODAY_REWARDED_VIDEO_SHOW_TIMES = "TodayRewardedVideoShowTimes";

    private static String TOTAL_REWARDED_VIDEO_SHOW_TIMES = "TotalRewardedVideoShowTimes";

    private static String DAY_1_INTERSTITIAL_CLICK_TIMES = "Day1InterstitialClickTimes";

    private static String DAY_3_INTERSTITIAL_CLICK_TIMES = "Day3InterstitialClickTimes";

    private static String DAY_7_INTERSTITIAL_CLICK_TIMES = "Day7InterstitialClickTimes";

    private static String DAY_1_REWARDED_VIDEO_SHOW_TIMES = "Day1RewardedVideoShowTimes";

    private static String DAY_3_REWARDED_VIDEO_SHOW_TIMES = "Day3RewardedVideoShowTimes";

    private static String DAY_7_REWARDED_VIDEO_SHOW_TIMES = "Day7RewardedVideoShowTimes";

    // Facebook Hints

    public static String INDIVIDUAL_PAGE = "FenneTia_IndividualPage";

    private static String FACEBOOK_HINT_SHOWN = "FacebookHintShown";

    // Instant Gift

    public static String INSTANT_GIFT = "InstantGift";

    private static String INSTANT_SHOULD_INVITE_COMMENT = "InstantShouldInviteComment";

    private static String INSTANT_SHOW_TIME_STAMP = "InstantShowTimeStamp";

    private static String INSTANT_GIFT_HAS_ENTER = "InstantGiftHasEnter";

    // Back Dialog

    public static String ON_BACK_DIALOG = "FenneTia_OnBackDialog";

    private static String ON_BACK_SHOWN_TIMES = "OnBackShownTimes";

    private static String ON_BACK_SHOWN_TIME_STAMP = "OnBackShownTimeStamp";

    // Gift Fragment

    public static String GIFT_FRAGMENT = "FenneTia_GiftFragment";

    private static String POSITION = "Position";

    private static String ENTERED_TIMES = "EnteredTimes";

    private static String HAS_REACHED_ENTRY_LIMIT = "HasReachedEntryLimit";

    private static String AD_UNIT_ID = "AdUnitId";

    private static String GIFT_NATIVE_AD_UNIT_ID = "GiftNativeAdUnitId";

    // Auto Recover

    private static String AUTO_RECOVER = "AutoCover";

    private static String TIME_STAMP = "TimeStamp";

    private static String TIME_PERIOD = "TimePeriod";

    private static String REMAIN_TIME = "RemainTime";

    // Deadline Gift

    public static String GIFT_SUBMITTED_DEADLINE_EXPRESS_SHEET = "FenneTia_SubmittedDeadlineExpressSheet";

    /**
     * File name; DEADLINE_GIFT_HOT_TIME_STAMP after it is a key inside this file.
     */
    public static String DEADLINE_GIFT_RELATED = "DeadlineGiftRelated";

    public static String DEADLINE_GIFT_HOT_TIME_STAMP = "DeadlineGiftHotTimeStamp";

    // Hash

    private static String HASH_RELATED = "HashRelated";
    /**
     * Keys in the HASH_RELATED file; the string defaults to empty and both indices default to 0.
     */
    private static String HASH_STRING = "HashString";
    private static String HASH_START_INDEX = "HashStartIndex";
    private static String HASH_END_INDEX = "HashEndIndex";

    // Server Constants

    public static String SERVER_JP = "JP";

    public static String SERVER_TW = "TW";

    public static String SERVER_US = "US";

    /**
     * Two parallel files keyed by the config number as a decimal string: one holds fail retries
     * and the other dismiss retries.
     */
    public static String STINKY_TANNER_FAIL_CONFGIS = "FenneTia_StinkyTannerFailConfigs";

    public static String STINKY_TANNER_DISMISS_CONFGIS = "FenneTia_StinkyTannerDismissConfigs";

    /**
     * Returns false until setInitialized(true) has been called, since the flag defaults to false.
     */
    public static boolean isInitialized(Context context) {
        return _getBoolean(context, SDK_SETTINGS, INITIALIZED);
    }

    public static void setInitialized(Context context, boolean initialized) {
        _putBoolean(context, SDK_SETTINGS, INITIALIZED, initialized);
    }

    public static void setCurrentApplicationId(Context context, String currentApplicationId) {
        _putString(context, SDK_SETTINGS, CURRENT_APPLICATION_ID, currentApplicationId);
    }

    /**
     * Returns an empty string, not null, when no id has been stored.
     */
    public static String getCurrentApplicationId(Context context) {
        return _getString(context, SDK_SETTINGS, CURRENT_APPLICATION_ID, "");
    }

    /**
     * Like the other is*App checks below, this compares the package name from
     * UtilsV4.getPackageName against a fixed literal. Calling equals on the literal makes a null
     * package name yield false instead of throwing.
     */
    public static boolean isTaiwanApp(Context context) {
        return "app.fennetia.tw".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isJapanApp(Context context) {
        return "app.fennetia.jp".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isGermanyApp(Context context) {
        return "app.fennetia.de".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isCanadaApp(Context context) {
        return "app.fennetia.ca".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isUKApp(Context context) {
        return "app.fennetia.uk".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isQuizApp(Context context) {
        return "app.free.gift.quiz.jp".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isUSQuizApp(Context context) {
        return "app.free.lucky.quiz.us".equals(UtilsV4.getPackageName(context));
    }

    public static boolean isGermanyQuizApp(Context context) {
        return "app.free.lucky.quiz.de".equals(UtilsV4.getPackageName(context));
    }

    public static void setCountryCode(Context context, String countryCode) {
        _putString(context, SDK_SETTINGS, COUNTRY_CODE, countryCode);
    }

    /**
     * Returns null when unset, unlike the empty-string defaults used elsewhere, so callers must
     * check for null.
     */
    public static String getCountryCode(Context context) {
        return _getString(context, SDK_SETTINGS, COUNTRY_CODE, null);
    }

    public static void setMarkAsTester(Context context, boolean markAsTester) {
        _putBoolean(context, SDK_SETTINGS, MARK_AS_TESTER, markAsTester);
    }

    public static boolean isMarkAsTester(Context context) {
        return _getBoolean(context, SDK_SETTINGS, MARK_AS_TESTER);
    }

    public static void setMoPubInterstitialAdUnitId(Context context, String moPubInterstitialAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_AD_UNIT_ID, moPubInterstitialAdUnitId);
    }

    /**
     * The three-argument _getString returns null when the key is absent; the same holds for every
     * ad unit id getter below.
     */
    public static String getMoPubInterstitialAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_AD_UNIT_ID);
    }


    /**
     * The has, remove, set and get methods for this slot work together: remove drops the key, so
     * has returns false and get returns null until set is called again.
     */
    public static boolean hasMoPubInterstitial11ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_11TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial11ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_11TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitialQuizAdUnitId(Context context, String moPubInterstitialQuizAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID, moPubInterstitialQuizAdUnitId);
    }

    public static String getMopubInterstitialQuizAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID);
    }

    public static void setMoPubInterstitialQuizAdUnitId2(Context context, String moPubInterstitialQuizAdUnitId2) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_2, moPubInterstitialQuizAdUnitId2);
    }

    public static String getMopubInterstitialQuizAdUnitId2(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_2);
    }

    public static void setMoPubInterstitialQuizAdUnitId3(Context context, String moPubInterstitialQuizAdUnitId3) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_3, moPubInterstitialQuizAdUnitId3);
    }

    public static String getMopubInterstitialQuizAdUnitId3(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_3);
    }

    public static void setMoPubInterstitialQuizAdUnitId4(Context context, String moPubInterstitialQuizAdUnitId4) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_4, moPubInterstitialQuizAdUnitId4);
    }

    public static String getMopubInterstitialQuizAdUnitId4(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_4);
    }

    public static void setMoPubInterstitialQuizAdUnitId5(Context context, String moPubInterstitialQuizAdUnitId5) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_5, moPubInterstitialQuizAdUnitId5);
    }

    public static String getMopubInterstitialQuizAdUnitId5(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_QUIZ_AD_UNIT_ID_5);
    }

    public static void setMoPubRewardedVideoQuizAdUnitId(Context context, String moPubRewardedVideoQuizAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_REWARDEDVIDEO_QUIZ_AD_UNIT_ID, moPubRewardedVideoQuizAdUnitId);
    }

    public static String getMopubRewardedVideoQuizAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_REWARDEDVIDEO_QUIZ_AD_UNIT_ID);
    }

    public static void setMoPubBannerQuizAdUnitId(Context context, String moPubBannerQuizAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_BANNER_QUIZ_AD_UNIT_ID, moPubBannerQuizAdUnitId);
    }

    public static String getMopubBannerQuizAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_BANNER_QUIZ_AD_UNIT_ID);
    }

    /**
     * Passing null removes the key, per the SharedPreferences editor contract, so
     * hasMoPubInterstitial11ThAdUnitId returns false afterwards.
     */
    public static void setMoPubInterstitial11ThAdUnitId(Context context, String moPubInterstitial11ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_11TH_AD_UNIT_ID, moPubInterstitial11ThAdUnitId);
    }

    public static String getMopubInterstitial11ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_11TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial10ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_10TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial10ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_10TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial10ThAdUnitId(Context context, String moPubInterstitial10ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_10TH_AD_UNIT_ID, moPubInterstitial10ThAdUnitId);
    }

    public static String getMopubInterstitial10ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_10TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial9ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_9TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial9ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_9TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial9ThAdUnitId(Context context, String moPubInterstitial9ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_9TH_AD_UNIT_ID, moPubInterstitial9ThAdUnitId);
    }

    public static String getMopubInterstitial9ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_9TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial8ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_8TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial8ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_8TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial8ThAdUnitId(Context context, String moPubInterstitial8ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_8TH_AD_UNIT_ID, moPubInterstitial8ThAdUnitId);
    }

    public static String getMopubInterstitial8ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_8TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial7ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_7TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial7ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_7TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial7ThAdUnitId(Context context, String moPubInterstitial7ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_7TH_AD_UNIT_ID, moPubInterstitial7ThAdUnitId);
    }

    public static String getMopubInterstitial7ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_7TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial6ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_6TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial6ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_6TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial6ThAdUnitId(Context context, String moPubInterstitial6ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_6TH_AD_UNIT_ID, moPubInterstitial6ThAdUnitId);
    }

    public static String getMopubInterstitial6ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_6TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial5ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_5TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial5ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_5TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial5ThAdUnitId(Context context, String moPubInterstitial5ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_5TH_AD_UNIT_ID, moPubInterstitial5ThAdUnitId);
    }

    public static String getMopubInterstitial5ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_5TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubInterstitial4ThNimbusAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_NIMBUS_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial4ThNimbusAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_NIMBUS_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial4ThNimbusAdUnitId(Context context, String moPubInterstitial4ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_NIMBUS_AD_UNIT_ID, moPubInterstitial4ThAdUnitId);
    }

    public static String getMopubInterstitial4ThNimbusAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_NIMBUS_AD_UNIT_ID);
    }


    public static boolean hasMoPubInterstitial4ThAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_AD_UNIT_ID);
    }

    public static void removeMoPubInterstitial4ThAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_AD_UNIT_ID);
    }

    public static void setMoPubInterstitial4ThAdUnitId(Context context, String moPubInterstitial4ThAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_AD_UNIT_ID, moPubInterstitial4ThAdUnitId);
    }

    public static String getMopubInterstitial4ThAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_INTERSTITIAL_4TH_AD_UNIT_ID);
    }

    public static boolean hasMoPubHasInMobiInterstitialAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_HASINMOBI_INTERSTITIAL_AD_UNIT_ID);
    }

    public static void removeMoPubHasInMobiInterstitialAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_HASINMOBI_INTERSTITIAL_AD_UNIT_ID);
    }

    public static void setMoPubHasInMobiInterstitialAdUnitId(Context context, String moPubHasInMobiInterstitialAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_HASINMOBI_INTERSTITIAL_AD_UNIT_ID, moPubHasInMobiInterstitialAdUnitId);
    }

    public static String getMopubHasInMobiInterstitialAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_HASINMOBI_INTERSTITIAL_AD_UNIT_ID);
    }

    public static boolean hasMoPubChristmasInterstitialAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_CHRISTMAS_INTERSTITIAL_AD_UNIT_ID);
    }

    public static void removeMoPubChristmasInterstitialAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_CHRISTMAS_INTERSTITIAL_AD_UNIT_ID);
    }

    public static void setMoPubChristmasInterstitialAdUnitId(Context context, String moPubChristmasInterstitialAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_CHRISTMAS_INTERSTITIAL_AD_UNIT_ID, moPubChristmasInterstitialAdUnitId);
    }

    public static String getMoPubChristmasInterstitialAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_CHRISTMAS_INTERSTITIAL_AD_UNIT_ID);
    }

    public static boolean hasMopubGiftFragmentNativeAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_GIFT_FRAGMENT_NATIVE_AD_UNIT_ID);
    }

    public static void removeMopubGiftFragmentNativeAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_GIFT_FRAGMENT_NATIVE_AD_UNIT_ID);
    }

    public static void setMopubGiftFragmentNativeAdUnitId(Context context, String MopubGiftFragmentNativeAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_GIFT_FRAGMENT_NATIVE_AD_UNIT_ID, MopubGiftFragmentNativeAdUnitId);
    }

    public static String getMopubGiftFragmentNativeAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_GIFT_FRAGMENT_NATIVE_AD_UNIT_ID);
    }

    public static boolean hasMopubGiftListFullSpanNativeAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_GIFT_LIST_FULL_SPAN_NATIVE_AD_UNIT_ID);
    }

    public static void removeMopubGiftListFullSpanNativeAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_GIFT_LIST_FULL_SPAN_NATIVE_AD_UNIT_ID);
    }

    public static void setMopubGiftListFullSpanNativeAdUnitId(Context context, String MopubGiftListFullSpanNativeAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_GIFT_LIST_FULL_SPAN_NATIVE_AD_UNIT_ID, MopubGiftListFullSpanNativeAdUnitId);
    }

    public static String getMopubGiftListFullSpanNativeAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_GIFT_LIST_FULL_SPAN_NATIVE_AD_UNIT_ID);
    }

    /////////////////////////////////////////ENTRY_COMPLETED////////////////////////////////////////////
    public static boolean hasMopubEntryCompletedMediumGroupAAdUnitId(Context context) {
        // Group A and group B medium ad unit ids are stored as two separate keys; getAdGroup's 0
        // or 1 result can pick between them.
        return _hasKey(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPA_AD_UNIT_ID);
    }

    public static void removeMopubEntryCompletedMediumGroupAAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPA_AD_UNIT_ID);
    }

    public static void setMopubEntryCompletedMediumGroupAAdUnitId(Context context, String MopubEntryCompletedMediumGroupAAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPA_AD_UNIT_ID, MopubEntryCompletedMediumGroupAAdUnitId);
    }

    public static String getMopubEntryCompletedMediumGroupAAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPA_AD_UNIT_ID);
    }

    public static boolean hasMopubEntryCompletedMediumGroupBAdUnitId(Context context) {
        return _hasKey(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPB_AD_UNIT_ID);
    }

    public static void removeMopubEntryCompletedMediumGroupBAdUnitId(Context context) {
        _removeKey(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPB_AD_UNIT_ID);
    }

    public static void setMopubEntryCompletedMediumGroupBAdUnitId(Context context, String MopubEntryCompletedMediumGroupBAdUnitId) {
        _putString(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPB_AD_UNIT_ID, MopubEntryCompletedMediumGroupBAdUnitId);
    }

    public static String getMopubEntryCompletedMediumGroupBAdUnitId(Context context) {
        return _getString(context, SDK_SETTINGS, MOPUB_ENTRY_COMPLETED_MEDIUM_GROUPB_AD_UNIT_ID);
    }


    public static void setServerListUrl(Context context, String url) {
        _putString(context, SDK_SETTINGS, SERVER_LIST_URL, url);
    }

    /**
     * Falls back to the SDK's default server list URL constant when nothing has been stored.
     */
    public static String getServerListUrl(Context context) {
        return _getString(context, SDK_SETTINGS, SERVER_LIST_URL, FenneTia.DEFAULT_SERVER_LIST_URL);
    }

    public static void setHasEntered(Context context, boolean hasEntered) {
        _putBoolean(context, SDK_SETTINGS, HAS_ENTERED, hasEntered);
    }

    public static boolean hasEntered(Context context) {
        return _getBoolean(context, SDK_SETTINGS, HAS_ENTERED);
    }

    /**
     * Writes into SDK_SETTINGS under a key declared among the user-information keys.
     */
    public static void setIgnoreCompeteCheck(Context context, boolean ignoreCompeteCheck) {
        _putBoolean(context, SDK_SETTINGS, IGNORE_COMPETE_CHECK, ignoreCompeteCheck);
    }

    /**
     * Reads no stored state and always returns false; setShouldShowAds does not affect this
     * method.
     */
    public static boolean getShouldShowAds(Context context) {
        return false;
    }

    /**
     * Always returns true whatever the context; setOneSignalTag branches on it to choose its tag
     * names.
     */
    public static boolean isOriginalApp(Context context) {
        return true;
    }

    /**
     * Reads no stored state and always returns false.
     */
    public static boolean isUSApp(Context context) {
        return false;
    }

    public static void setInitMode(Context context, String initMode) {
        _putString(context, SDK_SETTINGS, INIT_MODE, initMode);
    }

    public static String getInitMode(Context context) {
        // Returns "unknown" when setInitMode has never been called.
        return _getString(context, SDK_SETTINGS, INIT_MODE, "unknown");
    }

    public static void setExtra(Context context, String key, String extra) {
        // Each key overwrites any earlier extra with the same key until getExtras drains the file.
        _putString(context, SDK_EXTRAS, key, extra);
    }

    /**
     * Read-once: it copies every entry into a new map and then clears the file, so a second call
     * returns an empty map until setExtra adds more.
     */
    public static Map<String, String> getExtras(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SDK_EXTRAS, Context.MODE_PRIVATE);
        Map<String, ?> source = sharedPreferences.getAll();
        Map<String, String> extras = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            // The cast expects string values; in this class only setExtra writes to this file and
            // it stores strings. A value of any other type would raise ClassCastException.
            extras.put(entry.getKey(), (String) entry.getValue());
        }
        // Clearing comes after the copy. Since apply updates memory immediately, a call made right
        // after this one already sees an empty file.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        return extras;
    }

    public static void setOldNotificationId(Context context, String notificationId, int oldNotificationId) {
        // Uses the notification id itself as the key, so each notification gets its own int entry;
        // getOldNotificationId returns 0 for an id never stored.
        _putInt(context, ONESIGNAL_SET, notificationId, oldNotificationId);
    }

    public static int getOldNotificationId(Context context, String notificationId) {
        return _getInt(context, ONESIGNAL_SET, notificationId, 0);
    }

    /**
     * Stores a registration result. Unlike the other overloads, it stores username and password,
     * which existsAnonymousAccount checks, and it sets the register time.
     */
    public static void saveUserInformation(Context context, UserRegisterV4Result t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ID, t.getUid());
        editor.putString(NICKNAME, t.getNickname());
        editor.putString(USERNAME, t.getUsername());
        editor.putString(PASSWORD, t.getPassword());
        editor.putString(AVATAR, t.getAvatar_picture());
        editor.putInt(POINT, t.getCurrent_point());
        // apply publishes these fields to memory at once, so the later reads in setOneSignalTag
        // see the new id and nickname.
        editor.apply();
        // Each following call opens its own file and applies separately. A null list in the result
        // makes the matching save loop throw NullPointerException, leaving the stores already
        // written updated.
        setEnteredTimes(context, t.getEntered_times());
        setFreeEntryLimit(context, t.getFree_entry_limit());
        saveAdInformation(context, t.getAd_info());
        saveRemoteStrings(context, t.getStrings());
        saveRemoteDrawables(context, t.getDrawables());
        saveRemoteForms(context, t.getForms());
        saveRemoteConfigs(context, t.getConfigs());
        saveInAppDocsUrls(context, t.getIn_app_docs_urls());
        saveCcrConfigs(context, t.getCcr_configs());
        saveStinkyTannerConfgis(context, t.getStinky_tanner_configs());
        setContinuousLoginDays(context, t.getContinuous_login_days());
        setUtmResourceNeeded(context, t.isUtm_medium_needed());
        // The refill period and remaining time are widened to long and boxed to Long for
        // setTimePeriod and setRemainTime.
        setTimePeriod(context, (long) t.getRefill_period());
        setRemainTime(context, (long) t.getRemain_refill_time());
        setEntryUpperBound(context, t.getLimited_entry());
        // One Date value feeds both the recovery timestamp and the register time, so the two are
        // equal right after registration.
        Date date = new java.util.Date();
        setTimeStamp(context, date.getTime());
        setRegisterTime(context, date.getTime());
        // Called last, so the push tags and the crash-report user id are built from the values
        // just stored.
        setOneSignalTag(context);

    }

    /**
     * Stores a login result. It leaves any stored username and password untouched, writes the
     * winner flag and does not change the register time.
     */
    public static void saveUserInformation(Context context, UserLoginV4Result t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ID, t.getUid());
        editor.putInt(POINT, t.getCurrent_point());
        editor.putString(NICKNAME, t.getNickname());
        editor.putString(AVATAR, t.getAvatar_picture());
        editor.apply();
        setEnteredTimes(context, t.getEntered_times());
        setFreeEntryLimit(context, t.getFree_entry_limit());
        saveAdInformation(context, t.getAd_info());
        saveRemoteStrings(context, t.getStrings());
        saveRemoteDrawables(context, t.getDrawables());
        saveRemoteForms(context, t.getForms());
        saveRemoteConfigs(context, t.getConfigs());
        saveInAppDocsUrls(context, t.getIn_app_docs_urls());
        saveCcrConfigs(context, t.getCcr_configs());
        saveStinkyTannerConfgis(context, t.getStinky_tanner_configs());
        setIsWinner(context, t.getIs_winner());
        setContinuousLoginDays(context, t.getContinuous_login_days());
        setUtmResourceNeeded(context, t.isUtm_medium_needed());
        setTimePeriod(context, (long) t.getRefill_period());
        setRemainTime(context, (long) t.getRemain_refill_time());
        setEntryUpperBound(context, t.getLimited_entry());
        Date date = new java.util.Date();
        setTimeStamp(context, date.getTime());
        setOneSignalTag(context);

    }

    /**
     * Same steps as the login overload, taking its values from a Facebook login result; the
     * Facebook id and token are not written here.
     */
    public static void saveUserInformation(Context context, UserFacebookLoginV4Result t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ID, t.getUid());
        editor.putInt(POINT, t.getCurrent_point());
        editor.putString(NICKNAME, t.getNickname());
        editor.putString(AVATAR, t.getAvatar_picture());
        editor.apply();
        setEnteredTimes(context, t.getEntered_times());
        setFreeEntryLimit(context, t.getFree_entry_limit());
        saveAdInformation(context, t.getAd_info());
        saveRemoteStrings(context, t.getStrings());
        saveRemoteDrawables(context, t.getDrawables());
        saveRemoteForms(context, t.getForms());
        saveRemoteConfigs(context, t.getConfigs());
        saveInAppDocsUrls(context, t.getIn_app_docs_urls());
        saveCcrConfigs(context, t.getCcr_configs());
        saveStinkyTannerConfgis(context, t.getStinky_tanner_configs());
        setIsWinner(context, t.getIs_winner());
        setContinuousLoginDays(context, t.getContinuous_login_days());
        setUtmResourceNeeded(context, t.isUtm_medium_needed());
        setTimePeriod(context, (long) t.getRefill_period());
        setRemainTime(context, (long) t.getRemain_refill_time());
        setEntryUpperBound(context, t.getLimited_entry());
        Date date = new java.util.Date();
        setTimeStamp(context, date.getTime());
        setOneSignalTag(context);

    }

    /**
     * Stores a Facebook connect result. It writes the Facebook id and token that
     * existsFacebookAccount needs and takes the avatar from getAvatar. It refreshes only a subset
     * of the other stores: no remote strings, drawables, forms, configs, doc URLs, ccr or retry
     * configs, winner flag, time period or entry upper bound.
     */
    public static void saveUserInformation(Context context, UserFacebookConnectV4Result t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ID, t.getUid());
        editor.putString(NICKNAME, t.getNickname());
        editor.putString(FACEBOOK_ID, t.getFacebook_id());
        editor.putString(FACEBOOK_TOKEN, t.getToken());
        editor.putString(AVATAR, t.getAvatar());
        editor.putInt(POINT, t.getCurrent_point());
        editor.apply();
        setEnteredTimes(context, t.getEntered_times());
        setFreeEntryLimit(context, t.getFree_entry_limit());
        saveAdInformation(context, t.getAd_info());
        setContinuousLoginDays(context, t.getContinuous_login_days());
        setUtmResourceNeeded(context, t.isUtm_medium_needed());
        setRemainTime(context, (long) t.getRemain_refill_time());
        Date date = new java.util.Date();
        setTimeStamp(context, date.getTime());


        setOneSignalTag(context);
    }

    /**
     * Updates only nickname and avatar; all other account and remote data stay as they were, and
     * no push tags are sent.
     */
    public static void saveUserInformation(Context context, UserSetBasicInformationResult result) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NICKNAME, result.getNickname());
        editor.putString(AVATAR, result.getAvatar_picture());
        editor.apply();
    }

    public static void saveSelectedThemeId(Context context, int selectedThemeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SELECTED_THEME_ID, selectedThemeId);
        editor.apply();
    }

    public static int getSelectedThemeId(Context context) {
        // Returns 0 when no theme has been saved.
        return _getInt(context, USER_INFORMATION, SELECTED_THEME_ID);
    }

    /**
     * Checks that both keys are present, not what they hold. In this class only the registration
     * overload and setUsername/setPassword write them, and a null value removes the key, so a null
     * password from the server leaves this false.
     */
    public static boolean existsAnonymousAccount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION, Context.MODE_PRIVATE);
        return sharedPreferences.contains(USERNAME) && sharedPreferences.contains(PASSWORD);
    }

    public static long getRegisterTime(Context context) {
        // Returns 0 unless the registration overload or setRegisterTime has stored a time; the
        // login overloads never set it.
        return _getLong(context, USER_INFORMATION, REGISTER_TIME, 0L);
    }

    public static void setRegisterTime(Context context, long registerTime) {
        _putLong(context, USER_INFORMATION, REGISTER_TIME, registerTime);
    }


    public static int getUserId(Context context) {
        // Returns 0 when no account is stored; the bucketing methods below then work with index 0.
        return _getInt(context, USER_INFORMATION, ID);
    }

    public static String getUsername(Context context) {
        return _getString(context, USER_INFORMATION, USERNAME);
    }

    public static void setUsername(Context context, String username) {
        _putString(context, USER_INFORMATION, USERNAME, username);
    }

    public static String getPassword(Context context) {
        return _getString(context, USER_INFORMATION, PASSWORD);
    }

    public static void setPassword(Context context, String password) {
        _putString(context, USER_INFORMATION, PASSWORD, password);
    }


    public static boolean existsFacebookAccount(Context context) {
        // In this class only the connect overload writes both keys, so after a Facebook login
        // alone this stays false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFORMATION, Context.MODE_PRIVATE);
        return sharedPreferences.contains(FACEBOOK_ID) && sharedPreferences.contains(FACEBOOK_TOKEN);
    }

    public static String getFacebookId(Context context) {
        return _getString(context, USER_INFORMATION, FACEBOOK_ID);
    }

    public static String getFacebookToken(Context context) {
        return _getString(context, USER_INFORMATION, FACEBOOK_TOKEN);
    }

    public static String getNickname(Context context) {
        return _getString(context, USER_INFORMATION, NICKNAME);
    }

    public static void setAvatar(Context context, String avatar) {
        _putString(context, USER_INFORMATION, AVATAR, avatar);
    }

    public static String getAvatar(Context context) {
        return _getString(context, USER_INFORMATION, AVATAR);
    }

    public static boolean isSetBasicInformation(Context context) {
        // Defaults to true, so an account for which the flag was never written counts as having
        // basic information set; only an explicit false makes it report otherwise.
        return _getBoolean(context, USER_INFORMATION, IS_SET_BASIC_INFORMATION, true);
    }

    public static void setIsSetBasicInformation(Context context, boolean isSetBasicInformation) {
        _putBoolean(context, USER_INFORMATION, IS_SET_BASIC_INFORMATION,
                isSetBasicInformation);
    }

    public static boolean getHasShownOnboarding(Context context) {
        return _getBoolean(context, USER_INFORMATION, HAS_SHOWN_ONBOARDING, false);
    }

    public static void setHasShownOnboarding(Context context, boolean hasShownOnboarding) {
        _putBoolean(context, USER_INFORMATION, HAS_SHOWN_ONBOARDING,
                hasShownOnboarding);
    }

    public static void setIsWinner(Context context, boolean isWinner) {
        _putBoolean(context, USER_INFORMATION, IS_WINNER, isWinner);
    }

    public static boolean getIsWinner(Context context) {
        // Returns false until a login result or a direct call has set the flag.
        return _getBoolean(context, USER_INFORMATION, IS_WINNER);
    }

    public static boolean getHasShownRating(Context context) {
        return _getBoolean(context, USER_INFORMATION, HAS_SHOWN_RATING, false);
    }

    public static void setHasShownRating(Context context, boolean hasShownRating) {
        _putBoolean(context, USER_INFORMATION, HAS_SHOWN_RATING, hasShownRating);
    }

    public static int getContinuousLoginDays(Context context) {
        return _getInt(context, USER_INFORMATION, CONTINUOUS_LOGIN_DAYS, 0);
    }

    public static void setContinuousLoginDays(Context context, int continuousLoginDays) {
        _putInt(context, USER_INFORMATION, CONTINUOUS_LOGIN_DAYS, continuousLoginDays);
    }

    public static void setInstantGiftHasEnter(Context context, boolean InstantGiftHasEnter) {
        // Stored in USER_INFORMATION, although its key is declared with the instant gift keys.
        _putBoolean(context, USER_INFORMATION, INSTANT_GIFT_HAS_ENTER, InstantGiftHasEnter);
    }

    public static boolean getInstantGiftHasEnter(Context context) {
        return _getBoolean(context, USER_INFORMATION, INSTANT_GIFT_HAS_ENTER, false);
    }

    public static void setUtmResourceNeeded(Context context, boolean isNeeded) {
        _putBoolean(context, USER_INFORMATION, UTM_RESOURCE_NEEDED, isNeeded);
    }

    public static boolean getUtmResourceNeeded(Context context) {
        return _getBoolean(context, USER_INFORMATION, UTM_RESOURCE_NEEDED);
    }

    public static void setHasShownGermanyRule(Context context, boolean hasShownGermanyRule) {
        _putBoolean(context, USER_INFORMATION, HAS_SHOWN_GERMANY_RULE, hasShownGermanyRule);
    }

    public static boolean getHasShownGermanyRule(Context context) {
        return _getBoolean(context, USER_INFORMATION, HAS_SHOWN_GERMANY_RULE, false);
    }

    public static void setHasClickTabQ(Context context, boolean HasClickTabQ) {
        _putBoolean(context, USER_INFORMATION, HAS_CLICK_TAB_Q, HasClickTabQ);
    }

    public static boolean getHasClickTabQ(Context context) {
        return _getBoolean(context, USER_INFORMATION, HAS_CLICK_TAB_Q, false);
    }

    private static void saveAdInformation(Context context, UserRegisterV4Result.AdInfoBean t) {
        // All four account overloads that save ad data pass their ad info here, so it has this
        // nested bean type. The four stat keys are overwritten each time, and a null bean throws
        // NullPointerException.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AD_INFORMATION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(IMPRESSIONS, t.getImpressions());
        editor.putInt(CLICKS, t.getClicks());
        editor.putFloat(CTR, t.getCtr());
        editor.putFloat(LAST_500_CTR, t.getLast_500_ctr());
        editor.apply();

    }

    private static void saveRemoteStrings(Context context,
                                          List<UserRegisterV4Result.StringsBean> remoteStrings) {
        // Replaces the file's contents: every existing key is removed in the same editor before
        // the new pairs are put. The later put for a resent name overrides its pending removal, so
        // one apply leaves exactly the names in the new list.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_STRINGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            editor.remove(entry.getKey());
        }
        // When a name appears twice in the list, the later value wins.
        for (UserRegisterV4Result.StringsBean stringsBean : remoteStrings) {
            editor.putString(stringsBean.getName(), stringsBean.getValue());
        }
        editor.apply();
    }

    public static String getRemoteString(Context context, String key, String defaultValue) {
        return _getString(context, REMOTE_STRINGS, key, defaultValue);
    }

    private static void saveRemoteDrawables(Context context,
                                            List<UserRegisterV4Result.DrawablesBean> remoteDrawables) {
        // Merges rather than replaces: names missing from the new list keep their previous image
        // value, so existsRemoteDrawable can stay true for a name the server no longer sends.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_DRAWABLES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (UserRegisterV4Result.DrawablesBean drawablesBean : remoteDrawables) {
            editor.putString(drawablesBean.getName(), drawablesBean.getImage());
        }
        editor.apply();
    }

    public static boolean existsRemoteDrawable(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_DRAWABLES,
                Context.MODE_PRIVATE);
        // Checks presence only; a stored value is whatever image string the last save supplied.
        return sharedPreferences.contains(key);
    }

    public static String getRemoteDrawable(Context context, String key) {
        return _getString(context, REMOTE_DRAWABLES, key);
    }

    private static void saveRemoteForms(Context context,
                                        List<UserRegisterV4Result.FormsBean> remoteForms) {
        // Merges into the file like the drawable save; getRemoteForm returns the caller's default
        // for names never sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_FORMS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (UserRegisterV4Result.FormsBean formsBean : remoteForms) {
            editor.putString(formsBean.getName(), formsBean.getValue());
        }
        editor.apply();
    }

    public static String getRemoteForm(Context context, String key, String defaultValue) {
        return _getString(context, REMOTE_FORMS, key, defaultValue);
    }

    private static void saveRemoteConfigs(Context context,
                                          List<UserRegisterV4Result.ConfigsBean> remoteConfigs) {
        // Stores int values, merged over any existing entries, so names set earlier through
        // setRemoteConfig survive unless the server resends them.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_CONFIGS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (UserRegisterV4Result.ConfigsBean configsBean : remoteConfigs) {
            editor.putInt(configsBean.getName(), configsBean.getValue());
        }
        editor.apply();
    }

    public static void setRemoteConfig(Context context, String key, int value){
        // Lets local code add or override a config; the next saveRemoteConfigs overwrites only the
        // names the server sends.
        _putInt(context, REMOTE_CONFIGS, key, value);

    }

    public static int getRemoteConfig(Context context, String key) {
        // Returns 0 for a missing name; getInterstitial4ThWithNimbus relies on this default.
        return _getInt(context, REMOTE_CONFIGS, key);
    }

    public static int getRemoteConfig(Context context, String key, int defaultValue) {
        return _getInt(context, REMOTE_CONFIGS, key, defaultValue);
    }

    private static void saveInAppDocsUrls(Context context, List<UserRegisterV4Result.InAppDocsUrlsBean> inAppDocsUrlsBeans) {
        // Merges doc URLs by name; getInAppDocUrl returns the caller's default for names never
        // received.
        SharedPreferences sharedPreferences = context.getSharedPreferences(REMOTE_IN_APP_DOCS_URLS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (UserRegisterV4Result.InAppDocsUrlsBean inAppDocsUrlsBean : inAppDocsUrlsBeans) {
            editor.putString(inAppDocsUrlsBean.getName(), inAppDocsUrlsBean.getValue());
        }
        editor.apply();
    }

    public static String getInAppDocUrl(Context context, String key, String defaultValue) {
        return _getString(context, REMOTE_IN_APP_DOCS_URLS, key, defaultValue);
    }


    public static void setPromoteCode(Context context, String promoteCode) {
        _putString(context, PROMOTE, PRMOTE_CODE, promoteCode);
    }

    public static void setInvitationNumber(Context context, int invitationNumber){
        _putInt(context, PROMOTE, INVITATION_NUMBER, invitationNumber);
    }

    public static void setHasEnteredPromo(Context context, boolean hasEnteredPromo){
        _putBoolean(context, PROMOTE, HAS_ENTERED_PROMO, hasEnteredPromo);
    }


    public static void setIsEventRunning(Context context, boolean isEventRunning){
        _putBoolean(context, PROMOTE, IS_EVENT_RUNNING, isEventRunning);
    }


    public static String getPrmoteCode(Context context){
        // Returns null when no promote code has been stored.
        return _getString(context, PROMOTE, PRMOTE_CODE);
    }

    public static int getInvitationNumber(Context context){
        // Returns 0 when no invitation number has been stored.
        return _getInt(context, PROMOTE, INVITATION_NUMBER);

    }

    public static boolean getHasEnteredPromo(Context context){
        return _getBoolean(context, PROMOTE, HAS_ENTERED_PROMO, false);
    }

    public static boolean getIsEventRunning(Context context){
        return _getBoolean(context, PROMOTE, IS_EVENT_RUNNING, false);
    }


    /***************************** Scratch  ***********************************/


    public static void setScratchRunning(Context context, boolean scratchRunning) {
        // The running flag reads false until it has been set.
        _putBoolean(context, SCRATCH, SCRATCH_RUNNING, scratchRunning);
    }

    public static boolean getScratchRunning(Context context) {
        return _getBoolean(context, SCRATCH, SCRATCH_RUNNING, false);
    }

    public static void setScratchNumber(Context context, int scratchNumber) {
        _putInt(context, SCRATCH, SCRATCH_NUMBER, scratchNumber);
    }

    public static int getScratchNumber(Context context) {
        // Returns 0 when no scratch number has been stored.
        return _getInt(context, SCRATCH, SCRATCH_NUMBER);
    }

    public static void setScratchMultipleEntry(Context context, String scratchMultipleEntry) {
        // Stored as a string, unlike the int values around it, and returns null when absent.
        _putString(context, SCRATCH, SCRATCH_MULTIPLE_ENTRY, scratchMultipleEntry);
    }

    public static String getScratchMultipleEntry(Context context) {
        return _getString(context, SCRATCH, SCRATCH_MULTIPLE_ENTRY);
    }

    public static void setScratchEntriesToReceive(Context context, int entriesToReceive) {
        _putInt(context, SCRATCH, SCRATCH_ENTRIES_TO_RECEIVE, entriesToReceive);
    }

    public static int getScratchEntriesToReceive(Context context) {
        return _getInt(context, SCRATCH, SCRATCH_ENTRIES_TO_RECEIVE);
    }


    /***************************** EasterEgg  ***********************************/

    public static void setProbabilityFindEgg(Context context, int probabilityFindEgg) {
        _putInt(context, EASTER_EGG, PROBABILITY_FIND_EGG, probabilityFindEgg);
    }

    public static int getProbabilityFindEgg(Context context) {
        // Returns 0 when no probability has been stored.
        return _getInt(context, EASTER_EGG, PROBABILITY_FIND_EGG, 0);
    }

    /***************************** Ccr Configs  ***********************************/

    private static void saveCcrConfigs(Context context, List<UserRegisterV4Result.CcrConfigsBean> CcrConfigs) {
        // Turns each bean's integer list into one space-joined string under its ad unit id, e.g.
        // [100, 300, 600] becomes "100 300 600". Locale.ENGLISH keeps the digits ASCII so
        // getCcrConfig's Integer.parseInt can read them back. The file is merged into, not
        // cleared.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CCR_CONFIGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (UserRegisterV4Result.CcrConfigsBean ccrConfigsBean : CcrConfigs) {
            List<String> tempList = new ArrayList<>();
            for (Integer value : ccrConfigsBean.getProbabilities()) {
                tempList.add(String.format(Locale.ENGLISH, "%d", value));
            }
            editor.putString(ccrConfigsBean.getAdunitid(), TextUtils.join(" ", tempList));
        }
        editor.apply();

    }

    // Ad unit ids missing from the ccr configs fall back to the "*" entry
    private static boolean existsAdUnitId(Context context, String AdUnitId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CCR_CONFIGS, Context.MODE_PRIVATE);
        return sharedPreferences.contains(AdUnitId);
    }

    /**
     * Maps the user to a group from 0 to 4 by placing uid % 1000 on a line split by the cumulative
     * weights. Example: weights "100 300 600" and uid 1234 give index 234; the running sums are
     * 100 and then 400, and 234 < 400 at i = 1, so the result is 1. The default "200 200 200 200
     * 200" splits 0 to 999 into five equal bands.
     */
    public static int getCcrConfig(Context context, String AdUnitId) {
        try {
            int uid = getUserId(context);
            int index = uid % 1000;
            // Reassigning the parameter makes the "*" entry be read in place of the missing id; if
            // "*" is also absent, the default string applies.
            if (!existsAdUnitId(context, AdUnitId)) AdUnitId = "*";
            String probabilitiesString = _getString(context, CCR_CONFIGS, AdUnitId, "200 200 200 200 200");
            String[] splitStrings = probabilitiesString.split(" ");
            List<Integer> probabilities = new ArrayList<>();

            // A non-numeric token throws NumberFormatException, which the catch below turns into
            // group 0.
            for (int i = 0; i < splitStrings.length; i++) {
                probabilities.add(Integer.parseInt(splitStrings[i]));
            }
            int rangeEnd = 0;

            // Indices past the fifth weight are clamped to 4. If the weights add up to no more
            // than the index, the loop ends without returning, e.g. weights "100 100" with index
            // 500, and the method returns 0.
            for (int i = 0; i < probabilities.size(); i++) {
                rangeEnd += probabilities.get(i);
                if (index < rangeEnd) {
                    return (i > 4) ? 4 : i;
                }
            }
        } catch (Exception e) {
        }
        // Reached on any exception or when no band contains the index. A negative user id gives a
        // negative index, which falls in the first band with a positive weight, so it lands in
        // group 0 if the first weight is positive.
        return 0;
    }

    /**
     * Splits users in half by uid % 1000: uid 2499 gives 499 and group 0, while uid 2500 gives 500
     * and group 1. With no stored account the id is 0, so the group is 0.
     */
    public static int getAdGroup(Context context) {
        int uid = getUserId(context);
        int index = uid % 1000;
        if (index < 500) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Compares uid % 100 against a remote config value. With a config of 30, uid 1229 gives 29 <
     * 30 and returns true, while uid 1230 gives 30 and returns false. A missing config reads as 0,
     * so no non-negative id qualifies.
     */
    public static boolean getInterstitial4ThWithNimbus(Context context) {
        int uid = getUserId(context);
        int index = uid % 100;
        if (index < FenneTiaSharedPreferences.getRemoteConfig(context, "change_interstitial_4th_to_Nimbus"))
            return true;
        else
            return false;
    }

    /***************************** Stinky Tanner Configs  ***********************************/

    public static void saveStinkyTannerConfgis(Context context, List<UserRegisterV4Result.StinkyTannerConfigsBean> StinkyTannerConfigs) {
        // Writes each bean's fail and dismiss retry counts into the two parallel files under the
        // same key, its number as a decimal string, e.g. number 3 goes to key "3" in both. Entries
        // are merged, and the two editors apply separately.
        SharedPreferences sharedPreferencesFail = context.getSharedPreferences(STINKY_TANNER_FAIL_CONFGIS, Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesDismiss = context.getSharedPreferences(STINKY_TANNER_DISMISS_CONFGIS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorFail = sharedPreferencesFail.edit();
        SharedPreferences.Editor editorDismiss = sharedPreferencesDismiss.edit();
        for (UserRegisterV4Result.StinkyTannerConfigsBean stinkyTannerConfigsBean : StinkyTannerConfigs) {
            editorFail.putInt(String.valueOf(stinkyTannerConfigsBean.getNo()), stinkyTannerConfigsBean.getFail_retry());
            editorDismiss.putInt(String.valueOf(stinkyTannerConfigsBean.getNo()), stinkyTannerConfigsBean.getDismiss_retry());
        }
        editorFail.apply();
        editorDismiss .apply();
    }

    public static int getStinkyTannerFailRetryConfig(Context context, int no, int defaultValue) {
        // Reads the value twice, once for the debug log and once for the return; both reads fall
        // back to the caller's default for a missing number.
        Log.d("StinkyTanner", String.format("no: %d, failRetry: %d", no, _getInt(context, STINKY_TANNER_FAIL_CONFGIS, String.valueOf(no), defaultValue)));
        return _getInt(context, STINKY_TANNER_FAIL_CONFGIS, String.valueOf(no), defaultValue);
    }

    public static int getStinkyTannerDismissRetryConfig(Context context, int no, int defaultValue) {
        // Same double read as the fail-retry getter, against the dismiss file.
        Log.d("StinkyTanner", String.format("no: %d, dismissRetry: %d", no, _getInt(context, STINKY_TANNER_DISMISS_CONFGIS, String.valueOf(no), defaultValue)));
        return _getInt(context, STINKY_TANNER_DISMISS_CONFGIS, String.valueOf(no), defaultValue);
    }

    /**
     * Registers a callback that runs once push ids are available, then builds a JSON object of
     * account and ad stats and sends it as tags. The store reads happen inside the callback, so
     * they reflect the stores at that later moment.
     */
    private static void setOneSignalTag(final Context context) {
        try {

            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String playerId, String registrationId) {
                    JSONObject json = new JSONObject();
                    try {
                        // Both branches send the same data under different tag names: plain names
                        // here, prefixed names below plus an extra overall CTR tag. This branch
                        // takes the package name from the Context, the other from UtilsV4.
                        if (isOriginalApp(context)) {
                            json.put("UserId", getUserId(context));
                            json.put("Nickname", getNickname(context));
                            json.put("AndroidId", UtilsV4.getAndroidId(context));
                            json.put("Impressions", _getInt(context, AD_INFORMATION, IMPRESSIONS));
                            json.put("Clicks", _getInt(context, AD_INFORMATION, CLICKS));
                            json.put("Last500CTR", _getFloat(context, AD_INFORMATION, LAST_500_CTR));
                            // getCountryCode can return null. Android's JSONObject.put removes the
                            // name for a null value, so the country tag is then left out.
                            json.put("Country", getCountryCode(context));
                            json.put("PackageName", context.getPackageName());
                            json.put("Username", getUsername(context));
                            json.put("EnableEventTab", Settings.enableEventTab(context));
                        } else {
                            json.put("FenneTia_UserId", getUserId(context));
                            json.put("FenneTia_Nickname", getNickname(context));
                            json.put("FenneTia_AndroidId", UtilsV4.getAndroidId(context));
                            json.put("FenneTia_Impressions", _getInt(context, AD_INFORMATION, IMPRESSIONS));
                            json.put("FenneTia_Clicks", _getInt(context, AD_INFORMATION, CLICKS));
                            json.put("FenneTia_CTR", _getFloat(context, AD_INFORMATION, CTR));
                            json.put("FenneTia_Last500CTR", _getFloat(context, AD_INFORMATION, LAST_500_CTR));
                            json.put("FenneTia_Country", getCountryCode(context));
                            json.put("FenneTia_PackageName", UtilsV4.getPackageName(context));
                            json.put("FenneTia_Username", getUsername(context));
                            json.put("FenneTia_EnableEventTab", Settings.enableEventTab(context));
                        }
                    } catch (JSONException ignored) {
                    }
                    // A JSONException stops only the remaining puts; whatever was added before it
                    // is still sent.
                    OneSignal.sendTags(json);
                }
            });

        } catch (Exception ignored) {
        }

        // A separate try, so a failure in the push registration does not skip setting the
        // crash-report user id, which is the user id as a decimal string.
        try {
            if (isOriginalApp(context)) {
                Crashlytics.setUserIdentifier(String.valueOf(FenneTiaSharedPreferences.getUserId(context)));
            }
        } catch (Exception ignored) {
        }
    }

    // Back Dialog

    public static int onBackDialogShownTimes(Context context) {
        // Returns 0 when the dialog count has never been stored.
        return _getInt(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIMES);
    }

    public static void setOnBackDialogShownTimes(Context context, int onBackDialogShownTimes) {
        _putInt(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIMES,
                onBackDialogShownTimes);
    }

    /**
     * Shares the ON_BACK_SHOWN_TIME_STAMP key with setOnBackAlertShownTimeStamp, so both pairs of
     * accessors read and write one value.
     */
    public static void setOnBackShownTimeStamp(Context context, long onBackShownTimeStamp) {
        _putLong(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIME_STAMP,
                onBackShownTimeStamp);
    }

    public static long getOnBackShownTimeStamp(Context context) {
        return _getLong(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIME_STAMP, 0L);
    }


    /**
     * Same key as setOnBackShownTimeStamp; a write here changes what getOnBackShownTimeStamp
     * returns, and the reverse.
     */
    public static void setOnBackAlertShownTimeStamp(Context context, long onBackAlertShownTimeStamp) {
        _putLong(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIME_STAMP,
                onBackAlertShownTimeStamp);
    }

    public static long getOnBackAlertShownTimeStamp(Context context) {
        return _getLong(context, ON_BACK_DIALOG, ON_BACK_SHOWN_TIME_STAMP, 0L);
    }

    // Instant Gift

    public static void setInstantShouldInviteComment(Context context,
                                                     boolean instantShouldInviteComment) {
        _putBoolean(context, INSTANT_GIFT, INSTANT_SHOULD_INVITE_COMMENT,
                instantShouldInviteComment);
    }

    public static boolean getInstantShouldInviteComment(Context context) {
        // Returns false until set; the instant show timestamp below returns 0 until set.
        return _getBoolean(context, INSTANT_GIFT, INSTANT_SHOULD_INVITE_COMMENT, false);
    }

    public static void setInstantShowTimeStamp(Context context, long instantShowTimeStamp) {
        _putLong(context, INSTANT_GIFT, INSTANT_SHOW_TIME_STAMP, instantShowTimeStamp);
    }

    public static long getInstantShowTimeStamp(Context context) {
        return _getLong(context, INSTANT_GIFT, INSTANT_SHOW_TIME_STAMP, 0L);
    }

    // FACEBOOK Hint

    public static void setFacebookHintShown(Context context, boolean facebookHintShown) {
        _putBoolean(context, INDIVIDUAL_PAGE, FACEBOOK_HINT_SHOWN, facebookHintShown);
    }

    public static boolean isFacebookHintShown(Context context) {
        // Returns false until setFacebookHintShown(true) has been called.
        return _getBoolean(context, INDIVIDUAL_PAGE, FACEBOOK_HINT_SHOWN);
    }

    public static void setDeadlineGiftHotTimeStamp(Context context, long deadlineGiftHotTimeStamp) {
        _putLong(context, DEADLINE_GIFT_RELATED, DEADLINE_GIFT_HOT_TIME_STAMP, deadlineGiftHotTimeStamp);
    }

    public static long getDeadlineGiftHotTimeStamp(Context context) {
        // Returns 0 when no hot timestamp has been stored.
        return _getLong(context, DEADLINE_GIFT_RELATED, DEADLINE_GIFT_HOT_TIME_STAMP, 0L);
    }

    public static void setSubmittedDeadlineExpressSheet(Context context, int giftId, boolean submittedDeadlineExpressSheet) {
        // One boolean per gift id, keyed by its decimal string; getSubmittedDeadlineExpressSheet
        // returns false for any gift never marked.
        _putBoolean(context, GIFT_SUBMITTED_DEADLINE_EXPRESS_SHEET, String.valueOf(giftId), submittedDeadlineExpressSheet);
    }

    public static boolean getSubmittedDeadlineExpressSheet(Context context, int giftId) {
        return _getBoolean(context, GIFT_SUBMITTED_DEADLINE_EXPRESS_SHEET, String.valueOf(giftId));
    }


    /**
     * Stores the referrer and raises the should-send flag in a single apply, so each newly saved
     * referrer stays pending until setShouldSendInstallReferrer(false) clears the flag.
     */
    public static void saveInstallReferrer(Context context, String t) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(INSTALL_REFERRER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REFERRER, t);
        editor.putBoolean(SHOULD_SEND, true);
        editor.apply();
    }

    public static void savePromoCode(Context context, String promoCode) {
        _putString(context, INSTALL_REFERRER, PROMO_CODE, promoCode);
    }

    public static boolean existInstallReferrer(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(INSTALL_REFERRER,
                Context.MODE_PRIVATE);
        // Checks presence only; saving a null referrer removes the key, so this then returns
        // false.
        return sharedPreferences.contains(REFERRER);
    }

    public static String getInstallReferrer(Context context) {
        return _getString(context, INSTALL_REFERRER, REFERRER);
    }

    public static boolean shouldSendInstallReferrer(Context context) {
        // Returns false when the flag was never written.
        return _getBoolean(context, INSTALL_REFERRER, SHOULD_SEND);
    }

    public static void setShouldSendInstallReferrer(Context context, boolean shouldSend) {
        _putBoolean(context, INSTALL_REFERRER, SHOULD_SEND, shouldSend);
    }

    public static String getPromoCode(Context context) {
        // Returns null when absent, while the campaign, source and medium getters below return an
        // empty string.
        return _getString(context, INSTALL_REFERRER, PROMO_CODE);
    }


    public static void saveCampaignName(Context context, String campaignName) {
        _putString(context, INSTALL_REFERRER, CAMPAIGN_NAME, campaignName);
    }


    public static String getCampaignName(Context context) {
        return _getString(context, INSTALL_REFERRER, CAMPAIGN_NAME, "");
    }

    public static void saveSourceName(Context context, String sourceName) {
        _putString(context, INSTALL_REFERRER, SOURCE_NAME, sourceName);
    }

    public static String getSourceName(Context context) {
        return _getString(context, INSTALL_REFERRER, SOURCE_NAME, "");
    }

    public static void saveMediumName(Context context, String mediumName) {
        _putString(context, INSTALL_REFERRER, MEDIUM_NAME, mediumName);
    }

    public static String getMediumName(Context context) {
        return _getString(context, INSTALL_REFERRER, MEDIUM_NAME, "");
    }

    public static int getLastGiftFragmentPosition(Context context) {
        // Returns -1 when nothing has been saved, which keeps position 0 distinct from no saved
        // position.
        return _getInt(context, GIFT_FRAGMENT, POSITION, -1);
    }

    public static void setLastGiftFragmentPosition(Context context, int lastGiftFragmentPosition) {
        _putInt(context, GIFT_FRAGMENT, POSITION, lastGiftFragmentPosition);
    }

    public static int getEnteredTimes(Context context) {
        // Returns 0 until a value is stored; every account save overload overwrites it from the
        // server.
        return _getInt(context, GIFT_FRAGMENT, ENTERED_TIMES);
    }

    public static void setEnteredTimes(Context context, int enteredTimes) {
        _putInt(context, GIFT_FRAGMENT, ENTERED_TIMES, enteredTimes);
    }

    private static boolean getHasReachedEntryLimit(Context context) {
        // Returns false when the flag was never written.
        return _getBoolean(context, GIFT_FRAGMENT, HAS_REACHED_ENTRY_LIMIT);
    }

    public static void setHasReachedEntryLimit(Context context, boolean hasReachedEntryLimit) {
        _putBoolean(context, GIFT_FRAGMENT, HAS_REACHED_ENTRY_LIMIT,
                hasReachedEntryLimit);
    }

    public static int getFreeEntryLimit(Context context) {
        // Returns 0 when absent; the account saves overwrite it with the server's limit.
        return _getInt(context, GIFT_FRAGMENT, FREE_ENTRY_LIMIT);
    }

    public static void setFreeEntryLimit(Context context, int freeEntryLimit) {
        _putInt(context, GIFT_FRAGMENT, FREE_ENTRY_LIMIT, freeEntryLimit);
    }


    public static void setLastAdUnitId(Context context, String adUnitId) {
        _putString(context, GIFT_FRAGMENT, AD_UNIT_ID, adUnitId);
    }

    public static String getLastAdUnitId(Context context) {
        // Returns an empty string when no ad unit id has been saved.
        return _getString(context, GIFT_FRAGMENT, AD_UNIT_ID, "");
    }

    public static void setLastGiftNativeAdUnitId(Context context, String giftNativeAdUnitId) {
        // Writes into GIFT_FRAGMENT under its own key, separate from the key setLastAdUnitId uses.
        _putString(context, GIFT_FRAGMENT, GIFT_NATIVE_AD_UNIT_ID, giftNativeAdUnitId);
    }

    public static Boolean checkEnteredBefore(Context context) {
        // Defaults to true when never written, so only cleanEnteredBefore makes it false and
        // setEnteredBefore restores true. Returns a boxed Boolean.
        return _getBoolean(context, TUTORIAL_INFO, IS_ENTERED, true);
    }

    public static void cleanEnteredBefore(Context context) {
        _putBoolean(context, TUTORIAL_INFO, IS_ENTERED, false);
    }

    public static void setEnteredBefore(Context context) {
        _putBoolean(context, TUTORIAL_INFO, IS_ENTERED, true);
    }

    public static void setFirstEnterTime(Context context, long FirstEnterTime) {
        _putLong(context, NEW_USER_UTILS, FIRST_ENTER_TIME, FirstEnterTime);
    }

    public static long getFirstEnterTime(Context context) {
        // Returns -1 when no first enter time has been stored.
        return _getLong(context, NEW_USER_UTILS, FIRST_ENTER_TIME, -1L);
    }

    public static void setTermOfUse(Context context, String termOfUse) {
        _putString(context, LAW_FILE, TERM_OF_USE, termOfUse);
    }

    public static String getTermOfUse(Context context) {
        // Returns an empty string when no terms text has been stored, as do the other legal-text
        // getters.
        return _getString(context, LAW_FILE, TERM_OF_USE, "");
    }

    public static void setGiveawayDisclaimer(Context context, String GiveawayDisclaimer) {
        _putString(context, LAW_FILE, GIVEAWAY_DISCLAIMER, GiveawayDisclaimer);
    }

    public static String getGiveawayDisclaimer(Context context) {
        return _getString(context, LAW_FILE, GIVEAWAY_DISCLAIMER, "");
    }

    public static void setGiveawayRules(Context context, String giveawayRules) {
        _putString(context, LAW_FILE, GIVEAWAY_RULES, giveawayRules);
    }

    public static String getGiveawayRules(Context context) {
        return _getString(context, LAW_FILE, GIVEAWAY_RULES, "");
    }

    public static void setProductDisclaimer(Context context, String ProductDisclaimer) {
        _putString(context, LAW_FILE, PRODUCT_DISCLAIMER, ProductDisclaimer);
    }

    public static String getProductDisclaimer(Context context) {
        return _getString(context, LAW_FILE, PRODUCT_DISCLAIMER, "");
    }

    public static void setContactEmail(Context context, String contactEmail) {
        _putString(context, LAW_FILE, CONTACT_EMAIL, contactEmail);
    }

    public static String getContactEmail(Context context) {
        return _getString(context, LAW_FILE, CONTACT_EMAIL, "");
    }

    // Helper's Letter

    public static void setHelpersLetterUrl(Context context, String helpersLetterUrl) {
        _putString(context, HELPERS_LETTER, HELPERS_LETTER_URL, helpersLetterUrl);
    }

    public static String getHelpersLetterUrl(Context context) {
        // Returns an empty string until a URL is stored; the word getter below behaves the same
        // way.
        return _getString(context, HELPERS_LETTER, HELPERS_LETTER_URL, "");
    }

    public static void setHelpersLetterWord(Context context, String helpersLetterWord) {
        _putString(context, HELPERS_LETTER, HELPERS_LETTER_WORD, helpersLetterWord);
    }

    public static String getHelpersLetterWord(Context context) {
        return _getString(context, HELPERS_LETTER, HELPERS_LETTER_WORD, "");
    }

    public static void setHelpersLetterTimeStamp(Context context, long helpersLetterTimeStamp) {
        _putLong(context, HELPERS_LETTER, HELPERS_LETTER_TIME_STAMP, helpersLetterTimeStamp);
    }

    public static long getHelpersLetterTimeStamp(Context context) {
        // Returns 0 when no timestamp has been stored.
        return _getLong(context, HELPERS_LETTER, HELPERS_LETTER_TIME_STAMP, 0);
    }

    public static void setHelpersLetterHasShown(Context context, Boolean helpersLetterHasShown) {
        _putBoolean(context, HELPERS_LETTER, HELPERS_LETTER_HAS_SHOWN, helpersLetterHasShown);
    }

    public static Boolean getHelpersLetterHasShown(Context context) {
        // Returns false until the letter has been marked as shown; the result is a boxed Boolean.
        return _getBoolean(context, HELPERS_LETTER, HELPERS_LETTER_HAS_SHOWN, false);
    }

    public static void setUserPriceSum(Context context, float userPriceSum) {
        _putFloat(context, ADSTREAM, USER_PRICE_SUM, userPriceSum);
    }

    public static float getUserPriceSum(Context context) {
        // Returns 0 until a sum is stored; the caller supplies the running total to the setter,
        // which only overwrites it.
        return _getFloat(context, ADSTREAM, USER_PRICE_SUM, 0);
    }

    public static void setUserImpressionSum(Context context, int userImpressionSum) {
        _putInt(context, ADSTREAM, USER_IMPRESSION_SUM, userImpressionSum);
    }

    public static int getUserImpressionSum(Context context) {
        // Returns 0 until an impression sum has been stored.
        return _getInt(context, ADSTREAM, USER_IMPRESSION_SUM, 0);
    }

    public static void setUserPriceSumAbove(Context context, int priceQuantity, boolean aboveOrNot) {
        // The key is the prefix plus the threshold, e.g. threshold 5 writes "UserPriceSumAbove5",
        // so each threshold keeps its own flag.
        _putBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity), aboveOrNot);
    }

    public static boolean getUserPriceSumAbove(Context context, int priceQuantity) {
        return _getBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity), false);
    }

    public static void setUserPriceSumAboveByDay(Context context, int priceQuantity, int day, boolean aboveOrNot) {
        // Appends "ByDay" and the day number, e.g. threshold 5 and day 3 give
        // "UserPriceSumAbove5ByDay3". This key differs from the underscore form below, so the two
        // families never share values.
        _putBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity) + "ByDay" + String.valueOf(day), aboveOrNot);
    }

    public static boolean getUserPriceSumAboveByDay(Context context, int priceQuantity, int day) {
        return _getBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity) + "ByDay" + String.valueOf(day), false);
    }

    public static void setUserPriceSumAbove_ByDay(Context context, int priceQuantity, int day, boolean aboveOrNot) {
        // The underscore form, e.g. "UserPriceSumAbove5_ByDay3", is kept apart from the form
        // above; both default to false.
        _putBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity) + "_ByDay" + String.valueOf(day), aboveOrNot);
    }

    public static boolean getUserPriceSumAbove_ByDay(Context context, int priceQuantity, int day) {
        return _getBoolean(context, ADSTREAM, USER_PRICE_SUM_ABOVE + String.valueOf(priceQuantity) + "_ByDay" + String.valueOf(day), false);
    }

    public static void setRecentBackfill(Context context, boolean backfill) {
        // Pushes one outcome into the history: shift left, set bit 0 for a backfill, then drop
        // bits above the lowest 20. Example: stored 5 (binary 101) with backfill true becomes 1010
        // and then 1011 = 11; with false it stays 1010 = 10.
        int recentBackfill = FenneTiaSharedPreferences._getInt(context, ADSTREAM, USER_RECENT_BACKFILL, 0);
        recentBackfill = recentBackfill << 1;
        if (backfill)
            recentBackfill += 1;
        // The stored value is always below 2^20 before the shift, so the shifted value stays below
        // 2^21 and non-negative, and the modulo acts as a plain bit mask.
        recentBackfill = recentBackfill % (1 << 20); // keep only the latest 20 records as bits
        FenneTiaSharedPreferences._putInt(context, ADSTREAM, USER_RECENT_BACKFILL, recentBackfill);
    }

    /**
     * Counts set bits among the newest min(days, 20) outcomes. Example: stored 11 (binary 1011)
     * returns 2 for days 2 (bits 1 and 1), 2 for days 3 and 3 for days 4. Zero or negative days
     * return 0.
     */
    public static int getRecentBackfill(Context context, int days) {
        int recentBackfill = FenneTiaSharedPreferences._getInt(context, ADSTREAM, USER_RECENT_BACKFILL, 0);
        int sum = 0;
        for (int i = 0; i < Math.min(days, 20) ; i++) {
            // The value is never negative, so % 2 == 1 tests the lowest bit exactly.
            if (recentBackfill % 2 == 1)
                sum += 1;
            recentBackfill = recentBackfill >> 1;
        }
        return sum;
    }

    public static void setUserRewardedVideoPriceSum(Context context, float userPriceSum) {
        _putFloat(context, ADSTREAM, USER_REWARDED_PRICE_SUM, userPriceSum);
    }

    public static float getUserRewardedVideoPriceSum(Context context) {
        // Returns 0 until a rewarded sum is stored; it sits beside the interstitial sums in
        // ADSTREAM under its own keys.
        return _getFloat(context, ADSTREAM, USER_REWARDED_PRICE_SUM, 0);
    }

    public static void setUserRewardedVideoImpressionSum(Context context, int userImpressionSum) {
        _putInt(context, ADSTREAM, USER_REWARDED_IMPRESSION_SUM, userImpressionSum);
    }

    public static int getUserRewardedVideoImpressionSum(Context context) {
        return _getInt(context, ADSTREAM, USER_REWARDED_IMPRESSION_SUM, 0);
    }

    //SURVEY

    public static int getAdsShowingTimes(Context context) {
        // Returns 0 until a count is stored.
        return _getInt(context, SURVEY_BEFORE_SHOWING_ADS, ADS_SHOWING_TIMES, 0);
    }

    public static void setAdsShowingTimes(Context context, int adsShowingTimes) {
        _putInt(context, SURVEY_BEFORE_SHOWING_ADS, ADS_SHOWING_TIMES, adsShowingTimes);
    }

    public static boolean getShouldShowAdsInQuiz(Context context) {
        // Users whose id is above the review_mode_uid remote config never see quiz ads, whatever
        // the stored flag says; e.g. a config of 5000 returns false for uid 5001, while uid 5000
        // falls through. A missing config uses the large default shown.
        if (getRemoteConfig(context, "review_mode_uid", 999999999) < getUserId(context)) {
            return false;
        }
        // Otherwise the stored flag decides, and it reads true when never written.
        return _getBoolean(context, REMOTE_SHOWING_ADS, SHOULD_SHOW_ADS, true);
    }

    public static void setShouldShowAds(Context context, boolean shouldShowAds) {
        _putBoolean(context, REMOTE_SHOWING_ADS, SHOULD_SHOW_ADS, shouldShowAds);
    }

    //Quiz

    public static int getQuizCoin(Context context) {
        // Returns 0 until a coin count is stored; the quiz counters below use the same default.
        return _getInt(context, QUIZ, QUIZ_COIN, 0);
    }

    public static void setQuizCoin(Context context, int quizCoin) {
        _putInt(context, QUIZ, QUIZ_COIN, quizCoin);
    }

    public static int getQuizEntry(Context context) {
        return _getInt(context, QUIZ, QUIZ_ENTRY, 0);
    }

    public static void setQuizEntry(Context context, int quizEntry) {
        _putInt(context, QUIZ, QUIZ_ENTRY, quizEntry);
    }

    public static int getQuizLimitedChances(Context context) {
        return _getInt(context, QUIZ, QUIZ_LIMITED_CHANCES, 0);
    }

    public static void setQuizLimitedChances(Context context, int quizLimitedChances) {
        _putInt(context, QUIZ, QUIZ_LIMITED_CHANCES, quizLimitedChances);
    }

    public static int getQuizRemainRefillTime(Context context) {
        return _getInt(context, QUIZ, QUIZ_REMAIN_REFILL_TIME, 0);
    }

    public static void setQuizRemainRefillTime(Context context, int chancesRefillTime) {
        _putInt(context, QUIZ, QUIZ_REMAIN_REFILL_TIME, chancesRefillTime);
    }

    public static int getQuizDoubleRewardBuffRemainTime(Context context) {
        return _getInt(context, QUIZ, QUIZ_DOUBLE_REWARD_BUFF_REMAIN_TIME, 0);
    }

    public static void setQuizDoubleRewardBuffRemainTime(Context context, int DoubleRewardBuffRemainTime) {
        _putInt(context, QUIZ, QUIZ_DOUBLE_REWARD_BUFF_REMAIN_TIME, DoubleRewardBuffRemainTime);
    }

    public static int getQuizTotalChances(Context context) {
        return _getInt(context, QUIZ, QUIZ_TOTAL_CHANCES, 0);
    }

    public static void setQuizTotalChances(Context context, int quizTotalChances) {
        _putInt(context, QUIZ, QUIZ_TOTAL_CHANCES, quizTotalChances);
    }

    public static int getQuizUsedChances(Context context) {
        return _getInt(context, QUIZ, QUIZ_USED_CHANCES, 0);
    }

    public static void setQuizUsedChances(Context context, int quizUsedChances) {
        _putInt(context, QUIZ, QUIZ_USED_CHANCES, quizUsedChances);
    }

    public static int getQuizLevel1Ticket(Context context) {
        return _getInt(context, QUIZ, QUIZ_LEVEL_1_TICKET, 0);
    }

    public static void setQuizLevel1Ticket(Context context, int quizLevel1Ticket) {
        _putInt(context, QUIZ, QUIZ_LEVEL_1_TICKET, quizLevel1Ticket);
    }

    public static int getQuizLevel1Coin(Context context) {
        // Uses the three-argument _getInt, which also returns 0 when absent.
        return _getInt(context, QUIZ, QUIZ_LEVEL_1_COIN);
    }

    public static void setQuizLevel1Coin(Context context, int quizLevel1Coin) {
        _putInt(context, QUIZ, QUIZ_LEVEL_1_COIN, quizLevel1Coin);
    }


    public static int getQuizShowAdsPeriod(Context context) {
        // Returns 6 when no period has been stored.
        return _getInt(context, QUIZ, QUIZ_SHOW_ADS_PERIOD, 6);
    }

    public static void setQuizShowAdsPeriod(Context context, int quizNumberOfQuizShowAds) {
        _putInt(context, QUIZ, QUIZ_SHOW_ADS_PERIOD, quizNumberOfQuizShowAds);
    }


    public static int getQuizShowAdsOffset(Context context) {
        // Returns 0 when no offset has been stored.
        return _getInt(context, QUIZ, QUIZ_SHOW_ADS_OFFSET, 0);
    }

    public static void setQuizShowAdsOffset(Context context, int quizNumberOfQuizShowAds) {
        _putInt(context, QUIZ, QUIZ_SHOW_ADS_OFFSET, quizNumberOfQuizShowAds);
    }

    public static int getNewbieEnterTestGroup(Context context) {
        // Returns group 1 when no group has been assigned.
        return _getInt(context, QUIZ, NEWBIE_ENTER_TEST_GROUP, 1);
    }

    public static void setNewbieEnterTestGroup(Context context, int NewbieEnterAB) {
        _putInt(context, QUIZ, NEWBIE_ENTER_TEST_GROUP, NewbieEnterAB);
    }

    public static int getQuizNumberOfProblem(Context context) {
        return _getInt(context, QUIZ, NUMBER_OF_PROBLEM, 0);
    }

    public static void setQuizNumberOfProblem(Context context, int quizNumberOfProblem) {
        _putInt(context, QUIZ, NUMBER_OF_PROBLEM, quizNumberOfProblem);
    }

    public static boolean getQuizHasShowRating(Context context) {
        return _getBoolean(context, QUIZ, HAS_SHOW_RATING, false);
    }

    public static void setQuizHasShowRating(Context context, boolean HasShowRating) {
        _putBoolean(context, QUIZ, HAS_SHOW_RATING, HasShowRating);
    }


    public static boolean getQuizHasShownNewbieQuiz(Context context) {
        return _getBoolean(context, QUIZ, HAS_SHOWN_NEWBIE_QUIZ, false);
    }

    public static void setQuizHasShownNewbieQuiz(Context context, boolean HasShownNewbieQuiz) {
        _putBoolean(context, QUIZ, HAS_SHOWN_NEWBIE_QUIZ, HasShownNewbieQuiz);
    }

    public static boolean getQuizHasFinishNewbieQuiz(Context context) {
        return _getBoolean(context, QUIZ, HAS_FINISH_NEWBIE_QUIZ, false);
    }

    public static void setQuizHasFinishNewbieQuiz(Context context, boolean quizHasFinishNewbieQuiz) {
        _putBoolean(context, QUIZ, HAS_FINISH_NEWBIE_QUIZ, quizHasFinishNewbieQuiz);
    }

    public static int getQuizTotalEnterTimes(Context context) {
        return _getInt(context, QUIZ, QUIZ_TOTAL_ENTER_TIMES, 0);
    }

    public static void setQuizTotalEnterTimes(Context context, int quizTotalEnterTimes) {
        _putInt(context, QUIZ, QUIZ_TOTAL_ENTER_TIMES, quizTotalEnterTimes);
    }

    public static boolean getQuizHasNotYetRevealGift(Context context) {
        return _getBoolean(context, QUIZ, QUIZ_HAS_NOT_YET_REVEAL_GIFT, false);
    }

    public static void setQuizHasNotYetRevealGift(Context context, boolean quizHasNotYetRevealGift) {
        _putBoolean(context, QUIZ, QUIZ_HAS_NOT_YET_REVEAL_GIFT, quizHasNotYetRevealGift);
    }

    public static boolean getQuizHasLedToWinnerTab(Context context) {
        return _getBoolean(context, QUIZ, QUIZ_HAS_LED_TO_WINNER_TAB, false);
    }

    public static void setQuizHasLedToWinnerTab(Context context, boolean quizHasLedToWinnerTab) {
        _putBoolean(context, QUIZ, QUIZ_HAS_LED_TO_WINNER_TAB, quizHasLedToWinnerTab);
    }

    public static boolean getQuizShouldShowAdsInNewbieQuiz(Context context) {
        // Returns false when never written.
        return _getBoolean(context, QUIZ, QUIZ_SHOULD_SHOW_ADS_IN_NEWBIE_QUIZ);
    }

    public static void setQuizShouldShowAdsInNewbieQuiz(Context context, boolean quizShouldShowAdsInNewbieQuiz) {
        _putBoolean(context, QUIZ, QUIZ_SHOULD_SHOW_ADS_IN_NEWBIE_QUIZ, quizShouldShowAdsInNewbieQuiz);
    }

    public static long getQuizFortuneTellingTimeStamp(Context context) {
        // Returns 0 when no fortune-telling timestamp has been stored.
        return _getLong(context, QUIZ, QUIZ_FORTUNE_TELLING_TIME_STAMP, 0L);
    }

    public static void setQuizFortuneTellingTimeStamp(Context context, long fortuneTellingTimeStamp) {
        _putLong(context, QUIZ, QUIZ_FORTUNE_TELLING_TIME_STAMP,
                fortuneTellingTimeStamp);
    }


    public static long getQuizUacRelatedTimeStamp(Context context) {
        // Returns 0 when no UAC timestamp has been stored; the UAC counters below also default to
        // 0.
        return _getLong(context, QUIZ_UAC, QUIZ_UAC_RELATED_TIME_STAMP, 0L);
    }

    public static void setQuizUacRelatedTimeStamp(Context context, long quizUacRelatedTimeStamp) {
        _putLong(context, QUIZ_UAC, QUIZ_UAC_RELATED_TIME_STAMP,
                quizUacRelatedTimeStamp);
    }

    public static int getTodayInterstitialShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TODAY_INTERSTITIAL_SHOW_TIMES, 0);
    }

    public static void setTodayInterstitialShowTimes(Context context, int todayInterstitialShowTimes) {
        _putInt(context, QUIZ_UAC, TODAY_INTERSTITIAL_SHOW_TIMES,
                todayInterstitialShowTimes);
    }

    public static int getTotalInterstitialShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TOTAL_INTERSTITIAL_SHOW_TIMES, 0);
    }

    public static void setTotalInterstitialShowTimes(Context context, int totalInterstitialShowTimes) {
        _putInt(context, QUIZ_UAC, TOTAL_INTERSTITIAL_SHOW_TIMES, totalInterstitialShowTimes);
    }

    public static int getTodayProblemCompleteTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TODAY_PROBLEM_COMPLETE_TIMES, 0);
    }

    public static void setTodayProblemCompleteTimes(Context context, int todayProblemCompleteTime) {
        _putInt(context, QUIZ_UAC, TODAY_PROBLEM_COMPLETE_TIMES, todayProblemCompleteTime);
    }

    public static int getTotalProblemCompleteTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TOTAL_PROBLEM_COMPLETE_TIMES, 0);
    }

    public static void setTotalProblemCompleteTimes(Context context, int totalProblemCompleteTime) {
        _putInt(context, QUIZ_UAC, TOTAL_PROBLEM_COMPLETE_TIMES, totalProblemCompleteTime);
    }

    public static int getTodayRewardedVideoShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TODAY_REWARDED_VIDEO_SHOW_TIMES, 0);
    }

    public static void setTodayRewardedVideoShowTimes(Context context, int todayRewardedVideoShowTime) {
        _putInt(context, QUIZ_UAC, TODAY_REWARDED_VIDEO_SHOW_TIMES, todayRewardedVideoShowTime);
    }

    public static int getTotalRewardedVideoShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, TOTAL_REWARDED_VIDEO_SHOW_TIMES, 0);
    }

    public static void setTotalRewardedVideoShowTimes(Context context, int totalRewardedVideoShowTime) {
        _putInt(context, QUIZ_UAC, TOTAL_REWARDED_VIDEO_SHOW_TIMES, totalRewardedVideoShowTime);
    }

    public static int getDay1InterstitialClickTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_1_INTERSTITIAL_CLICK_TIMES, 0);
    }

    public static void setDay1InterstitialClickTimes(Context context, int Day1InterstitialClickTimes) {
        _putInt(context, QUIZ_UAC, DAY_1_INTERSTITIAL_CLICK_TIMES, Day1InterstitialClickTimes);
    }

    public static int getDay3InterstitialClickTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_3_INTERSTITIAL_CLICK_TIMES, 0);
    }

    public static void setDay3InterstitialClickTimes(Context context, int Day3InterstitialClickTimes) {
        _putInt(context, QUIZ_UAC, DAY_3_INTERSTITIAL_CLICK_TIMES, Day3InterstitialClickTimes);
    }

    public static int getDay7InterstitialClickTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_7_INTERSTITIAL_CLICK_TIMES, 0);
    }

    public static void setDay7InterstitialClickTimes(Context context, int Day7InterstitialClickTimes) {
        _putInt(context, QUIZ_UAC, DAY_7_INTERSTITIAL_CLICK_TIMES, Day7InterstitialClickTimes);
    }

    public static int getDay1RewardedVideoShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_1_REWARDED_VIDEO_SHOW_TIMES, 0);
    }

    public static void setDay1RewardedVideoShowTimes(Context context, int Day1RewardedVideoShowTimes) {
        _putInt(context, QUIZ_UAC, DAY_1_REWARDED_VIDEO_SHOW_TIMES, Day1RewardedVideoShowTimes);
    }

    public static int getDay3RewardedVideoShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_3_REWARDED_VIDEO_SHOW_TIMES, 0);
    }

    public static void setDay3RewardedVideoShowTimes(Context context, int Day3RewardedVideoShowTimes) {
        _putInt(context, QUIZ_UAC, DAY_3_REWARDED_VIDEO_SHOW_TIMES, Day3RewardedVideoShowTimes);
    }

    public static int getDay7RewardedVideoShowTimes(Context context) {
        return _getInt(context, QUIZ_UAC, DAY_7_REWARDED_VIDEO_SHOW_TIMES, 0);
    }

    public static void setDay7RewardedVideoShowTimes(Context context, int Day7RewardedVideoShowTimes) {
        _putInt(context, QUIZ_UAC, DAY_7_REWARDED_VIDEO_SHOW_TIMES, Day7RewardedVideoShowTimes);
    }

    public static int getTotalInterstitialClickTimes(Context context) {
        // Returns 0 when absent, through the three-argument _getInt.
        return _getInt(context, QUIZ_UAC, TOTAL_INTERSTITIAL_CLICK_TIMES);
    }

    public static void setTotalInterstitialClickTimes(Context context, int totalInterstitialClickTimes) {
        _putInt(context, QUIZ_UAC, TOTAL_INTERSTITIAL_CLICK_TIMES, totalInterstitialClickTimes);
    }

    /**
     * Zeroes only the three today-counters; totals, the day-1, day-3 and day-7 counters and the
     * UAC timestamp keep their values. Each reset is a separate apply.
     */
    public static void resetUACDailyData(Context context) {
        setTodayInterstitialShowTimes(context, 0);
        setTodayProblemCompleteTimes(context, 0);
        setTodayRewardedVideoShowTimes(context, 0);
    }

    // Auto Recover

    public static long getTimeStamp(Context context) {
        // Returns 0 until an account save or a direct call has stored a timestamp.
        return _getLong(context, AUTO_RECOVER, TIME_STAMP, 0);
    }

    public static void setTimeStamp(Context context, Long currentTime) {
        // Takes a boxed Long that _putLong unboxes, so passing null throws NullPointerException.
        _putLong(context, AUTO_RECOVER, TIME_STAMP, currentTime);
    }

    public static long getTimePeriod(Context context) {
        // Returns 120 when no period has been stored; every account save overload except the
        // connect one overwrites it.
        return _getLong(context, AUTO_RECOVER, TIME_PERIOD, 120);
    }

    public static void setTimePeriod(Context context, Long newTime) {
        _putLong(context, AUTO_RECOVER, TIME_PERIOD, newTime);
    }

    public static long getRemainTime(Context context) {
        // Returns the fixed default shown when no remaining time has been stored.
        return _getLong(context, AUTO_RECOVER, REMAIN_TIME, 99999999);
    }

    public static void setRemainTime(Context context, Long remainTime) {
        _putLong(context, AUTO_RECOVER, REMAIN_TIME, remainTime);
    }

    public static int getEntryUpperBound(Context context) {
        // Returns 0 when absent; the registration, login and Facebook login saves overwrite it.
        return _getInt(context, AUTO_RECOVER, ENTRY_UPPER_BOUND, 0);
    }

    public static void setEntryUpperBound(Context context, int upperBound) {
        _putInt(context, AUTO_RECOVER, ENTRY_UPPER_BOUND, upperBound);
    }

    public static long getTimeStampQuiz(Context context) {
        // The quiz timing values keep the same defaults as the non-quiz ones but live in their own
        // file, and no account save writes them.
        return _getLong(context, AUTO_RECOVER_QUIZ, TIME_STAMP_QUIZ, 0);
    }

    public static void setTimeStampQuiz(Context context, Long currentTime) {
        _putLong(context, AUTO_RECOVER_QUIZ, TIME_STAMP_QUIZ, currentTime);
    }

    public static long getTimePeriodQuiz(Context context) {
        return _getLong(context, AUTO_RECOVER_QUIZ, TIME_PERIOD_QUIZ, 120);
    }

    public static void setTimePeriodQuiz(Context context, Long newTime) {
        _putLong(context, AUTO_RECOVER_QUIZ, TIME_PERIOD_QUIZ, newTime);
    }

    public static long getRemainTimeQuiz(Context context) {
        return _getLong(context, AUTO_RECOVER_QUIZ, REMAIN_TIME_QUIZ, 99999999);
    }

    public static void setRemainTimeQuiz(Context context, Long remainTime) {
        _putLong(context, AUTO_RECOVER_QUIZ, REMAIN_TIME_QUIZ, remainTime);
    }

    public static int getEntryUpperBoundQuiz(Context context) {
        return _getInt(context, AUTO_RECOVER_QUIZ, ENTRY_UPPER_BOUND_QUIZ, 0);
    }

    public static void setEntryUpperBoundQuiz(Context context, int upperBound) {
        _putInt(context, AUTO_RECOVER_QUIZ, ENTRY_UPPER_BOUND_QUIZ, upperBound);
    }

    public static boolean getShowFortuneTab(Context context) {
        // Returns true when the flag was never written.
        return _getBoolean(context, AUTO_RECOVER_QUIZ, SHOW_FORTUNE_TAB, true);
    }

    public static void setShowFortuneTab(Context context, boolean showFortuneTab) {
        _putBoolean(context, AUTO_RECOVER_QUIZ, SHOW_FORTUNE_TAB, showFortuneTab);
    }

    public static int getShareGift(Context context) {
        // Returns 0 when no share count has been stored.
        return _getInt(context, SHARE_GIFT, SHARE_PARTICIPATE_COUNT, 0);
    }

    public static void setShareGift(Context context, int ShareInviteReviewCount) {
        _putInt(context, SHARE_GIFT, SHARE_PARTICIPATE_COUNT, ShareInviteReviewCount);
    }

    public static boolean getSharedBefore(Context context) {
        return _getBoolean(context, SHARE_GIFT, SHARED_BEFORE, false);
    }

    public static void setSharedBefore(Context context, boolean setSharedBefore) {
        _putBoolean(context, SHARE_GIFT, SHARED_BEFORE, setSharedBefore);
    }

    public static void setHasShownInviteReview(Context context, boolean hasShowInviteReview) {
        _putBoolean(context, GAME_RELATED, HAS_SHOWN_INVITE_REVIEW, hasShowInviteReview);
    }

    public static boolean getHasShownInviteReview(Context context) {
        // Returns false when the flag was never written.
        return _getBoolean(context, GAME_RELATED, HAS_SHOWN_INVITE_REVIEW);
    }

    public static void setIsFirstClick(Context context, boolean isFirstClick) {
        _putBoolean(context, GAME_RELATED, IS_FIRST_CLICK, isFirstClick);
    }

    public static boolean getIsFirstClick(Context context) {
        // Returns true until setIsFirstClick(false) is stored.
        return _getBoolean(context, GAME_RELATED, IS_FIRST_CLICK, true);
    }


    public static void setPlayTimes(Context context, int playTimes) {
        _putInt(context, GAME_RELATED, PLAY_TIMES, playTimes);
    }

    public static int getPlayTimes(Context context) {
        // Returns 0 when no play count has been stored.
        return _getInt(context, GAME_RELATED, PLAY_TIMES, 0);
    }

    public static void setHasShowToBaseballAds(Context context, boolean hasShowToBaseballAds) {
        _putBoolean(context, GAME_RELATED, HAS_SHOW_TO_BASEBALL_ADS, hasShowToBaseballAds);
    }

    public static boolean getHasShowToBaseballAds(Context context) {
        return _getBoolean(context, GAME_RELATED, HAS_SHOW_TO_BASEBALL_ADS, false);
    }

    public static void setQuizContinueLoginDays(Context context, int quizContinueLoginDays) {
        _putInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAYS, quizContinueLoginDays);
    }

    public static int getQuizContinueLoginDays(Context context) {
        // Returns 0 when no day count has been stored.
        return _getInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAYS, 0);
    }

    public static void setQuizContinueLoginCompleted(Context context, boolean quizContinueLoginCompleted) {
        _putBoolean(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_COMPLETED, quizContinueLoginCompleted);
    }

    public static boolean getQuizContinueLoginCompleted(Context context) {
        return _getBoolean(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_COMPLETED, false);
    }

    public static void setQuizContinueLoginPicture1(Context context, String quizContinueLoginPicture) {
        _putString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_1, quizContinueLoginPicture);
    }

    public static String getQuizContinueLoginPicture1(Context context) {
        return _getString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_1, "");
    }

    public static void setQuizContinueLoginPicture2(Context context, String quizContinueLoginPicture) {
        _putString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_2, quizContinueLoginPicture);
    }

    public static String getQuizContinueLoginPicture2(Context context) {
        return _getString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_2, "");
    }

    public static void setQuizContinueLoginPicture3(Context context, String quizContinueLoginPicture) {
        _putString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_3, quizContinueLoginPicture);
    }

    public static String getQuizContinueLoginPicture3(Context context) {
        return _getString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_3, "");
    }

    public static void setQuizContinueLoginPicture4(Context context, String quizContinueLoginPicture) {
        _putString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_4, quizContinueLoginPicture);
    }

    public static String getQuizContinueLoginPicture4(Context context) {
        return _getString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_PICTURE_4, "");
    }

    public static void setQuizContinueLoginDate(Context context, String quizContinueLoginDate) {
        _putString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DATE, quizContinueLoginDate);
    }

    public static String getQuizContinueLoginDate(Context context) {
        // The date is kept as an opaque string and returns an empty string when absent; the
        // picture getters above behave the same way.
        return _getString(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DATE, "");
    }

    public static void setQuizContinueLoginDailyEntry(Context context, int quizContinueLoginDailyEntry) {
        _putInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAILY_ENTRY, quizContinueLoginDailyEntry);
    }

    public static int getQuizContinueLoginDailyEntry(Context context) {
        // Returns 0 until a daily entry amount is stored; the daily coin getter below does the
        // same.
        return _getInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAILY_ENTRY, 0);
    }

    public static void setQuizContinueLoginDailyCoin(Context context, int quizContinueLoginDailyCoin) {
        _putInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAILY_COIN, quizContinueLoginDailyCoin);
    }

    public static int getQuizContinueLoginDailyCoin(Context context) {
        return _getInt(context, QUIZ_CONTINUE_LOGIN, QUIZ_CONTINUE_LOGIN_DAILY_COIN, 0);
    }

    /**
     * The three-argument form returns null for a missing key; the four-argument overload lets the
     * caller choose the default. getString throws ClassCastException if the key holds a value of
     * another type.
     */
    private static String _getString(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    private static String _getString(Context context, String sharedPreferencesName, String key,
                                     String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Returns 0 for a missing key, which cannot be told apart from a stored 0; use _hasKey when
     * the difference matters.
     */
    private static int _getInt(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    private static int _getInt(Context context, String sharedPreferencesName, String key,
                               int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    private static long _getLong(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        // Returns 0 for a missing key; the overload below lets the caller choose the default.
        return sharedPreferences.getLong(key, 0);
    }

    private static long _getLong(Context context, String sharedPreferencesName, String key,
                                 long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Returns a boxed Float built from the primitive value; callers that return float unbox it.
     */
    private static Float _getFloat(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0f);
    }

    private static Float _getFloat(Context context, String sharedPreferencesName, String key,
                                   float defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * Returns a boxed Boolean; callers declared to return boolean unbox it.
     */
    private static Boolean _getBoolean(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    private static Boolean _getBoolean(Context context, String sharedPreferencesName, String key,
                                       boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Each write opens the file and applies its own edit: the in-memory value changes before this
     * returns, and the disk write happens in the background. A null value removes the key.
     */
    private static void _putString(Context context, String sharedPreferencesName, String key,
                                   String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void _putInt(Context context, String sharedPreferencesName, String key,
                                int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void _putLong(Context context, String sharedPreferencesName, String key,
                                 long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static void _putBoolean(Context context, String sharedPreferencesName, String key,
                                    boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void _putFloat(Context context, String sharedPreferencesName, String key,
                                  float value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Checks presence only; a key holding any type counts as present.
     */
    private static boolean _hasKey(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Removing a key that is not there leaves the file unchanged.
     */
    private static void _removeKey(Context context, String sharedPreferencesName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void addWatchingInterstitialTimesByOne(Context context) {
        // Reads the current count and writes it back plus one in the QUIZ file; starting from no
        // stored value the result is 1.
        int times = getWatchingInterstitialTimes(context);
        _putInt(context, QUIZ, WATCHING_INTERSTITIAL_TIMES, times + 1);
    }

    public static int getWatchingInterstitialTimes(Context context) {
        return _getInt(context, QUIZ, WATCHING_INTERSTITIAL_TIMES, 0);
    }

    public static void clearWatchingInterstitialTimes(Context context) {
        // Writes 0 rather than removing the key, so the key stays present afterwards.
        _putInt(context, QUIZ, WATCHING_INTERSTITIAL_TIMES, 0);
    }

    public static int getRemainRefillChancesCount(Context context) {
        // Returns 0 when no refill count has been stored.
        return _getInt(context, QUIZ, REMAIN_REFILL_CHANCES_COUNT, 0);
    }

    public static void setRemainRefillChancesCount(Context context, int refillChancesCount) {
        _putInt(context, QUIZ, REMAIN_REFILL_CHANCES_COUNT, refillChancesCount);
    }

    public static boolean hasSubscribed(Context context) {
        // Reads the subscription flag from the QUIZ file and returns false when it was never
        // written.
        return _getBoolean(context, QUIZ, SUBSCRIPTION_STATUS, false);
    }

    public static void setSubscriptionStatus(Context context, boolean subscriptionStatus) {
        _putBoolean(context, QUIZ, SUBSCRIPTION_STATUS,
                subscriptionStatus);
    }

    public static String getHashString(Context context) {
        // Returns an empty string when no hash string has been stored.
        return _getString(context, HASH_RELATED, HASH_STRING, "");
    }

    public static void setHashString(Context context, String hashString) {
        _putString(context, HASH_RELATED, HASH_STRING, hashString);
    }

    public static int getHashStartIndex(Context context) {
        return _getInt(context, HASH_RELATED, HASH_START_INDEX, 0);
    }

    public static void setHashStartIndex(Context context, int startIndex) {
        _putInt(context, HASH_RELATED, HASH_START_INDEX, startIndex);
    }

    public static int getHashEndIndex(Context context) {
        return _getInt(context, HASH_RELATED, HASH_END_INDEX, 0);
    }

    public static void setHashEndIndex(Context context, int startEndIndex) {
        _putInt(context, HASH_RELATED, HASH_END_INDEX, startEndIndex);
    }

}
