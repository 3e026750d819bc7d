/*
 * Implements HomeHandler by turning each request into an RxJava Observable backed by a new
 * ObservableOnSubscribe from the home observable package. Each getter passes the shared Context
 * and the caller's module config, paging start and count, or series id straight into that object.
 * That object does the fetching and pushes updates once it is subscribed.
 */
package tv.caldelio.threeready.data.home;

import android.content.Context;
import android.util.Pair;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.home.observable.CategoryContentObservable;
import tv.caldelio.threeready.data.home.observable.ContinueWatchingCategoryContentObserver;
import tv.caldelio.threeready.data.home.observable.NowNextObservable;
import tv.caldelio.threeready.data.home.observable.NowOnTvObservable;
import tv.caldelio.threeready.data.home.observable.TvChannelObservable;
import tv.caldelio.threeready.data.home.observable.TvSeriesObservable;
import tv.caldelio.threeready.data.home.observable.TvSeriesRecommendationsObservable;

public class BaseHomeHandler implements HomeHandler {

    /**
     * Handed to every observable this handler creates; subclasses can read it too.
     */
    protected final Context context;

    public BaseHomeHandler(Context context) {
        //Note: HomeProxy needs to be injected before the observables are getting created!
        HomeProxy mHomeProxy = Components.get(HomeProxy.class);

        this.context = context;
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int start, int count) {
        // Each call builds a new subscribe object, so two returned Observables never share state,
        // while several subscribers to one returned Observable run the same object.
        return Observable.create(new CategoryContentObservable(context, moduleConfig, start, count));
    }

    @Override
    public Observable<DataSource<TvChannel>> getChannels(ModuleConfig moduleConfig, int count) {
        // Channels take only a count, with no start offset, unlike the paged category and
        // broadcast getters.
        return Observable.create(new TvChannelObservable(context, moduleConfig, count));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getContinueWatching(ModuleConfig moduleConfig, int start, int count) {
        return Observable.create(new ContinueWatchingCategoryContentObserver(context, moduleConfig, start, count));
    }

    @Override
    public Observable<DataSource<Broadcast>> getNowOnTV(ModuleConfig moduleConfig, int start, int count) {
        // The broadcast observables re-query on their own timers as broadcasts end, not only when
        // content changes.
        return Observable.create(new NowOnTvObservable(context, moduleConfig, start, count));
    }

    @Override
    public Observable<DataSource<Pair<Broadcast, Broadcast>>> getNowNext(ModuleConfig moduleConfig, int start, int count) {
        return Observable.create(new NowNextObservable(context, moduleConfig, start, count));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getTvSeriesRecommendations(String seriesId) {
        // The series getters take only an id; no module config or paging is involved.
        return Observable.create(new TvSeriesRecommendationsObservable(context, seriesId));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryTvSeries(String seriesId) {
        return Observable.create(new TvSeriesObservable(context, seriesId));
    }
}
