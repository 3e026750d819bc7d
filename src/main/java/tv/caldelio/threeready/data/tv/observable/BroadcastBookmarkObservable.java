package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.data.generic.observable.BaseBookmarkObservable;

/**
 * Utility class to observe changes in the broadcast bookmark.
 */
public class BroadcastBookmarkObservable extends BaseBookmarkObservable<Bookmark<Broadcast>> {
    private final Broadcast broadcast;

    /**
     * BroadcastBookmarkObservable constructor.
     *
     * @param context        The Context to access the tv broadcast view.
     * @param broadcast      The broadcast for which the change if observed.
     * @param isReplayMode   Not used.
     */
    public BroadcastBookmarkObservable(Context context, Broadcast broadcast, boolean isReplayMode) {
        super(context);
        this.broadcast = broadcast;
    }

    /**
     * Get the bookmark of the live or replay broadcast.
     */
    @Override
    protected Bookmark<Broadcast> getBookmark() throws IOException {
        // Future and blacklisted broadcasts never get a bookmark. A null broadcast is also caught
        // here, so the later branches can use it directly.
        if (broadcast == null || broadcast.isFuture() || broadcast.isBlackListed()) {
            return null;
        } else if (broadcast.isPast()) {
            return getReplayBookmark();
        } else if (broadcast.isNow()) {
            return getLiveBookmark();
        } else {
            // A broadcast that is neither past, current nor future gets no bookmark.
            return null;
        }
    }

    @Override
    protected String getItemId() {
        return broadcast != null ? broadcast.getProgramId() : null;
    }

    @Override
    protected ContentItem getItem() {
        return broadcast;
    }

    /**
     * Get the live bookmark.
     *
     * @return The live bookmark spanning the currently running broadcast.
     */
    private Bookmark<Broadcast> getLiveBookmark() {
        // The live bookmark spans the broadcast's start to end and reads no stored position.
        return new LiveBookmark(broadcast.getStart(), broadcast.getEnd());
    }

    /**
     * Get the bookmark for a replay broadcast.
     * With a valid stored position the progress will be set, otherwise null is returned.
     *
     * @return The bookmark for the replay broadcast.
     */
    private Bookmark<Broadcast> getReplayBookmark() throws IOException {
        // A stored position counts only while replay is enabled and the broadcast is still inside
        // its replay window.
        if (broadcast.isReplayEnabled() && broadcast.isInReplayWindow()) {
            long position = getBookmarkPosition();
            // A position of zero or less means nothing was watched, so null is returned rather
            // than an empty bookmark.
            if (position > 0) {
                return new Bookmark<>(broadcast, broadcast.getDuration(), position);
            }
        }

        return null;
    }
}
