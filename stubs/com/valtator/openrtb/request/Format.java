// Stand-in for the ad-auction SDK's OpenRTB Format object (com.valtator.openrtb.request.Format),
// which can't be had: one banner size.
package com.valtator.openrtb.request;

public class Format {
    public int w;
    public int h;

    public Format(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
