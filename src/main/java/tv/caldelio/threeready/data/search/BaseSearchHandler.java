/*
 * Adapts the blocking search proxies to RxJava types. Each method defers its proxy call until
 * subscription. The Single emits the suggestion list, and each Observable emits one DataSource and
 * then completes. Channel search goes through the cache proxy, while content and program search
 * share searchProxy.searchContent. A throw inside a create lambda reaches subscribers as onError.
 */
package tv.caldelio.threeready.data.search;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.SearchHandler;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Implementation for the search and suggestion data sources.
 *
 */
public class BaseSearchHandler implements SearchHandler {

    protected final SearchProxy searchProxy = Components.get(SearchProxy.class);
    protected final SearchCacheProxy searchCacheProxy = Components.get(SearchCacheProxy.class);

    @Override
    public Single<List<SearchSuggestion>> searchSuggestions(String term) {
        // The proxy call runs on the subscribing thread. An exception or a null list ends the
        // Single with an error.
        return Single.create(emitter->emitter.onSuccess(searchProxy.searchSuggestions(term)));
    }

    @Override
    public Observable<DataSource<TvChannel>> getChannelSearchResults(ModuleConfig config, int offset, int limit) {
        return Observable.create(emitter -> {
            // The cache proxy's channel list is wrapped in a new DataSource here, whereas
            // searchContent already returns one.
            emitter.onNext(new DataSource<>(searchCacheProxy.searchTvChannels(config.getDataSource(), offset, limit)));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getContentSearchResults(ModuleConfig config, int offset, int limit) {
        return Observable.create(emitter -> {
            // The type filter in the config's data source decides whether series, movies or
            // programs are searched (see BaseSearchProxy.searchContent).
            emitter.onNext( searchProxy.searchContent(config.getDataSource(), offset, limit));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getProgramSearchResults(ModuleConfig config, int offset, int limit) {
        return Observable.create(emitter -> {
            // This body is the same as content search, so program results depend only on the type
            // filter in the config.
            emitter.onNext(searchProxy.searchContent(config.getDataSource(), offset, limit));
            emitter.onComplete();
        });
    }
}
