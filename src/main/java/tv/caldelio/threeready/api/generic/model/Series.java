package tv.caldelio.threeready.api.generic.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Generic interface to hold serial info for an asset.
 *
 */
public interface Series<TContentItem extends ContentItem> extends BaseContentItem {
    /**
     * Get all the seasons of the series.
     */
    <TSeason extends Season<TContentItem>> List<TSeason> getSeasons();

    /**
     * Finds the first episode of the series.
     *
     * @return The first episode of the first season.
     */
    default TContentItem getFirstEpisode() {
        // Only the first season is checked, so an empty first season yields null even if later
        // seasons have episodes.
        if (getSeasons().isEmpty()) {
            return null;
        }

        if (getSeasons().get(0).getEpisodes().isEmpty()) {
            return null;
        } else {
            return getSeasons().get(0).getEpisodes().get(0);
        }
    }

    /**
     * Finds the selected episode of the series based on id.
     *
     * @param id The selected episode id.
     * @return The selected episode.
     */
    default TContentItem getSelectedEpisodeById(String id) {
        if (getSeasons().isEmpty()) {
            return null;
        }
        for (Season<TContentItem> item : getSeasons()) {
            for (TContentItem episode : item.getEpisodes()) {
                // Episode ids are compared exactly; no match in any season gives null.
                if (episode.getId().equals(id)) {
                    return episode;
                }
            }
        }

        return null;
    }

    /**
     * Function to get number of seasons the current series has.
     *
     * @return The number of seasons with a season number.
     */
    default int getSeasonCount() {
        int seasonCount = 0;
        for (Season s : getSeasons()) {
            // Seasons without a number, e.g. unnumbered news episodes, are excluded from this
            // count.
            if (s.getSeasonNumber() != null) {
                seasonCount++;
            }
        }
        return seasonCount;
    }

    /**
     * Function to get number of episodes.
     *
     * @return The number of episodes in the series.
     */
    default int getEpisodeCount() {
        int episodeCount = 0;
        for (Season s : getSeasons()) {
            // Counts episodes of every season, including unnumbered ones, so this can exceed what
            // getSeasonCount suggests.
            episodeCount += s.getEpisodes().size();
        }

        return episodeCount;
    }

    @Override
    default ParentalRating getParentalRating() {
        // The series takes its rating from the first episode and is Undefined when there is none.
        BaseContentItem firstEpisode = getFirstEpisode();
        if (firstEpisode == null) {
            return ParentalRating.Undefined;
        }
        return firstEpisode.getParentalRating();
    }

    @Override
    default List<String> getParentalRatingLabel() {
        BaseContentItem firstEpisode = getFirstEpisode();
        if (firstEpisode == null) {
            return Collections.emptyList();
        }
        return firstEpisode.getParentalRatingLabel();
    }

    /**
     * Genres also come from the first episode; empty when there is none.
     */
    default List<String> getGenres() {
        TContentItem firstEpisode = getFirstEpisode();
        if (firstEpisode != null) {
            return firstEpisode.getGenres();
        }
        return Collections.emptyList();
    }

    default List<String> getSeriesGenres() {
        return new ArrayList<>();
    }

    default TContentItem getFirstPlayableEpisode() {
        for (Season<TContentItem> item : getSeasons()) {
            for (TContentItem episode : item.getEpisodes()) {
                // Only entitled VodItem episodes count, searched in season then episode order;
                // other item types are never playable here.
                if (episode instanceof VodItem && ((VodItem) episode).isEntitled()) {
                    return episode;
                }
            }
        }

        // no playable episode
        return null;
    }


    /**
     * Gets image url string of the series based on the required aspect ratio.
     *
     * @param alignment Required image alignment.
     */
    default String getImageUrl(Alignment alignment) {
        return "";
    }
}
