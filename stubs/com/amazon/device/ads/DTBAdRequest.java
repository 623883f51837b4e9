// Stand-in for Amazon Publisher Services' DTBAdRequest (com.amazon.device.ads), which can't be had:
// there is no bidder here, so every bid request answers failure on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * The sizes are never read here, unlike APS, which bids on them.
     */
    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new AdError("no bid"));
            }
        });
    }
}
