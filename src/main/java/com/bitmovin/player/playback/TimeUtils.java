/*
 * Converts an epoch timestamp in seconds to the seconds left from now, clamped at zero: a
 * timestamp 5 s ahead gives 5.0, and a past one gives 0.0.
 */
package com.bitmovin.player.playback;

import kotlin.ranges.RangesKt;

public final class TimeUtils {
  public static final double remainingSeconds(double timestampSeconds) {
    double currentTimeSeconds = ((double) System.currentTimeMillis()) / 1000.0;
    return RangesKt.coerceAtLeast(timestampSeconds - currentTimeSeconds, 0.0D);
  }
}
