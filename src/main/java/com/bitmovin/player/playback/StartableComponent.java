/*
 * Keeps a started flag that start sets, stop clears and the final isStarted reports.
 */
package com.bitmovin.player.playback;

public abstract class StartableComponent implements ComponentBase {

  private boolean started;

  @Override
  public final boolean isStarted() {
    return started;
  }

  @Override
  public void start() {
    this.started = true;
  }

  @Override
  public void stop() {
    this.started = false;
  }
}
