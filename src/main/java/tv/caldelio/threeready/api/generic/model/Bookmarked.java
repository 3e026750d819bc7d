package tv.caldelio.threeready.api.generic.model;

/**
 * Content that carries the position where its playback was left.
 */
public interface Bookmarked {

    /**
     * @return The bookmarked position in milliseconds, 0 when there is none.
     */
    long getBookmarkInMillis();
}
