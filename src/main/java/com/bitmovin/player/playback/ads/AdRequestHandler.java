package com.bitmovin.player.playback.ads;

import com.bitmovin.player.playback.StartableComponent;

/**
 * ImaAdsLoader implements this and issues one ad request per load call.
 */
interface AdRequestHandler {
    void attach(StartableComponent playerAdapter);

    void load(AdState state);

    void release();
}
