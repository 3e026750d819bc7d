/*
 * Kinds of image that Image.getImageTypes emits by name; from maps a name back to its constant.
 */
package tv.caldelio.threeready.api.generic.model;

import java.io.Serializable;

/**
 * Enum class to hold the type of the available images.
 *
 */
public enum ImageType implements Serializable {
    LOGO,
    LOGO_COLORED,
    LOGO_SVG,
    LOGO_SVG_COLORED,
    POSTER,
    POSTER_4_3,
    POSTER_LANDSCAPE,
    TEASER,
    GALLERY,
    PROGRAM,
    DEFAULT;

    /**
     * Matching ignores case, so "poster_4_3" gives POSTER_4_3; null or unknown names give DEFAULT
     * instead of null.
     */
    public static ImageType from(String imageType) {
        for (ImageType type : ImageType.values()) {
            if (type.name().equalsIgnoreCase(imageType)) {
                return type;
            }
        }
        return DEFAULT;
    }

}
