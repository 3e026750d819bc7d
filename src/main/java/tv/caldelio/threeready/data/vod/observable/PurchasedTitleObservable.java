/*
 * Emits one page of purchased titles, picked by start and count, as a DataSource. It sends the
 * current page as soon as it is subscribed, then registers a content observer and re-queries the
 * same page each time the purchased-titles URI reports a change.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Custom observable for listening to list of purchased titles.
 */
public class PurchasedTitleObservable extends BaseContentObservableOnSubscribe<DataSource<? extends ContentItem>> {

    private final VodCacheProxy vodCacheProxy = Components.get(VodCacheProxy.class);

    private final int start, count;

    public PurchasedTitleObservable(Context context, int start, int count) {
        super(context);
        this.start = start;
        this.count = count;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<? extends ContentItem>> emitter) {
        // Notifications for any other URI are ignored, so only purchased-title changes cause a
        // re-query.
        if (uri.equals(VodContract.PurchasedTitle.CONTENT_URI)) {
            emitData(emitter);
        }
    }

    private void emitData(ObservableEmitter<DataSource<? extends ContentItem>> emitter) {
        // Always re-reads the same start/count window set at construction, so the page bounds
        // never shift.
        emitter.onNext(new DataSource<>(vodCacheProxy.queryPurchasedTitles(start, count)));
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<? extends ContentItem>> emitter) throws Exception {
        // The base subscribe runs before any onNext or observer registration.
        super.subscribe(emitter);

        // Sends the current contents at once, so subscribers get data before any change
        // notification arrives.
        emitter.onNext(new DataSource<>(vodCacheProxy.queryPurchasedTitles(start, count)));

        registerObserver(context, VodContract.PurchasedTitle.CONTENT_URI);
    }
}
