// Stand-in for the ad-auction SDK's NimbusResponse (com.valtator.request.NimbusResponse), which
// can't be had: a winning bid. The NimbusAdManager stand-in never makes one.
package com.valtator.request;

public class NimbusResponse {
    public String type;
    public int bid_in_cents;
    public String network;
}
