package com.bitmovin.player.playback.ads;

interface AdLoadStateListener {
  /**
   * Receives the ad state together with its new load state.
   */
  void onStateChanged(AdState state, AdLoadState loadState);
}
