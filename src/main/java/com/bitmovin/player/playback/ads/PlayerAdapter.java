/*
 * Player surface for ad code: time and duration, ad, muted and playing queries, plus play, pause,
 * mute and volume control.
 */
package com.bitmovin.player.playback.ads;

import com.bitmovin.player.playback.ComponentBase;

public interface PlayerAdapter extends ComponentBase {

  double getCurrentTime();
  double getDuration ();
  boolean isAd();
  boolean isMuted();
  boolean isPlaying();
  void mute();
  void pause();
  void play();
  void setVolume(int volume);
  void unmute();
}
