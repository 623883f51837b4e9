/*
 * Wraps one AdStreamInterstitial and the per-user native ad layout choices for MainPageV4Activity.
 * The activity hands in an interstitial through setInterstitialAd, which attaches the inner
 * listener. That listener then moves loading progress and click state, writes analytics, and
 * forwards load success and progress to the registered AdvertisementManagerListener. Events go to
 * CommonLib in every build, but go to Firebase only when isOriginalApp was true at construction,
 * because mFirebaseAnalytics stays null otherwise. Gift and full-span native settings each have a
 * get method, which starts a control request until a set method has stored a choice, and an
 * AtomicBoolean per kind that lets only the first set call store and call back.
 */
package app.free.fun.lucky.game.sdk;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.control.GetFullSpanNativeSettingControl;
import app.free.fun.lucky.game.sdk.control.GetGiftNativeSettingControl;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.control.RewardedVideoBackInterstitialLogControl;
import app.free.fun.lucky.game.sdk.result.GetNativeSettingResult;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelix.commonlib.CommonLib;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;

public class AdvertisementManager {
    private final static String TAG = AdvertisementManager.class.getSimpleName();
    /**
     * Percent from 0 to 100. updateInterstitialLoadingProgress only raises it, a load sets it to
     * 100, and setting or showing an interstitial resets it to 0.
     */
    private int mInterstitialLoadingProgress;
    private AdStreamInterstitial mInterstitialAd;
    /**
     * Set on a click and cleared on each show, so hideNativeAsInterstitial acts only after a click
     * since the last show.
     */
    private boolean mInterstitialClicked;
    private MainPageV4Activity mActivity;
    /**
     * Null unless isOriginalApp returned true at construction, which is why every Firebase call
     * below is guarded by a null check.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Retrofit mRetrofit;
    private int mGiftNativeLayoutId;
    private GetNativeSettingResult.ListBean mGiftNativeSetting;
    private int mFullSpanNativeLayoutId;
    private GetNativeSettingResult.ListBean mFullSpanNativeSetting;
    /**
     * Cleared to null on each interstitial show, so a dialog must be set again after a show for
     * hideNativeAsInterstitial to dismiss anything.
     */
    private Dialog mNativeAsInterstitialDialog;
    /**
     * Each becomes true on the first set call of its kind and is never reset, so each native
     * setting is chosen at most once per manager.
     */
    private AtomicBoolean mGotGiftNative;
    private AtomicBoolean mGotFullSpanNative;
    private AdvertisementManagerListener mListener;
    /**
     * Install time in epoch milliseconds, or 0 when the package lookup fails; logEvent uses it for
     * its seven-day window.
     */
    private long mFirstInstallTime;

    /**
     * Host callbacks for interstitial state; both are skipped while no listener is set.
     */
    public interface AdvertisementManagerListener{
        void onInterstitialSuccess();
        void onInterstitialProgress(int percentage);
    }

    public AdvertisementManager(MainPageV4Activity activity){
        mActivity = activity;
        // This cookie-aware Retrofit client is passed to every control request made below.
        mRetrofit = new RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).getRetrofit();

        // google analysis
        if (FenneTiaSharedPreferences.isOriginalApp(activity)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        }
        mGotGiftNative = new AtomicBoolean(false);
        mGotFullSpanNative = new AtomicBoolean(false);
        String packageName = activity.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package data, since only firstInstallTime is read.
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup keeps 0, which makes the days-since-install figure in logEvent far above
        // 7, so the seven-day checks there never pass.
        mFirstInstallTime = 0;
        if (packageInfo != null)
            mFirstInstallTime = packageInfo.firstInstallTime;

    }

    /**
     * Does nothing when no interstitial was set; the dialog and the native settings are left as
     * they are.
     */
    public void destroy(){
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
    }

    public void setAdvertisementManagerListener(AdvertisementManagerListener listener){
        mListener = listener;
    }

    /**
     * interstitialAd must not be null, because the listener is attached to it directly. Replacing
     * the interstitial attaches a fresh listener and restarts progress at 0.
     */
    public void setInterstitialAd(AdStreamInterstitial interstitialAd) {
        mInterstitialAd = interstitialAd;
        mInterstitialAd.setInterstitialListener(new InterstitialAdListener());
        mInterstitialLoadingProgress = 0;
    }

    /**
     * With an interstitial set but nothing ready, this records a recent backfill in preferences
     * and asks the gift page, if present, to show its enter-again info. With no interstitial set
     * it does nothing.
     */
    public void showInterstitialAd(){
        if (mInterstitialAd != null) {
            if (hasInterstitialAd()) {
                mInterstitialAd.show();
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("uac_show_interstitial",new Bundle());
                }
            } else {
                FenneTiaSharedPreferences.setRecentBackfill(mActivity, true);
                if(mActivity.mDeadlineGiftPageFragment!=null){mActivity.mDeadlineGiftPageFragment.showEnterAgainInfo();}
            }
        }
    }

    private void loadInterstitialAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd();
        }
    }

    /**
     * Returns false when no interstitial is set; otherwise delegates readiness to
     * AdStreamInterstitial.
     */
    public boolean hasInterstitialAd(){
        if (mInterstitialAd != null) {
            return mInterstitialAd.isReady();
        } else
            return false;
    }

    /**
     * Same as hasInterstitialAd, but for the single named ad unit.
     */
    public boolean hasOneInterstitialAd(String adunit) {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isOneReady(adunit);
        } else
            return false;
    }

    /**
     * Progress only moves up, and the listener hears only real changes. At 40, a call with 30
     * keeps 40 and stays silent, while a call with 60 stores 60 and reports 60.
     */
    public void updateInterstitialLoadingProgress(int percent){
        int prePercent = mInterstitialLoadingProgress;
        mInterstitialLoadingProgress = Math.max(prePercent, percent);
        if (prePercent != mInterstitialLoadingProgress && mListener != null) {
            mListener.onInterstitialProgress(mInterstitialLoadingProgress);
        }
    }

    public int getInterstitialLoadingProgress(){
        return mInterstitialLoadingProgress;
    }

    /**
     * Loads only the named unit; ignored when no interstitial is set.
     */
    public void loadOneAd(String adunit) {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadOneAd(adunit);
        }
    }

    /**
     * Returns false when no interstitial is set.
     */
    public boolean isLoading(String adunit) {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isLoading(adunit);
        } else
            return false;
    }

    public void forceRefresh(){
        if (mInterstitialAd != null) {
            mInterstitialAd.forceRefresh();
        }
    }

    public void setNativeAsInterstitialDialog(Dialog dialog) {
        mNativeAsInterstitialDialog = dialog;
    }

    /**
     * Dismisses the native-as-interstitial dialog only after a click since the last show, and only
     * while a dialog is held.
     */
    public void hideNativeAsInterstitial() {
        if (mInterstitialClicked && mNativeAsInterstitialDialog != null) {
            mNativeAsInterstitialDialog.dismiss();
        }
    }

    /**
     * @param status: 0:hot (entered), 1:hot (not entered), 2:closed, 3:announced, 4:hot (old entered)
     * @param action: 0:show, 1:click
     */
    private void logEvent(int status, int action) {
        String sStatus = "";
        String sAction = "";

        // The status code picks the label for the CommonLib event, so status 2 with action 0 gives
        // FenneTia_ad_onshown-CLOSED.
        switch (status) {
            case 0:
                sStatus = "HOT(entered)";
                break;
            case 1:
                sStatus = "HOT(not entered)";
                break;
            case 2:
                sStatus = "CLOSED";
                break;
            case 3:
                sStatus = "ANNOUNCED";
                break;
            case 4:
                sStatus = "HOT(old entered)";
                break;
        }

        switch (action) {
            case 0:
                sAction = "FenneTia_ad_onshown";
                break;
            case 1:
                sAction = "FenneTia_ad_onclicked";
                break;
        }
        CommonLib.logEvent(String.format("%s-%s", sAction, sStatus));


        // record into google analysis
        if( FenneTiaSharedPreferences.isOriginalApp(mActivity)) {
            String gaStatus = "";
            String gaAction = "";
            switch (status) {
                case 0:
                    gaStatus = "hot_entered";
                    break;
                case 1:
                    gaStatus = "hot_not_entered";
                    break;
                case 2:
                    gaStatus = "closed";
                    break;
                case 3:
                    gaStatus = "announced";
                    break;
                case 4:
                    gaStatus = "hot_old_entered";
                    break;
            }

            switch (action) {
                case 0:
                    gaAction = "ad_onshown";
                    break;
                case 1:
                    gaAction = "ad_onclicked";
                    break;
            }
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(String.format("%s_%s", gaAction, gaStatus), new Bundle());
            }


            // Revenue thresholds and the purchase event are handled only on shows, not on clicks.
            if (action == 0) {
                float userPriceSum = FenneTiaSharedPreferences.getUserPriceSum(mActivity);
                // Thresholds ascend, so the loop stops at the first one the sum misses. A sum of
                // 2600 checks 1500, 2000 and 2500, logs each one not yet flagged, then breaks at
                // 4000.
                int[] criterionArray = {1500, 2000, 2500, 4000, 5000};
                for (int i = 0; i < criterionArray.length; ++i) {
                    int criterion = criterionArray[i];
                    if (userPriceSum >= criterion) {
                        // check if user reaches the criterion last time
                        if (!FenneTiaSharedPreferences.getUserPriceSumAbove(mActivity, criterion)) {
                            // update firebase
                            if ( mFirebaseAnalytics != null) {
                                mFirebaseAnalytics.logEvent("PriceSumAbove_" + String.valueOf(criterion), new Bundle());
                            }
                            // The stored flag means each threshold event is logged at most once
                            // while that flag stays set in preferences.
                            FenneTiaSharedPreferences.setUserPriceSumAbove(mActivity, criterion, true);
                        }
                    } else
                        break;
                }

                // Check PriceSum_ByDay
                {
                    criterionArray = new int[]{500, 800, 1000};
                    for (int i = 0; i < criterionArray.length; ++i) {
                        int criterion = criterionArray[i];
                        // When the preference reports this seven-day flag as set, the event is
                        // logged, that flag is cleared and the _ByDay flag is set, so the loop
                        // below skips the same threshold.
                        if (FenneTiaSharedPreferences.getUserPriceSumAboveByDay(mActivity, criterion, 7)) {
                            // update firebase
                            if ( mFirebaseAnalytics != null) {
                                mFirebaseAnalytics.logEvent("PriceSumAbove_" + String.valueOf(criterion) + "_ByDay_" + String.valueOf(7), new Bundle());
                            }
                            FenneTiaSharedPreferences.setUserPriceSumAboveByDay(mActivity, criterion, 7, false);
                            FenneTiaSharedPreferences.setUserPriceSumAbove_ByDay(mActivity, criterion, 7, true);
                        }
                    }

                    criterionArray = new int[]{500, 800, 1000};
                    // Same ascending thresholds with a break: a sum of 900 handles 500 and 800 and
                    // stops at 1000.
                    for (int i = 0; i < criterionArray.length; ++i) {
                        int criterion = criterionArray[i];
                        if (userPriceSum >= criterion) {
                            // Integer division by the milliseconds in a day gives whole days since
                            // install, and day 7 still passes; for example, 7.9 days rounds down
                            // to 7.
                            if ((System.currentTimeMillis() - mFirstInstallTime)/86400000 <= 7) {
                                // check if user reaches the criterion between today and last 7 days
                                if (!FenneTiaSharedPreferences.getUserPriceSumAbove_ByDay(mActivity, criterion, 7)) {
                                    // update firebase
                                    if ( mFirebaseAnalytics != null) {
                                        mFirebaseAnalytics.logEvent("PriceSumAbove_" + String.valueOf(criterion) + "_ByDay_" + String.valueOf(7), new Bundle());
                                    }
                                    FenneTiaSharedPreferences.setUserPriceSumAbove_ByDay(mActivity, criterion, 7, true);
                                }
                            }
                        } else
                            break;
                    }
                }

                // Record add mobile revenue.
                if(mFirebaseAnalytics!=null){
                    // UserPrice divided by 1000 is sent as the purchase value in USD, so a
                    // UserPrice of 2500 sends 2.5.
                    float CPM = mActivity.UserPrice / 1000f;
                    // Add an Ecommerce Purchase:
                    Bundle b = new Bundle();
                    b.putString(FirebaseAnalytics.Param.TRANSACTION_ID, "T0001");
                    b.putDouble(FirebaseAnalytics.Param.VALUE, (double) CPM);
                    b.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, b);
                }
            }
        }


        // This CommonLib event fires for status 0 on both shows and clicks, because the action is
        // not checked here.
        if (status == 0) {
            CommonLib.logEvent("FenneTia AdStream Enter Ad Shown");
        }

    }

    /**
     * Receives lifecycle callbacks from the interstitial passed to setInterstitialAd and updates
     * the outer manager's fields directly.
     */
    private class InterstitialAdListener implements AdStreamInterstitial.AdStreamInterstitialListener{

        @Override
        public void onInterstitialLoaded(AdStreamInterstitial module) {
            // Loading jumps straight to 100 without going through
            // updateInterstitialLoadingProgress, so no progress callback fires; the host hears
            // only success.
            mInterstitialLoadingProgress = 100;
            if(mListener != null){
                mListener.onInterstitialSuccess();
            }
            Log.d(TAG, "onInterstitialLoaded");
        }

        @Override
        public void onInterstitialShown(AdStreamInterstitial module) {
            Log.d(TAG, "onInterstitialShown");
            // A show resets the per-ad state: progress goes back to 0 for the next load, the
            // dialog is forgotten, and the click flag is cleared.
            mInterstitialLoadingProgress = 0;
            mNativeAsInterstitialDialog = null;
            mInterstitialClicked = false;

            if( mFirebaseAnalytics!= null) {
                mFirebaseAnalytics.logEvent("view_interstitial", new Bundle());
            }
            // The last gift fragment position serves as the status code for both the server log
            // and logEvent.
            int mode = FenneTiaSharedPreferences.getLastGiftFragmentPosition(mActivity);
            // A last argument of 0 marks a show, matching action 0 in logEvent; the click path
            // passes 1.
            RewardedVideoBackInterstitialLogControl.start(mActivity, mRetrofit, null, null, mode, 0);
            logEvent(mode, 0);

            // Prepare the parameters
            Bundle params = new Bundle();
            params.putString("ad_type","interstitial");
            // CPM is UserPrice divided by 1000, the same value that is passed to facebookLog.
            params.putFloat("CPM", MainPageV4Activity.UserPrice/1000f);

            // Log the ad impression with its value as a custom event.
            mActivity.facebookLog("AdImpression",  MainPageV4Activity.UserPrice/1000f, params);
        }

        @Override
        public void onInterstitialClicked(AdStreamInterstitial module) {
            Log.d(TAG, "onInterstitialClicked");

            Bundle params1 = new Bundle();
            params1.putString("ad_type","interstitial");
            mActivity.facebookLog("AdClick", params1);

            // All click counters below advance only when Firebase is present, so builds without it
            // never count clicks.
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("click_interstitial", new Bundle());
                mFirebaseAnalytics.logEvent("uac_click_interstitial", new Bundle());
                mActivity.facebookLog("uac_click_interstitial");

                // Each counter is written, then read back. This one logs to Firebase at every even
                // count up to 30 and to facebookLog at counts 4 and 10 only; the 4th click logs
                // both, the 6th logs only Firebase.
                if (mActivity.isDayAfterRegister(1)) {
                    FenneTiaSharedPreferences.setDay1InterstitialClickTimes(mActivity, FenneTiaSharedPreferences.getDay1InterstitialClickTimes(mActivity) + 1);
                    int day1InterstitialClickTimes = FenneTiaSharedPreferences.getDay1InterstitialClickTimes(mActivity);
                    if (day1InterstitialClickTimes % 2 == 0 && day1InterstitialClickTimes <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_1_click_interstitial_" + day1InterstitialClickTimes, new Bundle());
                    }
                    if (day1InterstitialClickTimes == 4 || day1InterstitialClickTimes == 10) {
                        mActivity.facebookLog("uac_day_1_click_interstitial_" + day1InterstitialClickTimes);
                    }
                }

                // Firebase at every even count up to 30; facebookLog at counts 4, 10, 20 and 30.
                if (mActivity.isDayAfterRegister(3)) {
                    FenneTiaSharedPreferences.setDay3InterstitialClickTimes(mActivity, FenneTiaSharedPreferences.getDay3InterstitialClickTimes(mActivity) + 1);
                    int day3InterstitialClickTimes = FenneTiaSharedPreferences.getDay3InterstitialClickTimes(mActivity);
                    if (day3InterstitialClickTimes % 2 == 0 && day3InterstitialClickTimes <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_3_click_interstitial_" + day3InterstitialClickTimes, new Bundle());
                    }
                    if (day3InterstitialClickTimes == 4 || day3InterstitialClickTimes == 10 || day3InterstitialClickTimes == 20 || day3InterstitialClickTimes == 30) {
                        mActivity.facebookLog("uac_day_3_click_interstitial_" + day3InterstitialClickTimes);
                    }
                }

                // Firebase at every even count up to 30; facebookLog at counts 10, 20 and 30.
                if (mActivity.isDayAfterRegister(7)) {
                    FenneTiaSharedPreferences.setDay7InterstitialClickTimes(mActivity, FenneTiaSharedPreferences.getDay7InterstitialClickTimes(mActivity) + 1);
                    int day7InterstitialClickTimes = FenneTiaSharedPreferences.getDay7InterstitialClickTimes(mActivity);
                    if (day7InterstitialClickTimes % 2 == 0 && day7InterstitialClickTimes <= 30) {
                        mFirebaseAnalytics.logEvent("uac_day_7_click_interstitial_" + day7InterstitialClickTimes, new Bundle());
                    }
                    if (day7InterstitialClickTimes % 10 == 0 && day7InterstitialClickTimes <= 30) {
                        mActivity.facebookLog("uac_day_7_click_interstitial_" + day7InterstitialClickTimes);
                    }
                }

                // The total counter logs to Firebase at every multiple of 5 up to 100 and to
                // facebookLog at 10 and 20, so the 15th click logs to Firebase only.
                FenneTiaSharedPreferences.setTotalInterstitialClickTimes(mActivity, FenneTiaSharedPreferences.getTotalInterstitialClickTimes(mActivity) + 1);
                int totalInterstitialClickTimes = FenneTiaSharedPreferences.getTotalInterstitialClickTimes(mActivity);
                if (totalInterstitialClickTimes % 5 == 0 && totalInterstitialClickTimes <= 100) {
                    mFirebaseAnalytics.logEvent("uac_total_click_interstitial_" + totalInterstitialClickTimes, new Bundle());
                }
                if (totalInterstitialClickTimes % 10 == 0 && totalInterstitialClickTimes <= 20) {
                    mActivity.facebookLog("uac_total_click_interstitial_" + totalInterstitialClickTimes);
                }
            }

            // Set outside the Firebase guard, so hideNativeAsInterstitial works in every build.
            mInterstitialClicked = true;
            int mode = FenneTiaSharedPreferences.getLastGiftFragmentPosition(mActivity);
            RewardedVideoBackInterstitialLogControl.start(mActivity, mRetrofit, null, null, mode, 1);
            logEvent(mode, 1);
        }

        @Override
        public void onInterstitialDismissed(AdStreamInterstitial module) {
            // After the ad closes, tells the Unity side to resume and recheck the game, then stops
            // the activity's back-from-ads timer.
            UnityManager.UnitySendMessage("FunctionCaller","gameResume","");
            UnityManager.UnitySendMessage("FunctionCaller","checkGameStatus","");
            mActivity.closeBackFromAdsTimer();
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("close_interstitial", new Bundle());
            }
            Log.d(TAG, "onInterstitialDismissed");
            // The same gift-page call as the not-ready branch of showInterstitialAd.
            if(mActivity.mDeadlineGiftPageFragment!=null){mActivity.mDeadlineGiftPageFragment.showEnterAgainInfo();}
        }
    }

    /**
     * Answers from cache once a set call has run. Otherwise it starts GetGiftNativeSettingControl
     * with cb and does not call cb itself.
     */
    public void getGiftNativeSetting(final GetNativeCallback cb) {
        if (mGotGiftNative.get())
            cb.run(mGiftNativeLayoutId, mGiftNativeSetting);
        else
            GetGiftNativeSettingControl.start(mActivity, mRetrofit, null, null, cb);
    }

    public void setGiftNativeSetting(GetNativeSettingResult result, final GetNativeCallback cb) {
        // getAndSet lets only the first set call of this kind store and call back; later calls
        // return without touching cb.
        if (mGotGiftNative.getAndSet(true)) return;
        try {
            int userId = FenneTiaSharedPreferences.getUserId(mActivity);
            // The user id picks an entry by modulo, so id 7 with 3 entries picks index 1. A null
            // result, an empty list or a negative index throws, and the catch falls back to the
            // bundled layout.
            mGiftNativeSetting = result.getList().get(userId % result.getList().size());
            String resName = mGiftNativeSetting.getLayout();
            mGiftNativeLayoutId = mActivity.getResources().getIdentifier(resName, "layout", UtilsV4.getPackageName(mActivity));
            // getIdentifier returns 0 for an unknown name, so the default layout is used and the
            // setting is dropped to null.
            if (mGiftNativeLayoutId == 0) {
                mGiftNativeLayoutId = R.layout.fennetia_gift_native;
                mGiftNativeSetting = null;
            }
        } catch (Exception e) {
            mGiftNativeLayoutId = R.layout.fennetia_gift_native;
            mGiftNativeSetting = null;
        }
        cb.run(mGiftNativeLayoutId, mGiftNativeSetting);
    }

    /**
     * Stores a layout the caller chose, with no server setting, and counts as the first set just
     * like the result overload.
     */
    public void setGiftNativeSetting(int layoutId, final GetNativeCallback cb) {
        if (mGotGiftNative.getAndSet(true)) return;
        mGiftNativeLayoutId = layoutId;
        cb.run(mGiftNativeLayoutId, null);
    }

    /**
     * Works like getGiftNativeSetting, using the full-span cache and
     * GetFullSpanNativeSettingControl.
     */
    public void getFullSpanNativeSetting(final GetNativeCallback cb) {
        if (mGotFullSpanNative.get())
            cb.run(mFullSpanNativeLayoutId, mFullSpanNativeSetting);
        else
            GetFullSpanNativeSettingControl.start(mActivity, mRetrofit, null, null, cb);
    }

    public void setFullSpanNativeSetting(GetNativeSettingResult result, final GetNativeCallback cb) {
        // Shares the first-call-wins rule and the modulo pick of setGiftNativeSetting.
        if (mGotFullSpanNative.getAndSet(true)) return;
        try {
            int userId = FenneTiaSharedPreferences.getUserId(mActivity);
            mFullSpanNativeSetting = result.getList().get(userId % result.getList().size());
            String resName = mFullSpanNativeSetting.getLayout();
            // The layout is looked up under mActivity.getPackageName(), where the gift path uses
            // UtilsV4.getPackageName.
            mFullSpanNativeLayoutId = mActivity.getResources().getIdentifier(resName, "layout", mActivity.getPackageName());
            if (mFullSpanNativeLayoutId == 0) {
                mFullSpanNativeLayoutId = R.layout.fennetia_fullspannative;
                mFullSpanNativeSetting = null;
            }
        } catch (Exception e) {
            mFullSpanNativeLayoutId = R.layout.fennetia_fullspannative;
            mFullSpanNativeSetting = null;
        }
        cb.run(mFullSpanNativeLayoutId, mFullSpanNativeSetting);
    }

    /**
     * Stores the caller's layout with a null setting and marks the full-span choice as made.
     */
    public void setFullSpanNativeSetting(int layoutId, final GetNativeCallback cb) {
        if (mGotFullSpanNative.getAndSet(true)) return;
        mFullSpanNativeLayoutId = layoutId;
        cb.run(mFullSpanNativeLayoutId, null);
    }

    /**
     * setting is null whenever the fallback layout or a layout-id-only set was used.
     */
    public interface GetNativeCallback {
        void run(int layoutId, GetNativeSettingResult.ListBean setting);
    }

}
