// Stand-in for the ad-auction SDK's AdEvent (com.valtator.render.AdEvent), which can't be had: what
// a rendered ad reports to its controller's listeners.
package com.valtator.render;

public enum AdEvent {
    LOADED, IMPRESSION, CLICKED, COMPLETED
}
