/*
 * Gives the player callbacks it lists empty defaults, so an implementer such as the volume
 * listener in ImaVideoAdController overrides only what it needs.
 */
package com.valtator.provider;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * {@link VideoAdPlayer.VideoAdPlayerCallback} for easier implementation just override the ones you
 * need
 */
public interface DefaultVideoAdPlayerCallback extends VideoAdPlayer.VideoAdPlayerCallback {

    /**
     * Each default ignores its event.
     */
    @Override
    default void onBuffering() { }

    @Override
    default void onError() { }

    @Override
    default void onLoaded() { }

    @Override
    default void onVolumeChanged(int percentage) { }

    @Override
    default void onEnded() { }

    @Override
    default void onPause() { }

    @Override
    default void onPlay() { }

    @Override
    default void onResume() { }
}
