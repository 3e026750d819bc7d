/*
 * Single-shot observable: on subscribe it asks the HomeProxy for tv series recommendations,
 * passing the series id to leave out, emits the result when it is not null and then completes.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeProxy;

/**
 * Emits the episodes of the recommended tv series once, then completes. A proxy that has no such data (null) only completes.
 */
public class TvSeriesRecommendationsObservable implements ObservableOnSubscribe<DataSource<BaseContentItem>> {

    /**
     * Resolved once per instance, at construction.
     */
    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    private final String ignoreSeriesId;

    public TvSeriesRecommendationsObservable(Context context, String ignoreSeriesId) {
        this.ignoreSeriesId = ignoreSeriesId;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        // Runs on the subscribing thread; a proxy exception leaves subscribe and reaches the
        // subscriber as onError instead of onComplete.
        DataSource<BaseContentItem> data = homeProxy.getTvSeriesRecommendations(ignoreSeriesId);
        if (data != null) {
            emitter.onNext(data);
        }
        emitter.onComplete();
    }
}
