// Stand-in for the ad-auction SDK's OpenRTB App object (com.valtator.openrtb.request.App), which
// can't be had: the app that sends the bid request.
package com.valtator.openrtb.request;

public class App {
    public String name;
    public String domain;
    public String bundle;
    public String storeurl;
}
