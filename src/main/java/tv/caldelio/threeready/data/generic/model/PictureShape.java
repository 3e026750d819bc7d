/*
 * Lists the picture shapes, each with the type string used in JSON and parcels.
 */
package tv.caldelio.threeready.data.generic.model;

public enum  PictureShape {
    ANDROID_LOGO("logo_android"),

    POSTER("Poster"),
    BACKGROUND("Background"),
    EPISODE_CARD("Episode_Card"),
    SERIES_BACKGROUND("_SeriesBackground"),
    GALLERY_BACKGROUND("_GalleryBackground"),
    SERIES_POSTER("_SeriesPoster"),
    SERIES_EPISODE_CARD("_SeriesEpisodeCard"),
    UNDEFINED("_Undefined");

    public final String type;

    PictureShape(String type) {
        this.type = type;
    }

    /**
     * Returns the first constant whose type equals the input ignoring case, e.g. "background"
     * gives BACKGROUND, and UNDEFINED for null or unmatched input.
     */
    public static PictureShape getShapeByType(String type) {
        for (PictureShape pictureShape : PictureShape.values()) {
            if (pictureShape.type.equalsIgnoreCase(type)) {
                return pictureShape;
            }
        }
        return PictureShape.UNDEFINED;
    }
}
