/*
 * Wraps the Play Billing client for one activity. It connects when constructed, queries existing
 * subscription purchases once connected, and launches purchase flows and SKU detail queries.
 * Requests go through executeServiceRequest, which runs them at once when connected and otherwise
 * starts a new connection that runs them on success. Purchase lists, whether queried or delivered
 * to onPurchasesUpdated, reach handlePurchases, which hands matching purchases to
 * SubscriptionVarifyControl along with the activity's Retrofit instance. processResult takes a
 * verification result and records a verified subscription in shared preferences. Connection state
 * is kept in mIsServiceConnected, mBillingClientResponseCode and mBillingResult.
 */
package app.free.fun.lucky.game.sdk.billing;

import android.content.Context;
import android.os.Bundle;

import app.fennetia.sdk.control.SubscriptionVarifyControl;
import app.fennetia.sdk.result.SubscriptionVarifyResult;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private BillingClient mBillingClient;
    private final MainPageV4Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean mIsServiceConnected;
    /**
     * Holds -1 until a setup reports OK, and goes back to -1 whenever a later setup fails.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private BillingResult mBillingResult;
    private String subId = "sub.adremove.oneyear";

    public BillingManager(MainPageV4Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Registers this object as the purchases-updated listener, so purchases finished in a
        // billing flow arrive at onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);


        // The connection is asynchronous, so the constructor returns before the listener's setup
        // callback or the first purchase query has run.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFailed();
            }
        });
    }

    /**
     * Repeats the constructor's connection sequence, so a successful reconnect notifies the
     * listener again and queries purchases again.
     */
    public void restartServiceConnection() {
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFailed();
            }
        });
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onBillingClientSetupFailed();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public interface ServiceConnectedListener {
        void onServiceConnected(int resultCode);
    }

    /**
     * Either runnable may be null, and only one of them runs for each setup result. A disconnect
     * only clears mIsServiceConnected and does not reconnect; the next executeServiceRequest does
     * that.
     */
    public void startServiceConnection(final Runnable executeOnSuccess, final Runnable executeOnFail) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    mIsServiceConnected = true;
                    mBillingClientResponseCode = BillingClient.BillingResponseCode.OK;
                    mBillingResult = billingResult;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A failed setup does not change mIsServiceConnected, but it does store the
                    // result for callers of getBillingResult.
                    mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
                    mBillingResult = billingResult;

                    if (executeOnFail != null) {
                        executeOnFail.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Only subscription purchases are queried. Nothing is reported when subscriptions are
     * unsupported or when the response code is not OK.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult = null;
                if (areSubscriptionsSupported()) {
                    // This query returns its result directly, so the result is handled on the
                    // thread that runs the runnable.
                    purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onQueryPurchasesFinished(purchasesResult);
                    }
                }
            }
        };

        executeServiceRequest(queryToExecute);
    }

    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        // Update the UI and purchases inventory with new list of purchases
        handlePurchases(result.getPurchasesList());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // Only an OK result is handled, so cancellations and errors leave the stored status as it
        // was. The analytics event is logged for every OK update, whatever item was bought.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Bundle bundle = new Bundle();
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("click_to_subscribe", bundle);
            }
            handlePurchases(purchases);
        }
    }

    /**
     * Two cases apply. A purchase whose first SKU equals subId is sent for verification with its
     * token, unless preferences already mark the user as subscribed. If preferences mark the user
     * as subscribed but the list holds no such purchase, verification starts with subId and an
     * empty token; for example, an empty list with a stored subscribed flag takes this second
     * path.
     */
    private void handlePurchases(List<Purchase> purchasesList) {
        Boolean isUserSubscribed = false;

        for (Purchase purchase : purchasesList) {
            if (purchase.getSkus().get(0).equals(subId)) {
                isUserSubscribed = true;
                if (!FenneTiaSharedPreferences.hasSubscribed(mActivity)) {
                    SubscriptionVarifyControl.INSTANCE.start(this, mActivity.getRetrofit(), null, null, purchase.getSkus().get(0), purchase.getPurchaseToken(), UtilsV4.getPackageName(mActivity));
                }


            }
        }
        if (FenneTiaSharedPreferences.hasSubscribed(mActivity)) {

            if (!isUserSubscribed) {
                SubscriptionVarifyControl.INSTANCE.start(this, mActivity.getRetrofit(), null, null, subId, "", UtilsV4.getPackageName(mActivity));
            }
        }
    }

    /**
     * State changes only when the status is "SUCCESS", verification passed and id equals subId.
     * Any other result changes nothing, so this method never clears a stored subscription.
     */
    public void processResult(SubscriptionVarifyResult subscriptionVarifyResult, String id) {

        if (subscriptionVarifyResult.getStatus().equals("SUCCESS") && subscriptionVarifyResult.getVerification_result()) {
            if (id.equals(subId)) {
                FenneTiaSharedPreferences.setSubscriptionStatus(mActivity, true);
                // Refreshes the activity's cover so the page shows the new status.
                mActivity.mIndividualPageFragment.updateCover();
            }
        }
    }

    /**
     * When disconnected, the request becomes the success callback of a new connection. It runs
     * only if that setup succeeds; otherwise it is dropped without notice, because no failure
     * runnable is passed.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, null);
        }
    }

    /**
     * The outcome of the launched flow arrives later through onPurchasesUpdated, not through this
     * method.
     */
    public void initiatePurchaseFlow(final SkuDetails mSkuDetail) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Launch the billing flow
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetail).build();
                mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * The caller's listener receives the billing client's result and list unchanged.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {

        Runnable querySkuDetailsRequest = new Runnable() {
            @Override
            public void run() {

                SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
                skuDetailsParamsBuilder.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };

        executeServiceRequest(querySkuDetailsRequest);
    }

    /**
     * The connection is ended only when the client is ready, and a client that is not ready is
     * kept. After a successful call mBillingClient is null, which onQueryPurchasesFinished checks
     * for.
     */
    public void destory() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Returns -1 (BILLING_MANAGER_NOT_INITIALIZED) until a setup succeeds.
     */
    public int getbillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public BillingResult getBillingResult() {
        return mBillingResult;
    }
}
