package com.bitmovin.player.playback.ads;

/**
 * Both mapping classes size and index their tables by these ordinals.
 */
enum AdLoadState {
  NOT_LOADED,
  LOADING,
  LOADED,
  ERROR
}
