package tv.caldelio.threeready.api.generic.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Base content item interface. Common interface for all assets.
 *
 */
public interface BaseContentItem extends Serializable {
    /**
     * Method used to identify an uniq ID for any items used inside the application.
     * @return A unique ID for an item.
     */
    String getId();

    /**
     * Get the title of the asset.
     */
    String getTitle();

    /**
     * Get the Parental rating for the asset.
     */
    ParentalRating getParentalRating();

    /**
     * Get the Parental rating label for the asset.
     */
    List<String> getParentalRatingLabel();

    /**
     * Method used to get the series id of an item.
     */
    String getSeriesId();

    /**
     * Converts the asset to content values representation.
     */
    ContentValues toContentValues(long watchlist);
}
