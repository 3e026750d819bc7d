package tv.caldelio.threeready.api.recommendation;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Reactive counterpart of RecommendationProxy with the same five queries. It takes a ModuleConfig
 * and emits DataSource results through Observables instead of blocking and throwing IOException.
 * getRecoPopular takes neither offset nor limit, so any paging comes only from the config.
 * getRelatedContentById takes no config and is bounded only by limit, with no offset.
 */
public interface RecommendationHandler extends Component {

    /**
     * Get content based on the tags of the give content identifier.
     *
     * @param moduleConfig module configuration.
     * @param offset       position offset of the results.
     * @param limit        size of the result.
     * @return list of suggested content based on selected tags.
     */
    Observable<DataSource<VodItem>> getRecoByTags(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Get popular recommended content.
     *
     * @param moduleConfig pagination data config.
     */
    Observable<DataSource<BaseContentItem>> getRecoPopular(ModuleConfig moduleConfig);

    /**
     * Get content based on third party algorithm.
     * Content list depend on the recommendation list id. True and watchlist specific id.
     *
     * @param moduleConfig pagination data config.
     * @param id          the recommendation id.
     * @param isTrueId     id is used fpr true recommendation algorithm.
     * @param limit        number of items returned.
     */
    Observable<DataSource<VodItem>> getRecoLists(ModuleConfig moduleConfig, String id, boolean isTrueId, int limit);

    /**
     * Get random content.
     *
     * @param moduleConfig module configuration.
     * @param offset       position offset of the results.
     * @param limit        size of the result.
     * @return list of suggested content.
     */
    Observable<DataSource<VodItem>> getRecoRandom(ModuleConfig moduleConfig, int offset, int limit);

    /**
     * Get recommended items for a given content item.
     *
     * @param id Identifier of the content item for which
     * the related contents are requested.
     * @param limit Limit of the related contents.
     * @return Observable which returns a Single observable with the related contents
     * for the given content item identifier.
     */
    Observable<DataSource<VodItem>> getRelatedContentById(String id, int limit);
}
