package tv.caldelio.threeready.api.generic.model;

/**
 * Content that carries extra metadata such as its IMDb rating.
 */
public interface MetadataContentItem {

    /**
     * @return The IMDb rating, 0 when there is none.
     */
    double getImdbRating();
}
