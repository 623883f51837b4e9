// Stand-in for the ad-auction SDK's AdController (com.valtator.render.AdController), which can't be
// had: the handle of a rendered ad. The Renderer stand-in renders nothing, so none is ever made.
package com.valtator.render;

import android.view.View;

import com.valtator.NimbusError;

import java.util.ArrayList;
import java.util.List;

public abstract class AdController {
    public interface Listener {
        void onAdEvent(AdEvent event);

        void onError(NimbusError nimbusError);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public List<Listener> listeners() {
        return listeners;
    }

    public abstract View getView();

    public abstract void stop();

    public abstract void destroy();
}
