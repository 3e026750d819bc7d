/*
 * Image alignments, each carrying a label that is either a width:height ratio or a plain name;
 * Image picks its source picture per alignment.
 */
package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Enum to describe the different image alignments.
 *
 */
public enum Alignment implements Serializable {
    PORTRAIT("2:3"),
    LANDSCAPE("16:9"),
    TEASER("teaser"),
    PERSON("person"),
    GALLERY("gallery");

    public final String aspectRatio;

    Alignment(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
