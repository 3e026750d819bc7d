package tv.caldelio.threeready.api.home;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Proxy interface for content provider interactions only for home data
 *
 */
public interface HomeProxy extends Component {

    /**
     * Get the channel ids for the given category.
     * @param categoryId The category id to query the channel ids for.
     * @return The channel ids which belong to the given category.
     */
    List<String> getChannelsIdsByCategory(String categoryId) throws IOException;

    /**
     * Gets the saved bookmark for the given content item. If not present store it in the memory cache and return it.
     *
     * @param contentItem Item whose bookmark should be returned.
     * @return Bookmark position of this item.
     */
    long getMemoryOrSavedBookmark(ContentItem contentItem) throws IOException;
    /**
     * Get the bookmark for an exactly identified content item from the DataBase. Don't search in the memory cache.
     *
     * @param contentItem Item whose bookmark should be returned.
     * @return Bookmark position of this item.
     */
    long getSavedBookmark(ContentItem contentItem) throws IOException;


    /**
     * Get series data for episodes.
     * @param episodeIds Ids of the episodes to query the series itself.
     * @return The series of the episodes.
     * @throws IOException In case of IO error.
     */
    List<Series<? extends ContentItem>> getSeriesById(String... episodeIds) throws IOException;

    /**
     * Get a list of tv series for a category
     * @param categoryId id to get the programs for.
     * @return The tv series items for this category.
     * @throws IOException In case of IO error.
     */
    DataSource<BaseContentItem> getCategoryTvSeries(String categoryId) throws IOException;

    /**
     * Get the list of content items in a content module.
     * @param dataSource Content module source info.
     * @param offset The offset for pagination.
     * @param limit Maximum number of items to get.
     * @return The list of items for the given module.
     * @throws IOException In case of IO error.
     */
    List<BaseContentItem> getCategoryContent(ModuleDataSource dataSource, int offset, int limit) throws IOException;

    /**
     * Get all the episodes from the recommended series.
     * @param ignoreSeriesId The tv series id which should be ignored as recommendation.
     * @return An data source containing all the episodes of the recommended series.
     * @throws IOException In case of IO error.
     */
    DataSource<BaseContentItem> getTvSeriesRecommendations(String ignoreSeriesId) throws IOException;

}
