// Stand-in for Amazon Publisher Services' DTBAdResponse (com.amazon.device.ads), which can't be had:
// a bid's key-value parameters for the auction request. The DTBAdRequest stand-in never makes one.
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final Map<String, List<String>> displayParams;
    private final Map<String, List<String>> videoParams;

    public DTBAdResponse(Map<String, List<String>> displayParams, Map<String, List<String>> videoParams) {
        this.displayParams = displayParams;
        this.videoParams = videoParams;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return displayParams;
    }

    public Map<String, List<String>> getDefaultVideoAdsRequestCustomParams() {
        return videoParams;
    }
}
