package tv.caldelio.threeready.api.config.model.module;

import java.util.EnumSet;

/**
 * Enum for all possible marker type which can be shown of a card.
 */
public enum MarkerType {
    PURCHASED(0),
    SUBSCRIBED(0),
    NOT_INCLUDED(0),
    RENTAL_REMAINING_TYPE(0),
    NEW_EPISODES(0),
    FREE(0),
    NOW_PLAYING(1),
    NOW(2),
    LIVE(2),
    NEW(2),
    PAST(2),
    UPCOMING(3),
    CONTENT_PROVIDER(4);

    /**
     * Several markers share one value, so the value alone does not order them.
     */
    public int priority;

    MarkerType(int priority) {
        this.priority = priority;
    }

    /**
     * Returns a new mutable set on each call. PURCHASED, SUBSCRIBED, NOT_INCLUDED, PAST and
     * CONTENT_PROVIDER are not included.
     */
    public static EnumSet<MarkerType> getSupported() {
        return EnumSet.of(RENTAL_REMAINING_TYPE, NEW_EPISODES, FREE, NOW_PLAYING, NOW, LIVE, NEW, UPCOMING);
    }
}
