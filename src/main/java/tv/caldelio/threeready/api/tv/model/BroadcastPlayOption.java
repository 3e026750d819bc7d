/*
 * Pairs a play option type with the broadcast it plays, exposes that broadcast as the content
 * item, and gives value equality over type and broadcast.
 */
package tv.caldelio.threeready.api.tv.model;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

public class BroadcastPlayOption extends PlayOption {
    private final Broadcast broadcast;

    public BroadcastPlayOption(Type type, Broadcast broadcast) {
        super(type);
        this.broadcast = broadcast;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a plain BroadcastPlayOption.
        if (o == null || BroadcastPlayOption.class != o.getClass()) return false;

        BroadcastPlayOption that = (BroadcastPlayOption) o;
        return Objects.equals(getType(), that.getType())
                && Objects.equals(broadcast, that.broadcast);
    }

    @Override
    public ContentItem getContentItem() {
        return broadcast;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal options land in the same hash
        // bucket.
        return Objects.hash(getType(), broadcast);
    }
}
