package tv.caldelio.threeready.api.generic.model;

/**
 * The video qualities shown as labels on content. The name is the label text.
 */
public enum VideoQuality {
    HD
}
