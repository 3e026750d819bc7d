/*
 * Adapts the blocking calls of the injected RecommendationProxy to RxJava. Each method wraps one
 * proxy call in an Observable that, on subscription, runs the call, wraps the result in a
 * DataSource, emits it once and then completes. The handler adds no paging or filtering of its
 * own. The module-config methods pass only the config's data source down to the proxy, and
 * getRecoByTags also forwards the server's total count.
 */
package tv.caldelio.threeready.data.claro.recommendation;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.recommendation.RecommendationHandler;
import tv.caldelio.threeready.api.recommendation.RecommendationProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;

public class ClaroRecommendationHandler implements RecommendationHandler {
    /**
     * Looked up once through Components when the handler is constructed, and shared by every
     * Observable this instance creates.
     */
    private final RecommendationProxy recommendationProxy = Components.get(RecommendationProxy.class);

    @Override
    public Observable<DataSource<VodItem>> getRelatedContentById(String pageId,
                                                                 int trailerLengthLimit) {
        // Observable.create runs this body again for each subscriber, on the subscribing thread
        // unless a scheduler is applied, so every subscription makes a new blocking proxy call. An
        // exception thrown by the proxy, such as an IOException, reaches the subscriber through
        // onError instead of onNext.
        return Observable.create(emitter -> {
            List<VodItem> items = recommendationProxy.getRelatedContentById(pageId, trailerLengthLimit);
            emitter.onNext(new DataSource<>(items));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoByTags(ModuleConfig moduleConfig,
                                                         int offset,
                                                         int limit) {
        return Observable.create(emitter -> {
            // The proxy returns a pair of the server's total item count and the page items. The
            // total is kept next to the items here, while the other methods build their DataSource
            // from the list alone.
            Pair<Integer, List<VodItem>> response = recommendationProxy.getRecoByTags(
                    moduleConfig.getDataSource(), offset, limit);
            emitter.onNext(new DataSource<>(response.first, response.second));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoRandom(ModuleConfig moduleConfig,
                                                         int offset,
                                                         int limit) {
        return Observable.create(emitter -> {
            List<VodItem> items = recommendationProxy.getRecoRandom(moduleConfig.getDataSource(), offset, limit);
            emitter.onNext(new DataSource<>(items));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<VodItem>> getRecoLists(ModuleConfig moduleConfig,
                                                        String listId,
                                                        boolean vodItemOnly,
                                                        int seriesLimit) {
        return Observable.create(emitter -> {
            List<VodItem> items = recommendationProxy.getRecoLists(moduleConfig.getDataSource(),
                    listId, vodItemOnly, seriesLimit);
            emitter.onNext(new DataSource<>(items));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getRecoPopular(ModuleConfig moduleConfig) {
        return Observable.create(emitter -> {
            // Popular results are typed as BaseContentItem rather than VodItem, so this Observable
            // carries a different DataSource element type from the other methods.
            List<BaseContentItem> items = recommendationProxy.getRecoPopular(moduleConfig.getDataSource());
            emitter.onNext(new DataSource<>(items));
            emitter.onComplete();
        });
    }
}
