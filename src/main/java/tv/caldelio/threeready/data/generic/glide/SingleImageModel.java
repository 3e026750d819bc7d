package tv.caldelio.threeready.data.generic.glide;

/**
 * Glide model for a single image.
 */
public interface SingleImageModel {

    /**
     * Address Glide loads the single image from.
     */
    String getImageUrl();
}
