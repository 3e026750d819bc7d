package tv.caldelio.threeready.api.recommendation;

import android.util.Pair;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Every call blocks the caller and may throw IOException. Only getRecoByTags returns a Pair, with
 * an Integer beside the items. The others return bare lists with no count. getRecoPopular yields
 * BaseContentItem rather than VodItem, so its items can be other content types.
 */
public interface RecommendationProxy extends Component {

    /**
     * Get content based on the tags of the give content identifier.
     *
     * @param config module configuration.
     * @param offset       position offset of the results.
     * @param limit        size of the result.
     * @return list of suggested content based on selected tags.
     */
    Pair<Integer, List<VodItem>> getRecoByTags(ModuleDataSource config, int offset, int limit) throws IOException;

    /**
     * Get popular recommended content.
     *
     * @param config pagination data config.
     */
    List<BaseContentItem> getRecoPopular(ModuleDataSource config) throws IOException;

    /**
     * Get content based on third party algorithm.
     * Content list depend on the recommendation list id. True and watchlist specific id.
     *
     * @param config pagination data config.
     * @param id          the recommendation id.
     * @param isTrueId     id is used fpr true recommendation algorithm.
     * @param limit        number of items returned.
     */
    List<VodItem> getRecoLists(ModuleDataSource config, String id, boolean isTrueId, int limit) throws IOException;

    /**
     * Get random content.
     *
     * @param config module configuration.
     * @param offset       position offset of the results.
     * @param limit        size of the result.
     * @return list of suggested content.
     */
    List<VodItem> getRecoRandom(ModuleDataSource config, int offset, int limit) throws IOException;

    /**
     * Get recommended items for a given content item.
     *
     * @param id Identifier of the content item for which
     * the related contents are requested.
     * @param limit Limit of the related contents.
     * @return List of the related contents for the given content item identifier.
     */
    List<VodItem> getRelatedContentById(String id, int limit) throws IOException;
}
