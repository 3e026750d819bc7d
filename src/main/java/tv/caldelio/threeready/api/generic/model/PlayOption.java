package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Class to store an asset together with the possible play options.
 *
 */
public abstract class PlayOption implements Serializable {

    /**
     * Fixed at construction; subclasses supply the content item that goes with it.
     */
    public enum Type {
        RECORDING,
        LIVE_RECORDING,

        REPLAY,
        LIVE,
        LIVE_REPLAY,

        RENTED,
        INCLUDED
    }

    private final Type type;

    public PlayOption(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public abstract ContentItem getContentItem();
}
