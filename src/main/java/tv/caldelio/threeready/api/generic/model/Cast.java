package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Name and role of one person credited on an asset.
 */
public interface Cast extends Serializable {

    /**
     * Get the name of the person.
     */
    String getName();

    /**
     * Get the role of the person.
     */
    CastRole getRole();
}
