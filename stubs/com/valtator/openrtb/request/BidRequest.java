// Stand-in for the ad-auction SDK's OpenRTB BidRequest (com.valtator.openrtb.request.BidRequest),
// which can't be had.
package com.valtator.openrtb.request;

public class BidRequest {
    public Impression[] imp;
    public App app;
}
