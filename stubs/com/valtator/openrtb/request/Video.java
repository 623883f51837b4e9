// Stand-in for the ad-auction SDK's OpenRTB Video object (com.valtator.openrtb.request.Video), which
// can't be had.
package com.valtator.openrtb.request;

public class Video {
    public float bidfloor;
}
