// Stand-in for the ad-auction SDK's OpenRTB Banner object (com.valtator.openrtb.request.Banner),
// which can't be had.
package com.valtator.openrtb.request;

public class Banner {
    public float bidfloor;
    public Format[] format;
}
