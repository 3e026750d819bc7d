package com.bitmovin.player.impression;

/**
 * Defines a contract that has to be implemented by users of {@link ImpressionSender}. A listener
 * is usually registered in {@link ImpressionSender#setListener(ImpressionListener)}.
 */
public interface ImpressionListener {
  /**
   * For each send, at most one of these is called, and only while a listener is set.
   */
  void onImpressionSent(Impression impression);

  void onImpressionFailed(Impression impression);
}
