package tv.caldelio.threeready.api.generic.model;

import android.os.Parcelable;

import java.util.List;

/**
 * Interface to hold the season information of a series asset.
 *
 */
public interface Season<TContentItem extends ContentItem> extends Parcelable {

    /**
     * Get the season number. If the season number is missing it means that this Season
     * contains episodes without season indication. Example: reality, news, documentation series.
     */
    Integer getSeasonNumber();

    /**
     * Get all the episodes for the season.
     */
    List<TContentItem> getEpisodes();
}
