/*
 * Single-shot observable: on subscribe it asks the HomeProxy for the tv series of the given
 * category on the subscribing thread, emits the result when it is not null and then completes.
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
 * Emits the tv series of a category once, then completes. A proxy that has no such data (null) only completes.
 */
public class TvSeriesObservable implements ObservableOnSubscribe<DataSource<BaseContentItem>> {

    /**
     * Resolved from Components when the instance is created, not when it is subscribed.
     */
    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    private final String categoryId;

    public TvSeriesObservable(Context context, String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        // An exception thrown by the proxy leaves subscribe and reaches the subscriber as onError
        // instead of onComplete.
        DataSource<BaseContentItem> data = homeProxy.getCategoryTvSeries(categoryId);
        if (data != null) {
            emitter.onNext(data);
        }
        emitter.onComplete();
    }
}
