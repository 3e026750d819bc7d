package tv.caldelio.threeready.api.generic.model;

/**
 * The audio format of a content.
 */
public enum ContentAudioType {
    DOLBY_5_1,
    UNDEFINED
}
