/*
 * Runs a waterfall of MoPub interstitial ads in which each ad unit is wrapped in an inner item
 * that loads, retries and reports on its own. Registering adds an item and keeps the list sorted
 * by score, highest first. Load, refresh and readiness calls fan out over that list, and show
 * picks among the ready items the one with the highest CPM in MainPageV4Activity's shared price
 * map. Each item's SDK callbacks record revenue and backfill flags into those shared maps,
 * schedule delayed reloads after a failure or dismissal, and forward events to the single outer
 * listener. After destroy, the load, check and show methods return early or return false.
 */
package app.free.fun.lucky.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class AdStreamInterstitial {
    private final static String LOG_TAG = "AdStream Interstitial";

    /**
     * Set to true by the first successful load of any item and never reset.
     */
    private boolean firstLoad;
    private AdStreamInterstitialListener mInterstitialListener;
    private Activity mActivity;
    /**
     * Kept sorted by descending score after every registration, so each loop below visits
     * higher-scored items first.
     */
    private ArrayList<InterstitialItem> interstitialUnitList;

    /**
     * Once true, it stays true; every method guarded by isDestroyed turns into a no-op.
     */
    private boolean mIsDestroyed;

    public AdStreamInterstitial(Activity activity) {
        this.mActivity = activity;
        firstLoad = false;
        interstitialUnitList = new ArrayList<>();
        mIsDestroyed = false;
    }

    public void setInterstitialListener(AdStreamInterstitialListener listener) {this.mInterstitialListener = listener;}
    public AdStreamInterstitialListener getInterstitialListener() {return mInterstitialListener;}

    /**
     * Creates an item for the unit and starts its load at once. Registering the same unit id twice
     * gives two independent items that share that id.
     */
    public void registerInterstitialAd(String adUnitId, int score, String adNameTag, long failRetryStart, long dismissRetry) {
        if (isDestroyed())
            return;

        Log.d(LOG_TAG, "Interstitial: " + adNameTag + " registered.");
        InterstitialItem interstitialItem = new InterstitialItem(
                mActivity,
                new MoPubInterstitial(mActivity, adUnitId),
                score,
                adNameTag,
                adUnitId,
                failRetryStart,
                dismissRetry
        );
        // The load starts before the item enters the list. Its callbacks reach the outer class
        // through the inner-class link, not through the list.
        interstitialItem.loadAd();
        interstitialUnitList.add(interstitialItem);
        // Sorts highest score first. With scores 3, 9 and 5, the order becomes 9, 5, 3.
        Collections.sort(interstitialUnitList, new Comparator<InterstitialItem>() {
            @Override
            public int compare(InterstitialItem o1, InterstitialItem o2) {
                return -(o1.getScore() - o2.getScore());
            }
        });
    }

    /**
     * Same as registerInterstitialAd, but the item stays in status STOP until loadAd, loadOneAd or
     * forceRefresh starts it.
     */
    public void registerInterstitialAdWithoutLoadAd(String adUnitId, int score, String adNameTag, long failRetryStart, long dismissRetry) {
        if (isDestroyed())
            return;

        Log.d(LOG_TAG, "Interstitial: " + adNameTag + " registered.");
        InterstitialItem interstitialItem = new InterstitialItem(
                mActivity,
                new MoPubInterstitial(mActivity, adUnitId),
                score,
                adNameTag,
                adUnitId,
                failRetryStart,
                dismissRetry
        );
        interstitialUnitList.add(interstitialItem);
        Collections.sort(interstitialUnitList, new Comparator<InterstitialItem>() {
            @Override
            public int compare(InterstitialItem o1, InterstitialItem o2) {
                return -(o1.getScore() - o2.getScore());
            }
        });
    }

    /**
     * Loads every registered item whose unit id matches, which can be none or several.
     */
    public void loadOneAd(String adUnitId) {
        if (isDestroyed())
            return;

        Log.d(LOG_TAG, "Start Loading One Ad");
        for (InterstitialItem item : interstitialUnitList) {
            if (item.getAdUnitId().equals(adUnitId)) {
                item.loadAd();
            }
        }
    }

    public void loadAd() {
        if (isDestroyed())
            return;

        Log.d(LOG_TAG, "Start Loading");
        for (InterstitialItem item : interstitialUnitList) {
            item.loadAd();
        }
    }

    /**
     * Refreshes only the items that have no ad ready. An item's forceRefresh also cancels its
     * pending retry.
     */
    public void forceRefresh() {
        if (isDestroyed())
            return;

        for (InterstitialItem item : interstitialUnitList) {
            if (!item.isReady()) {
                item.forceRefresh();
            }
        }
    }

    /**
     * Returns true as soon as any item is ready, checking in score order.
     */
    public boolean isReady() {
        if (isDestroyed())
            return false;

        Log.d(LOG_TAG, "Checking item ready...");
        for (InterstitialItem item : interstitialUnitList) {
            if (item.isReady()) {
                Log.d(LOG_TAG, "Check result: " + item.getAdNameTag() + " is ready.");
                return true;
            }
        }

        return false;
    }

    public boolean isOneReady(String adUnitId) {
        if (isDestroyed())
            return false;

        Log.d(LOG_TAG, "Checking one item ready...");
        for (InterstitialItem item : interstitialUnitList) {
            if (item.getAdUnitId().equals(adUnitId) && item.isReady()) {
                Log.d(LOG_TAG, "Check result: " + item.getAdNameTag() + " is ready.");
                return true;
            }
        }

        return false;
    }

    /**
     * Reports only the first item with a matching id. If no item matches, it returns false.
     */
    public boolean isLoading(String adUnitId) {
        if (isDestroyed())
            return false;

        Log.d(LOG_TAG, "Checking one ad is Loading");
        for (InterstitialItem item : interstitialUnitList) {
            if (item.getAdUnitId().equals(adUnitId))
                return item.isLoading();
        }

        return false;
    }

    /**
     * Picks the ready item with the highest recorded CPM. For example, if ready items are priced
     * 1.2 and 3.5, the 3.5 one is shown and 3.5 is added to the user's total. Because the
     * comparison is strict, a tie keeps the earlier item, which is the higher-scored one.
     */
    public boolean show() {
        if (isDestroyed())
            return false;

        InterstitialItem selected = null;
        // When no ready item has a price entry, the first ready item is still chosen because
        // selected is null, and maxPrice stays 0.
        float maxPrice = 0;
        for (int i = 0; i < interstitialUnitList.size(); i++) {
            InterstitialItem item = interstitialUnitList.get(i);
            if (item.isReady() == false)
                continue;
            float price = 0;
            if (MainPageV4Activity.mapWaterFallPriceCPM.containsKey(item.getAdUnitId()))
                price = MainPageV4Activity.mapWaterFallPriceCPM.get(item.getAdUnitId());
            if (selected == null || (price > maxPrice)) {
                selected = item;
                maxPrice = price;
            }
        }
        // Also updates the running totals stored in preferences, sends a ShowInterstitial event
        // with the price, and clears the backfill flags before showing.
        if (selected != null && selected.isReady()) {
            Log.d(LOG_TAG, "Show interstitial: " + selected.getAdNameTag());
            // Zeroes the unit's price so it no longer outranks others until onInterstitialLoaded
            // records a new revenue for it.
            MainPageV4Activity.mapWaterFallPriceCPM.put(selected.getAdUnitId(), 0f);
            float userPriceSum = FenneTiaSharedPreferences.getUserPriceSum(mActivity);
            int userShowCount = FenneTiaSharedPreferences.getUserImpressionSum(mActivity);
            userPriceSum += maxPrice;
            userShowCount++;
            FenneTiaSharedPreferences.setUserPriceSum(mActivity, userPriceSum);
            FenneTiaSharedPreferences.setUserImpressionSum(mActivity, userShowCount);
            MainPageV4Activity.UserPrice = maxPrice;
            (new KibanaPackBuilder("ShowInterstitial"))
                    .addKey("show_price_cpm", maxPrice)
                    .addKey("user_price_sum", userPriceSum)
                    .addKey("user_impression_sum", userShowCount)
                    .build().send();
            FenneTiaSharedPreferences.setRecentBackfill(mActivity, false);
            MainPageV4Activity.mapWaterFallBackfill.put(selected.getAdUnitId(), false);
            selected.show();
            return true;
        }
        return false;
    }

    /**
     * Marks this object destroyed first, so that callbacks arriving during item teardown are
     * ignored. Then it destroys each item.
     */
    public void destroy() {
        if (isDestroyed())
            return;

        mIsDestroyed = true;
        for (InterstitialItem item : interstitialUnitList) {
            item.destroy();
        }
    }

    /**
     * The helpers below are called by the inner items to forward SDK events to the outer listener.
     */
    private void interstitialLoaded() {
        if (isDestroyed())
            return;

        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialLoaded(this);
    }

    private void interstitialClicked() {
        if (isDestroyed())
            return;
        
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialClicked(this);
    }

    private void interstitialDismissed() {
        if (isDestroyed())
            return;

        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialDismissed(this);
    }

    private void interstitialShown() {
        if (isDestroyed())
            return;

        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialShown(this);
    }

    /**
     * Runs its body at most once for the lifetime of this object.
     */
    private void checkFirstLoadAction() {
        if (isDestroyed())
            return;

        if (firstLoad)
            return;
        firstLoad = true;

        if (mInterstitialListener != null) {

        }
    }

    /**
     * Returns early while any registered item has not yet had its first load result, whether
     * success or failure.
     */
    private void checkFirstTry() {
        if (isDestroyed())
            return;

        if (mInterstitialListener == null)
            return;
        for (InterstitialItem item : interstitialUnitList) {
            if (!item.getFirstTry())
                return;
        }
        if (mInterstitialListener != null) {

        }
    }

    private boolean isDestroyed() {
        return mIsDestroyed;
    }

    ////// Public Interface for AdStream Interstitial //////

    public interface AdStreamInterstitialListener {
        public void onInterstitialLoaded(AdStreamInterstitial interstitial);
        public void onInterstitialClicked(AdStreamInterstitial interstitial);
        public void onInterstitialDismissed(AdStreamInterstitial interstitial);
        public void onInterstitialShown(AdStreamInterstitial interstitial);
    }

    ////// Private Class for AdStream Interstitial Item //////

    private class InterstitialItem implements MoPubInterstitial.InterstitialAdListener {
        /**
         * The status codes are stored in adStatus. Only LOADING is tested, by isLoading.
         */
        private static final String LOG_TAG = "AdStream Interstitial";

        private static final int STOP = 0;
        private static final int LOADING = 1;
        private static final int LOADED = 2;
        private static final int LOADFAIL = 3;


        private Activity mActivity;
        private MoPubInterstitial interstitial;
        private int score;
        private String adNameTag;

        /**
         * Becomes true after the first load result, whether success or failure, and is never
         * cleared.
         */
        private boolean firstTry;

        /**
         * The Handler binds to the Looper of the thread that constructs the item. Its retry task
         * is posted back to the UI thread through runOnUiThread.
         */
        private Handler mHandler;
        private Runnable mRunnable;


        private boolean mIsDestroyed;

        /**
         * Starts at 0, which is STOP.
         */
        private int adStatus = 0;
        private String adUnitId;

        /**
         * failRetryStart is the first failure delay in milliseconds. failRetry is the delay for
         * the next failure and grows after each one. dismissRetry is the fixed delay before
         * reloading after a dismissal.
         */
        private long failRetryStart;
        private long failRetry;
        private long dismissRetry;

        private final String WATER_FALL_ID_KEY = "waterFallId";

        /**
         * Registers itself as the SDK listener, so the callbacks below arrive only for this item's
         * interstitial.
         */
        public InterstitialItem(Activity activity, MoPubInterstitial interstitial, int score, String adNameTag, String adUnitId, long failRetryStart, long dismissRetry) {
            this.mActivity = activity;
            this.interstitial = interstitial;
            this.score = score;
            this.firstTry = false;
            this.adNameTag = adNameTag;
            this.interstitial.setInterstitialAdListener(this);
            this.mHandler = new Handler();
            this.mIsDestroyed = false;
            this.adUnitId = adUnitId;
            this.failRetryStart = failRetryStart;
            this.failRetry = failRetryStart;
            this.dismissRetry = dismissRetry;

            // Tags the ad request with its own unit id under waterFallId in the SDK's local
            // extras.
            Map<String, Object> info = this.interstitial.getLocalExtras();
            info.put(WATER_FALL_ID_KEY, this.adUnitId);
            this.interstitial.setLocalExtras(info);
        }

        public void loadAd() {
            if (isDestroyed())
                return;

            Log.d(LOG_TAG, getAdNameTag() + " load ad");
            this.adStatus = LOADING;
            this.interstitial.load();
        }

        /**
         * Cancels any scheduled retry, so a retry cannot fire on top of this manual refresh.
         */
        public void forceRefresh() {
            if (isDestroyed())
                return;

            Log.d(LOG_TAG, getAdNameTag() + " force refresh");
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            this.adStatus = LOADING;
            this.interstitial.forceRefresh();
        }

        public MoPubInterstitial getInterstitial() {
            if (isDestroyed())
                return null;

            return interstitial;
        }
        /**
         * After destroy, the getters return neutral values (0, "", false or null) instead of the
         * real fields.
         */
        public int getScore() {
            if (isDestroyed())
                return 0;

            return score;
        }
        public String getAdNameTag() {
            if (isDestroyed())
                return "";

            return adNameTag;
        }

        public String getAdUnitId() {
            if (isDestroyed())
                return "";

            return adUnitId;
        }

        public boolean isReady() {
            if (isDestroyed())
                return false;

            return interstitial.isReady();
        }
        public boolean getFirstTry() {
            if (isDestroyed())
                return false;

            return firstTry;
        }

        public void show() {
            if (isDestroyed())
                return;

            interstitial.show();
        }

        /**
         * Cancels the pending retry before destroying the SDK object, so no delayed forceRefresh
         * runs on a destroyed interstitial.
         */
        public void destroy() {
            if (isDestroyed())
                return;

            mIsDestroyed = true;
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            if (this.interstitial != null) {
                this.adStatus = STOP;
                this.interstitial.destroy();
            }
        }

        public boolean isLoading() {
            if (isDestroyed())
                return false;

            return this.adStatus == LOADING;
        }

        /**
         * On success, records the unit's revenue if the SDK exposes it, notifies the outer class,
         * cancels any pending failure retry, and resets the retry delay.
         */
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (isDestroyed())
                return;

            this.adStatus = LOADED;

            try {
                // The revenue lookup walks through several SDK objects, which this SDK version keeps
                // package-private, so they are read by reflection. Any failure along the way is
                // ignored, and the load is still reported below.
                Method viewGetter = MoPubInterstitial.class.getDeclaredMethod("getMoPubInterstitialView");
                viewGetter.setAccessible(true);
                Method controllerGetter = MoPubView.class.getDeclaredMethod("getAdViewController");
                controllerGetter.setAccessible(true);
                Field responseField = AdViewController.class.getDeclaredField("mAdResponse");
                responseField.setAccessible(true);
                AdViewController controller = (AdViewController) controllerGetter.invoke(viewGetter.invoke(interstitial));
                ImpressionData impressionData = ((AdResponse) responseField.get(controller)).getImpressionData();
                String precision = impressionData.getPrecision();
                // Revenue is recorded only when the SDK marks its precision as exact or estimated.
                // Otherwise the maps keep their previous values.
                if ("exact".equals(precision) || "estimated".equals(precision)) {
                    String adUnitId = impressionData.getAdUnitId();
                    // Multiplies the per-impression revenue by 1000 to get a CPM.
                    Double publisherRevenue = impressionData.getPublisherRevenue() * 1000;
                    if (adUnitId != null && publisherRevenue != null) {
                        int remoteBackfill = FenneTiaSharedPreferences.getRemoteConfig(mActivity, "backfill_price");
                        // The remote config value is divided by 1000 before the comparison. For
                        // example, a stored 500 becomes 0.5. A CPM of 0.4 is then below it, so the
                        // unit is flagged as backfill.
                        double backfill = (double) remoteBackfill / 1000.0;
                        Boolean backfillResult = publisherRevenue < backfill;
                        // The key is the unit id reported in the impression data, which then
                        // serves as the price used by show.
                        MainPageV4Activity.mapWaterFallPriceCPM.put(adUnitId, publisherRevenue.floatValue());
                        MainPageV4Activity.mapWaterFallBackfill.put(adUnitId, backfillResult);
                    }
                }
            } catch (Exception e) {}

            // The first result of any kind marks this item as tried and checks whether all items
            // have now been tried.
            if (!firstTry) {
                firstTry = true;
                checkFirstTry();
            }
            interstitialLoaded();
            checkFirstLoadAction();
            Log.d(LOG_TAG, "Interstitial: " + adNameTag + " successfully loaded.");

            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }

            // A success resets the backoff, so the next failure waits only failRetryStart again.
            this.failRetry = this.failRetryStart;
        }

        /**
         * Schedules a forceRefresh after the current backoff delay and then lengthens the delay
         * for the next failure.
         */
        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            if (isDestroyed())
                return;

            this.adStatus = LOADFAIL;
            if (!firstTry) {
                firstTry = true;
                checkFirstTry();
            }
            firstTry = true;
            Log.d(LOG_TAG, "Interstitial: " + adNameTag + " load failed. [" + errorCode.name() + "]");

            // Only one retry stays pending: an earlier one is cancelled before the new one is
            // posted.
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adStatus = LOADING;
                            interstitial.forceRefresh();
                            new KibanaPackBuilder("AdStreamItemRetry").addKey("retry_type", "FailRetry").build().send();
                        }
                    });
                }
            };
            mHandler.postDelayed(mRunnable, this.failRetry);
            // Adds 10 seconds to the delay, capped at 30 seconds. Starting from 5000 ms, the
            // delays go 5000, 15000, 25000, then 30000 for each later failure.
            this.failRetry = Math.min((this.failRetry + 10000), 30000);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            if (isDestroyed())
                return;

            Log.d(LOG_TAG, "Interstitial: " + adNameTag + " shown.");
            interstitialShown();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (isDestroyed())
                return;

            interstitialClicked();
        }

        /**
         * Sets the status to STOP and schedules a reload after dismissRetry milliseconds, then
         * tells the outer listener.
         */
        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (isDestroyed())
                return;

            this.adStatus = STOP;
            Log.d(LOG_TAG, "Interstitial: " + adNameTag + " dismissed, start reloading.");
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The status is set back to LOADING just before the SDK refresh
                            // starts, so isLoading reports the pending reload.
                            adStatus = LOADING;
                            interstitial.forceRefresh();
                            new KibanaPackBuilder("AdStreamItemRetry").addKey("retry_type", "DismissRetry").build().send();
                        }
                    });
                }
            };
            mHandler.postDelayed(mRunnable, this.dismissRetry);

            interstitialDismissed();
        }

        private boolean isDestroyed() {
            return mIsDestroyed;
        }
    }
}
