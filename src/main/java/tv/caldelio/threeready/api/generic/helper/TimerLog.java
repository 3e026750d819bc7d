/*
 * Measures time elapsed since construction with the monotonic nanosecond clock and logs it,
 * prefixed to a message, at verbose or debug level through the app's Log. The duration is shown in
 * the largest unit it exceeds.
 */
package tv.caldelio.threeready.api.generic.helper;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.log.Log;

/**
 * Simple timers for debugging
 */
public class TimerLog {

    private static final long DAY_NANOS = TimeUnit.DAYS.toNanos(1);
    private static final long HOUR_NANOS = TimeUnit.HOURS.toNanos(1);
    private static final long MIN_NANOS = TimeUnit.MINUTES.toNanos(1);
    private static final long SEC_NANOS = TimeUnit.SECONDS.toNanos(1);

    private final String tag;
    private final long start;

    public TimerLog(String tag) {
        this.tag = tag;
        this.start = System.nanoTime();
    }

    public void v(String text) {
        Log.v(tag, format(System.nanoTime() - start, text));
    }

    public void d(String text) {
        Log.d(tag, format(System.nanoTime() - start, text));
    }

    /**
     * Comparisons are strict, so exactly one hour prints as "60m", and whole units truncate (90
     * minutes gives "1h"). Only seconds and below keep a fraction: 1.5e9 ns gives "1.5s",
     * 2,500,000 ns gives "2.5ms".
     */
    private static String format(long deltaNanos, String text) {
        String duration;
        if (deltaNanos > DAY_NANOS) {
            duration = deltaNanos / DAY_NANOS + "d";
        } else if (deltaNanos > HOUR_NANOS) {
            duration = deltaNanos / HOUR_NANOS + "h";
        } else if (deltaNanos > MIN_NANOS) {
            duration = deltaNanos / MIN_NANOS + "m";
        } else if (deltaNanos > SEC_NANOS) {
            duration = TimeUnit.NANOSECONDS.toMillis(deltaNanos) / 1_000F + "s";
        } else {
            duration = TimeUnit.NANOSECONDS.toMicros(deltaNanos) / 1_000F + "ms";
        }
        return "[" + duration + "] for " + text;
    }
}
