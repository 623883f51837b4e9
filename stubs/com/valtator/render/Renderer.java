// Stand-in for the ad-auction SDK's Renderer (com.valtator.render.Renderer), which can't be had: it
// has no ad markup renderer, so every load answers a renderer error on the main thread.
package com.valtator.render;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.request.NimbusResponse;

public final class Renderer {
    private Renderer() {
    }

    public static void loadAd(NimbusResponse response, ViewGroup container, final NimbusAdManager.Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "no renderer"));
            }
        });
    }
}
