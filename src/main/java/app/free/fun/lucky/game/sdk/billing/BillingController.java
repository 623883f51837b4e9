/*
 * Tracks whether the user holds the subscription whose product id is subId by listening to
 * BillingManager's updates. Setup completion is passed on to the activity. Each purchase list
 * recomputes the subscribed flag from scratch and stores it in shared preferences. isSubscribed is
 * only as current as the last purchase update this listener received.
 */
package app.free.fun.lucky.game.sdk.billing;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingController {
    private MainPageV4Activity mActivity;
    private final UpdateListner mUpdateListener;
    private boolean isSubs;
    private String subId = "sub.adremove.oneyear";


    public BillingController(MainPageV4Activity mainPageV4Activity) {
        this.mActivity = mainPageV4Activity;
        this.mUpdateListener = new UpdateListner();
    }

    public boolean isSubscribed() {
        return isSubs;
    }

    public UpdateListner getUpdateListener() {
        return mUpdateListener;
    }



    public String getSubId() {
        return subId;
    }

    // Handler to billing updates
    public class UpdateListner implements BillingManager.BillingUpdatesListener {
        /**
         * Only the enclosing controller can create this listener, and the listener reads and
         * writes that controller's activity, subId and isSubs.
         */
        private UpdateListner() {

        }

        @Override
        public void onBillingClientSetupFinished() {
            mActivity.onBillingManagerSetupFinished();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // The flag is reset before the scan, so a list without the subscription clears it; an
            // empty list also clears it.
            isSubs = false;
            for (Purchase purchase : purchases) {
                // Only the first SKU of each purchase is compared, so a purchase that lists subId
                // in a later position does not count.
                if (purchase.getSkus().get(0).equals(subId)) {
                    isSubs = true;
                }
            }
            FenneTiaSharedPreferences.setSubscriptionStatus(mActivity, isSubs);
        }

        @Override
        public void onBillingClientSetupFailed() {
        }
    }
}
