// Stand-in for the ad-auction SDK's NimbusAdManager (com.valtator.NimbusAdManager), which can't be
// had: a plain ad service with no auction behind it. Each request is first handed to the installed
// demand providers to modify, then answered "no bid" through the listener on the main thread.
package com.valtator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valtator.openrtb.request.App;
import com.valtator.render.AdController;
import com.valtator.request.DemandProvider;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusResponse;

public class NimbusAdManager {
    static volatile App sApp;

    public interface Listener {
        void onAdResponse(NimbusResponse nimbusResponse);

        void onAdRendered(AdController adController);

        void onError(NimbusError nimbusError);
    }

    public static void setApp(App app) {
        sApp = app;
    }

    public void makeRequest(Context context, NimbusRequest request, final Listener listener) {
        request.request.app = sApp;
        for (DemandProvider provider : DemandProvider.installed()) {
            provider.modifyRequest(request);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new NimbusError(NimbusError.ErrorType.NO_BID, "no bid"));
            }
        });
    }
}
