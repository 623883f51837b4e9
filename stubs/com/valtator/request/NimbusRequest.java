// Stand-in for the ad-auction SDK's NimbusRequest (com.valtator.request.NimbusRequest), which can't
// be had: an OpenRTB bid request for one ad position.
package com.valtator.request;

import com.valtator.openrtb.request.Banner;
import com.valtator.openrtb.request.BidRequest;
import com.valtator.openrtb.request.Format;
import com.valtator.openrtb.request.Impression;
import com.valtator.openrtb.request.Video;

public class NimbusRequest {
    public final BidRequest request;

    NimbusRequest(BidRequest request) {
        this.request = request;
    }

    /** One full-screen impression that takes a banner or a video. */
    public static NimbusRequest forInterstitialAd(String position) {
        Impression imp = new Impression();
        imp.instl = 1;
        imp.banner = new Banner();
        imp.banner.format = new Format[] { new Format(320, 480), new Format(480, 320) };
        imp.video = new Video();
        imp.ext = new Impression.Extension();
        imp.ext.position = position;
        BidRequest request = new BidRequest();
        request.imp = new Impression[] { imp };
        return new NimbusRequest(request);
    }
}
