/*
 * Maps a module's configured recommendation data source to the matching RecommendationHandler
 * call. The constructor registers each api method name as a path under the recommendation service
 * authority. resolve rebuilds a URI from the config's service and request method, matches it, and
 * forwards to the handler method for that code. Only some branches pass offset and limit. Any
 * service or method that is not registered gives null.
 */
package tv.caldelio.threeready.data.recommendation.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.RelatedContentModuleDataSource;
import tv.caldelio.threeready.api.recommendation.RecommendationHandler;

/**
 * Class to get the data source based on the api method in the
 * module configuration.
 *
 */
public class RecommendationDataSourceResolver implements Component {
    // URI matcher codes.
    private static final int RECO_BY_TAGS = 200;
    private static final int RECO_RANDOM = 201;
    private static final int RECO_LISTS = 202;
    private static final int RECO_POPULAR = 203;
    /**
     * Similar content uses 100 and the others use 200–203. The codes only need to be distinct and
     * different from UriMatcher.NO_MATCH (-1).
     */
    private static final int RECO_SIMILAR_CONTENT = 100;

    // api method names for the data source.
    private static final String RECO_BY_TAGS_NAME = "reco_by_tags";
    private static final String RECO_RANDOM_NAME = "reco_random";
    private static final String RECO_LISTS_NAME = "reco_lists";
    private static final String RECO_POPULAR_NAME = "reco_popular";
    private static final String RECO_SIMILAR_CONTENT_NAME = "reco_similar_content";

    /**
     * The root is created with NO_MATCH, so an unregistered URI makes match return -1 and resolve
     * takes its default branch.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The field initializer looks up the handler once, when the resolver is constructed.
     */
    private final RecommendationHandler recommendationHandler = Components.get(RecommendationHandler.class);

    public RecommendationDataSourceResolver() {
        // The authority is the service's toString(), which is how resolve builds it too. If either
        // side changes, nothing will match.
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(),
                RECO_SIMILAR_CONTENT_NAME, RECO_SIMILAR_CONTENT);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(),
                RECO_BY_TAGS_NAME, RECO_BY_TAGS);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(),
                RECO_RANDOM_NAME, RECO_RANDOM);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(),
                RECO_LISTS_NAME, RECO_LISTS);
        uriMatcher.addURI(ModuleDataSourceService.RECOMMENDATION.toString(),
                RECO_POPULAR_NAME, RECO_POPULAR);
    }

    public Observable resolve(ModuleConfig config, int offset, int limit) {
        // The URI has no scheme, because UriMatcher compares only the authority and path segments.
        // For example, the RECOMMENDATION service with method "reco_random" becomes
        // <service>/reco_random and matches RECO_RANDOM.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        Observable recoApiObservable;
        int match = uriMatcher.match(uri);

        switch (match) {
            case RECO_BY_TAGS: {
                recoApiObservable = recommendationHandler.getRecoByTags(config, offset, limit);
                break;
            }
            case RECO_RANDOM: {
                recoApiObservable = recommendationHandler.getRecoRandom(config, offset, limit);
                break;
            }
            case RECO_LISTS: {
                // List recommendations ignore offset and always ask for the MONOLIST type with the
                // flag set to true.
                recoApiObservable = recommendationHandler.getRecoLists(config, RecoListsType.MONOLIST.typeName, true, limit);
                break;
            }
            case RECO_POPULAR: {
                // Popular recommendations take no paging values, so offset and limit are dropped.
                recoApiObservable = recommendationHandler.getRecoPopular(config);
                break;
            }
            case RECO_SIMILAR_CONTENT: {
                // The cast requires the data source to be a RelatedContentModuleDataSource. Any
                // other type throws ClassCastException here.
                String contentId = ((RelatedContentModuleDataSource) config.getDataSource()).getContentId();
                recoApiObservable = recommendationHandler.getRelatedContentById(contentId, limit);
                break;
            }
            default:
                // Callers get null, not an exception, for an unknown method or a
                // non-recommendation service.
                recoApiObservable = null;
        }

        return recoApiObservable;
    }

    /**
     * typeName holds the string passed to getRecoLists. resolve only uses MONOLIST.
     */
    public enum RecoListsType {
        MONOLIST("MONOLIST"),
        MULTILIST("MULTILIST");

        String typeName;

        RecoListsType(String typeName) {
            this.typeName = typeName;
        }
    }
}
