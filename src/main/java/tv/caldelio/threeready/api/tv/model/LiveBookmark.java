/*
 * Bookmark for a live window whose position follows the wall clock from a fixed start time.
 */
package tv.caldelio.threeready.api.tv.model;

import tv.caldelio.threeready.api.generic.model.Bookmark;

/**
 * Bookmark with live position to reduce logic and code duplication.
 */
public class LiveBookmark extends Bookmark<Broadcast> {

    private final long startTime;

    public LiveBookmark(long startTime, long endTime) {
        super(null, endTime - startTime, 0L);
        this.startTime = startTime;
    }

    @Override
    public long getPosition() {
        // The result is not clamped: with start 1000 and now 2500 it returns 1500, it is negative
        // before start, and it exceeds the span after end.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public boolean isAutoUpdate() {
        return true;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
