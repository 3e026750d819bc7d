/*
 * Adds the seasons and parental rating labels parsed by Gson to the series data, and flattens the
 * episodes of every season into a single list.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

/**
 * Implementation class of the Complete series object.
 * Contains the series and the seasons under.
 */
public class ClaroCompleteSeries extends ClaroSeries implements CompleteSeries<ContentItem> {

    @SerializedName("seasons")
    private final List<ClaroSeasonMetadata> seasons = new ArrayList<>();
    @SerializedName("parental_rating_labels")
    public List<String> parentalRatingLabel;

    /**
     * Transient keeps Gson from reading or writing this field; it caches the flattened list built
     * on the first getEpisodes call.
     */
    private transient List<ClaroVodItem> episodes = null;

    @Override
    public List<ClaroSeasonMetadata> getSeasons() {
        return seasons;
    }

    public List<ClaroVodItem> getEpisodes() {
        if (episodes != null) {
            return episodes;
        }

        // The list is built only once, in season order and then in each season's episode order;
        // changes to seasons after that first call are not reflected.
        episodes = new ArrayList<>();
        for (ClaroSeasonMetadata seasonMetadata : seasons) {
            episodes.addAll(seasonMetadata.episodes);
        }

        return episodes;
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return parentalRatingLabel;
    }
}
