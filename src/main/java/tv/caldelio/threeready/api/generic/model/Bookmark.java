package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;

/**
 * Generic class to wrap resume information of an asset.
 *
 */
public class Bookmark<TContentItem extends ContentItem> implements Serializable {

    private final TContentItem contentItem;
    private final long duration;
    private final long position;
    private final long timestamp;
    private boolean isAutoUpdate;

    /**
     * Looked up on every construction, including the no-argument one, so AppSettings must already
     * be registered in Components.
     */
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    public Bookmark(TContentItem contentItem, long duration, long position, long timestamp) {
        this.contentItem = contentItem;
        this.duration = duration;
        this.position = position;
        this.timestamp = timestamp;
    }

    public Bookmark() {
        this(null, 0, 0, 0);
    }

    public Bookmark(TContentItem contentItem) {
        this(contentItem, 0, 0, 0);
    }

    public Bookmark(TContentItem contentItem, long duration, long position) {
        this(contentItem, duration, position, 0);
    }

    /**
     * Leaves the timestamp at 0, as the three-argument constructor does; only this constructor
     * sets isAutoUpdate.
     */
    public Bookmark(TContentItem contentItem, long duration, long position,boolean isAutoUpdate) {
        this(contentItem, duration, position, 0);
        this.isAutoUpdate = isAutoUpdate;
    }

    /**
     * @return The bookmark item.
     */
    public TContentItem getContentItem() {
        return contentItem;
    }

    /**
     * @return Total duration of the asset in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return Playback position of the asset in milliseconds.
     */
    public long getPosition() {
        return position;
    }

    /**
     * @return Last playback event timestamp in milliseconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return True if the item is to be updated automatically.
     * False if updates only when the UI event is triggered for the position update of the bookmark.
     */
    public boolean isAutoUpdate() {
        return isAutoUpdate;
    }

    /**
     * @return True if the position is between 0 and THRESHOLD percent of the duration.
     */
    public boolean isPlayable() {
        // Both bounds are strict, so position 0 and a position at the threshold are not playable.
        // With a zero duration the bound is zero, so nothing is playable.
        return 0 < position && position < duration * appSettings.getContinueWatchPercentage();
    }

    @Override
    public int hashCode() {
        // A null content item hashes as a null id. Note that equals compares the items themselves,
        // not their ids.
        return Objects.hash(contentItem != null ? contentItem.getId() : null, duration, position, timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass, not instanceof, so a subclass instance never equals a plain Bookmark.
        // isAutoUpdate takes no part in equality.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        Bookmark item = (Bookmark) obj;

        return Objects.equals(contentItem, item.contentItem)
                && duration == item.duration
                && position == item.position
                && timestamp == item.timestamp;
    }
}
