/*
 * Preloads Amazon Publisher Services bids for each given ad size and attaches the cached bid
 * parameters to outgoing impression requests. The constructor registers the app with the Aps SDK,
 * sets the MRAID options, and builds one ApsAdUnit per size, and each unit starts loading at once.
 * addImpressionParams walks the units: a cached response whose type or size fits the impression
 * adds its custom params and marks the unit inRequest, while a unit without a response starts a
 * new load. The returned RequestListener clears inRequest when the request ends; when an aps
 * result wins, it drops the bid of the unit whose slot UUID is in the placement id and reloads
 * that unit. Each unit's volatile fields are written by SDK callbacks and read on the request
 * path.
 */
package com.valtator.provider;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.MediatorLiveData;

import com.valtator.openrtb.impression.AndroidFormat;
import com.valtator.openrtb.impression.AndroidImpression;
import com.valtator.request.AdResponse;
import com.valtator.request.DemandProvider;
import com.valtator.request.RequestListener;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds Aps request parameters to impressions for the {@link DTBAdSize} sizes passed in. The
 * application Context and the Amazon app key are required to register with the Aps SDK.
 */
public class ApsDemandProvider implements DemandProvider, DefaultLifecycleObserver {
    public static final String APS = "aps";
    /**
     * Holds one unit per size, in the order the sizes were passed; the length is fixed at
     * construction.
     */
    public final ApsAdUnit[] adUnits;

    public ApsDemandProvider(Context context, String appKey, DTBAdSize... sizes) {
        adUnits = new ApsAdUnit[sizes.length];
        // Registration and MRAID setup run before the loop, so the loads that each ApsAdUnit
        // constructor starts already see them.
        AdRegistration.getInstance(appKey, context.getApplicationContext());
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        for (int i = 0; i < sizes.length; i++) {
            adUnits[i] = new ApsAdUnit(sizes[i]);
        }
    }

    @Override
    public RequestListener addImpressionParams(AndroidImpression.Builder builder) {

        // These are parallel lists: params entry i belongs to requestUnits entry i. The unit count
        // is the upper bound for both.
        ArrayList<Map<String, List<String>>> params = new ArrayList<>(adUnits.length);
        ArrayList<ApsAdUnit> requestUnits = new ArrayList<>(adUnits.length);
        for (ApsAdUnit unit : adUnits) {
            if (unit.inRequest) continue; // only 1 aps request per unit can be in http request
            if (unit.response != null) {
                Map<String, List<String>> customParams = null;
                boolean matched = false;
                // Interstitial units need an interstitial impression that has display formats, and
                // video units need a video impression. Any other unit needs an exact size match,
                // so a 320x50 unit matches only a display format with w=320 and h=50.
                switch (unit.adSize.getDTBAdType()) {
                    case INTERSTITIAL:
                        if (builder.interstitial && builder.displayFormats != null) {
                            // inRequest is set only on a match, so a unit that is skipped here
                            // stays free for the next impression.
                            unit.inRequest = true;
                            customParams = unit.response.getDefaultDisplayAdsRequestCustomParams();
                            matched = true;
                        }
                        break;
                    case VIDEO:
                        if (builder.video) {
                            unit.inRequest = true;
                            customParams = unit.response.getDefaultVideoAdsRequestCustomParams();
                            matched = true;
                        }
                        break;
                    default:
                        if (builder.displayFormats != null) {
                            for (AndroidFormat f : builder.displayFormats) {
                                if (f.w == unit.adSize.getWidth() && f.h == unit.adSize.getHeight()) {
                                    unit.inRequest = true;
                                    customParams = unit.response.getDefaultDisplayAdsRequestCustomParams();
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        break;
                }
                if (matched) {
                    params.add(customParams);
                    requestUnits.add(unit);
                }
            } else {
                // loadAd returns at once while a request is pending or the unit is disabled, so
                // calling it on every pass starts no duplicate loads.
                unit.loadAd();
            }
        }

        // If nothing matched, the builder is left unchanged and null is returned, so the caller
        // gets no listener.
        if (!params.isEmpty()) {
            builder.withApsParams(params);
            return new RequestListener() {
                @Override
                public void onAdResponse(AdResponse response) {
                    // inRequest is cleared whatever network won, so the matched bids can be
                    // offered again unless one is consumed below.
                    for (ApsAdUnit u : requestUnits) {
                        u.inRequest = false;
                    }
                    if (APS.equals(response.network) && response.placementId != null) {
                        for (ApsAdUnit u : requestUnits) {
                            // Only the first unit whose slot UUID occurs in the placement id
                            // counts as consumed; the other units keep their cached bids.
                            if (response.placementId.contains(u.adSize.getSlotUUID())) {
                                // The response must be nulled first, because loadAd skips units
                                // that still hold a cached response.
                                u.response = null;
                                u.loadAd();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onAdError(int error, Throwable throwable) {
                    // On error the bids are kept; only the flags are cleared so the bids can be
                    // reused.
                    for (ApsAdUnit u : requestUnits) {
                        u.inRequest = false;
                    }
                }
            };
        }
        return null;
    }

    // basic amazon ad wrapper, all loads are preloads
    public static class ApsAdUnit {

        public final DTBAdSize adSize;
        /**
         * Gates loading, since loadAd runs only while this holds TRUE.
         */
        public final MediatorLiveData<Boolean> enabled = new MediatorLiveData<>();
        /**
         * Non-null only while a load is pending; both callbacks clear it.
         */
        public volatile DTBAdRequest request;
        /**
         * Holds the cached bid, set on success and cleared only after an aps result consumes it.
         */
        public volatile DTBAdResponse response;
        public volatile boolean inRequest;

        public ApsAdUnit(DTBAdSize adSize) {
            // enabled is set before loadAd so the first load passes its check; LiveData.setValue
            // must run on the main thread.
            this.enabled.setValue(true);
            this.adSize = adSize;
            this.loadAd();
        }

        public void loadAd() {
            // With these three checks, at most one request is in flight and a cached bid is never
            // overwritten.
            if (Boolean.TRUE.equals(enabled.getValue()) && request == null && response == null) {
                request = new DTBAdRequest();
                request.setSizes(new DTBAdSize[]{adSize});
                request.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(AdError adError) {
                        // Clearing the request lets the next addImpressionParams pass retry
                        // through loadAd.
                        request = null;
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        // The response is stored before the request is cleared, so a loadAd call
                        // in between never sees both as null and starts a second load.
                        response = dtbAdResponse;
                        request = null;
                    }
                });
            }
        }
    }
}
