// Stand-in for Amazon Publisher Services' DTBAdSize (com.amazon.device.ads), which can't be had: a
// slot id with its size and kind (display, interstitial or video).
package com.amazon.device.ads;

public class DTBAdSize {
    public enum AdType {
        DISPLAY, INTERSTITIAL, VIDEO
    }

    private final int width;
    private final int height;
    private final String slotUUID;
    private final AdType adType;

    public DTBAdSize(int width, int height, String slotUUID) {
        this(width, height, slotUUID, AdType.DISPLAY);
    }

    DTBAdSize(int width, int height, String slotUUID, AdType adType) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
        this.adType = adType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AdType getDTBAdType() {
        return adType;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID, AdType.INTERSTITIAL);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID, AdType.VIDEO);
        }
    }
}
