package tv.caldelio.threeready.api.generic.model;

/**
 * The role of a person credited on an asset.
 */
public enum CastRole {
    ACTOR,
    DIRECTOR
}
