/*
 * Maps each place an image is shown to the picture shapes that belong there.
 */
package tv.caldelio.threeready.data.generic.model;

import static tv.caldelio.threeready.data.generic.model.PictureShape.BACKGROUND;
import static tv.caldelio.threeready.data.generic.model.PictureShape.EPISODE_CARD;
import static tv.caldelio.threeready.data.generic.model.PictureShape.GALLERY_BACKGROUND;
import static tv.caldelio.threeready.data.generic.model.PictureShape.POSTER;
import static tv.caldelio.threeready.data.generic.model.PictureShape.SERIES_BACKGROUND;
import static tv.caldelio.threeready.data.generic.model.PictureShape.SERIES_EPISODE_CARD;
import static tv.caldelio.threeready.data.generic.model.PictureShape.SERIES_POSTER;

/**
 * Each constant lists zero, one or two PictureShape values in the order written, e.g.
 * CARD_TV_EPISODE holds POSTER then SERIES_POSTER.
 */
public enum PictureShapeSelector {
    CARD_VOD_EPISODE(EPISODE_CARD, SERIES_EPISODE_CARD),
    CARD_VOD_SERIES(SERIES_EPISODE_CARD, SERIES_BACKGROUND),
    CARD_MOVIE(POSTER),
    CARD_TV_EPISODE(POSTER, SERIES_POSTER),
    CARD_TV_SERIES(SERIES_POSTER, SERIES_BACKGROUND),
    DETAILS_SERIES(SERIES_BACKGROUND),
    DETAILS_MOVIE(BACKGROUND),
    DETAILS_TV_EPISODE(SERIES_BACKGROUND),
    GALLERY(GALLERY_BACKGROUND),
    PORTRAIT(POSTER),
    LANDSCAPE(BACKGROUND),
    DEFAULT
    ;

    /**
     * Holds the varargs array as given; DEFAULT passes no shapes, so its array is empty.
     */
    private final PictureShape[] shapes;

    PictureShapeSelector(PictureShape... shapeSelector) {
        this.shapes = shapeSelector;
    }
}
