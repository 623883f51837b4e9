/*
 * Keeps at most one Amazon ad load pending and one cached response per ad size, and moves cached
 * responses into outgoing bid requests. requestAd starts a load only while the provider is enabled
 * and neither field is set. Its callback clears the pending request and, on success, stores the
 * response. modifyRequest consumes matching responses into the first impression and calls
 * requestAd right away, so each consumed unit starts refilling.
 */
package com.valtator.request;

import android.util.Log;

import com.valtator.Nimbus;
import com.valtator.openrtb.request.BidRequest;
import com.valtator.openrtb.request.Format;
import com.valtator.openrtb.request.Impression;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;

/**
 * ApsAdUnit wraps an Amazon DTBAdRequest for a given DTBAdSize. ApsAdUnit caches its responses and automatically
 * re-requests an ad, once the response is no longer needed.
 */
final class ApsAdUnit {
    public final DTBAdSize adSize;
    /**
     * Non-null only while a load is pending; volatile because the load callback writes these
     * fields and modifyRequest reads and clears them.
     */
    volatile DTBAdRequest apsRequest;
    volatile DTBAdResponse apsResponse;

    ApsAdUnit(DTBAdSize adSize) {
        this.adSize = adSize;
        requestAd();
    }

    void requestAd() {
        // Returning when either field is set prevents duplicate loads and keeps an unconsumed
        // response from being overwritten.
        if (!ApsDemandProvider.sEnabled || apsRequest != null || apsResponse != null) return;
        apsRequest = new DTBAdRequest();
        apsRequest.setSizes(adSize);
        apsRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // Clearing the request lets a later requestAd call retry; no response is cached.
                apsRequest = null;
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                apsResponse = dtbAdResponse;
                apsRequest = null;
            }
        });
    }

    static void modifyRequest(BidRequest request, ApsAdUnit[] adUnits) {
        if (adUnits == null) {
            Nimbus.log(Log.WARN, "APS demand provider installed but has not been initialized");
            return;
        }

        ArrayList apsPrefetch = new ArrayList<>(adUnits.length);
        // Only the first impression receives prefetch data.
        Impression imp = request.imp[0];

        for (ApsAdUnit unit : adUnits) {
            if (unit.apsResponse == null) continue;

            DTBAdResponse response = unit.apsResponse;

            // Every type other than INTERSTITIAL and VIDEO is treated as a banner, which must
            // match a banner format by exact width and height; for example, a 320x50 size matches
            // only a 320x50 format.
            switch (unit.adSize.getDTBAdType()) {
                default:
                    if (imp.banner == null || imp.banner.format == null) break;

                    for (Format format : imp.banner.format) {
                        if (format.w == unit.adSize.getWidth() && format.h == unit.adSize.getHeight()) {
                            if (unit.apsResponse != null) {
                                unit.apsResponse = null;
                                // apsResponse is cleared before requestAd, or the guard in
                                // requestAd would skip the reload. The break stops at the first
                                // matching format, so a unit adds its params only once.
                                apsPrefetch.add(response.getDefaultDisplayAdsRequestCustomParams());
                                unit.requestAd();
                                break;
                            }
                        }
                    }
                    break;

                case INTERSTITIAL:
                    // An interstitial needs instl equal to 1 and a banner object. Calling equals
                    // on Integer.valueOf(1) also handles a null instl.
                    if (Integer.valueOf(1).equals(imp.instl) && imp.banner != null && unit.apsResponse != null) {
                        unit.apsResponse = null;
                        apsPrefetch.add(response.getDefaultDisplayAdsRequestCustomParams());
                        unit.requestAd();
                    }
                    break;

                case VIDEO:
                    if (imp.video != null && unit.apsResponse != null) {
                        unit.apsResponse = null;
                        // Video units contribute the video-specific parameters instead of the
                        // display ones.
                        apsPrefetch.add(response.getDefaultVideoAdsRequestCustomParams());
                        unit.requestAd();
                    }
                    break;
            }
        }

        // ext.aps is left untouched when no response was consumed.
        if (!apsPrefetch.isEmpty()) {
            imp.ext.aps = apsPrefetch;
        }
    }
}
