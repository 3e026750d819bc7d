package com.bitmovin.player.playback.ads;

/**
 * Loads an AdState and releases it when done.
 */
interface AdSession {
    void load(AdState state);

    void release();
}
