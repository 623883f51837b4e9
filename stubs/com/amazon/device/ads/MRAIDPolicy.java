// Stand-in for Amazon Publisher Services' MRAIDPolicy (com.amazon.device.ads), which can't be had.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
