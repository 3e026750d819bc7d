package com.bitmovin.player.playback.ads;

/**
 * Called with the ad state once it has loaded.
 */
public interface AdLoadListener {
  void onLoaded(AdState state);
}
