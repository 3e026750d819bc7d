package com.bitmovin.player.playback.ads;

/**
 * Ad playback operations driven for an AdState.
 */
interface AdPlaybackController {
    boolean isAd();

    void load(AdState state);

    void pause();

    void play();

    void release();
}
