// Stand-in for Amazon Publisher Services' AdError (com.amazon.device.ads), which can't be had: why a
// bid request failed.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
