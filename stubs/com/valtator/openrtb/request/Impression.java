// Stand-in for the ad-auction SDK's OpenRTB Impression object and its extension
// (com.valtator.openrtb.request.Impression), which can't be had.
package com.valtator.openrtb.request;

import java.util.List;
import java.util.Map;

public class Impression {
    public Banner banner;
    public Video video;
    /** 1 for a full-screen (interstitial) impression. */
    public Integer instl;
    public Extension ext;

    public static class Extension {
        public String position;
        /** Key-value parameters of the APS bids taken for this impression. */
        public List<Map<String, List<String>>> aps;
    }
}
