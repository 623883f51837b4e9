// Stand-in for Amazon Publisher Services' DTBAdCallback (com.amazon.device.ads), which can't be had.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
