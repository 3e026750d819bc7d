package tv.caldelio.threeready.api.generic.model;

import android.text.TextUtils;

import java.util.List;

import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Generic content item interface. This interface can be used for all contant items.
 *
 */
public interface ContentItem extends BaseContentItem {
    /**
     * Get the duration of the content item.
     * @return Content item duration.
     */
    long getDuration();

    /**
     * Get the description of the asset.
     */
    String getDescription();

    /**
     * Get the short description of the asset.
     */
    String getShortDescription();

    /**
     * Gets the release year of the content.
     */
    String getReleaseYear();

    /**
     * The Content related to this content item.
     *
     * @return The related Content.
     */
    Content getContent();

    /**
     * Get the genres of the content item in plain label text.
     */
    List<String> getGenres();

    /**
     * Get the main genre of the content item.
     */
    default String getMainGenre() {
        List<String> genres = getGenres();
        // Empty string, not null, when there are no genres. Otherwise the first genre in list
        // order is returned.
        return ArrayUtils.isEmpty(genres) ? "" : genres.get(0);
    }

    /**
     * Get production countries of the content item in plain label text.
     */
    List<String> getProductionCountries();

    /**
     * Get the season number.
     */
    int getSeasonNumber();

    /**
     * Get the episode number.
     */
    int getEpisodeNumber();

    /**
     * Get the title of the series the current item is belonging to.
     * Empty string, if the asset is not an episode.
     */
    default String getSeriesTitle() {
        return "";
    }

    /**
     * Get the title of the episode the current item is.
     * Empty string, if the asset is not an episode.
     */
    String getEpisodeTitle();

    /**
     * Get the summary of the series the current item is belonging to.
     * Empty string, if the asset is not an episode.
     */
    default String getSeriesSummary() {
        return "";
    }

    /**
     * Get the self parental control setting of the asset.
     */
    boolean isSelfParental();

    /**
     * Gets image url string of the content item based on the required aspect ratio.
     * The content item can have multiple images of different aspect ratios that are general
     * and suitable for displaying regardless of the for which content provider
     * the provider provides the image.
     *
     * @param alignment Required image alignment.
     */
    default String getImageUrl(Alignment alignment) {
        return "";
    }

    /**
     * Indicates whether the current item is an episode.
     * @return True if the current item is an episode.
     */
    default boolean isEpisode() {
        // Any non-empty series id counts, whether or not season or episode numbers are set.
        return !TextUtils.isEmpty(getSeriesId());
    }

    /**
     * Indicates whether the current item has an episode number.
     * @return True if the current item has an episode number.
     */
    default boolean hasEpisodeNumber() {
        // Zero or negative episode numbers count as absent and are left out of formatted titles.
        return getEpisodeNumber() > 0;
    }

    /**
     * Indicates whether the current item has a season number.
     * @return True if the current item has a season number.
     */
    default boolean hasSeasonNumber() {
        return getSeasonNumber() > 0;
    }

    /**
     * Get the Season & Episode string with title.
     *
     * @param translator Translation source.
     * @param title      Title string.
     * @return Combined string of season episode and title.
     */
    default String getTitleWithSeasonEpisode(Translator translator, String title, String preFix) {
        final String season = translator.get("HOVER_SEASON");
        final String episode = translator.get("HOVER_EPISODE");

        final StringBuilder result = new StringBuilder();

        // Example: with labels "S" and "E", season 2, episode 5, title "Pilot" and preFix "|", the
        // result is "S2:E5| Pilot".
        if (hasSeasonNumber()) {
            result.append(season);
            // Digits are formatted with the application locale rather than the device default.
            result.append(String.format(FlavoredLocaleUtils.getApplicationLocale(), "%1$d", getSeasonNumber()));
            // The colon follows the season even when no episode number comes after it, e.g. "S2:"
            // then the title.
            result.append(":");
        }

        if (hasEpisodeNumber()) {
            result.append(episode);
            result.append(String.format(FlavoredLocaleUtils.getApplicationLocale(), "%1$d", getEpisodeNumber()));
        }

        // With no season, no episode and an empty title, the result is an empty string.
        if (!TextUtils.isEmpty(title)) {
            if (result.length() > 0) {
                result.append(preFix);
                result.append(" ");
            }
            result.append(title);
        }

        return result.toString();
    }

    /**
     * Get the main title of the current asset.
     * - In case of an episode this is the episode title.
     * - Otherwise the program title.
     */
    default String getEpisodeTitleWithSeasonEpisode(Translator translator, String preFix) {
        // Falls back to the program title when the episode title is empty.
        String episodeTitle = TextUtils.isEmpty(getEpisodeTitle()) ? getTitle() : getEpisodeTitle();
        return getTitleWithSeasonEpisode(translator, episodeTitle, preFix);
    }

    /**
     * Get main title for the asset wrt. the priority list: title, series_title, episode_title.
     *
     * @return First non-empty value with priority: title > series_title > episode_title.
     */
    default String getEpisodeEmptyTitle() {
        if (!TextUtils.isEmpty(getTitle())) {
            return getTitle();
        }

        if (!TextUtils.isEmpty(getSeriesTitle())) {
            return getSeriesTitle();
        }

        // Reached when title and series title are both empty, so this may itself be empty or null.
        return getEpisodeTitle();
    }
}
