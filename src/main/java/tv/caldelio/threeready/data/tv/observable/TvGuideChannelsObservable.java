/*
 * Emits the channels of the current lineup, read from the cache proxy, when subscribed. It emits
 * them again when either the current-lineup URI or the channel content URI changes. The cache
 * proxy field is protected, so subclasses can reach it.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class TvGuideChannelsObservable extends BaseContentObservableOnSubscribe<List<TvChannel>> {

    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvGuideChannelsObservable(Context context) {
        super(context);
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<List<TvChannel>> emitter) {
        // Each of these URIs is also registered in subscribe. Notifications for any other URI are
        // ignored.
        if (TvContract.Channel.CURRENT_LINEUP_CONTENT_URI.equals(uri)
                || TvContract.Channel.CONTENT_URI.equals(uri)) {
            emitData(emitter);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<List<TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);

        emitData(emitter);

        registerObserver(context, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
        registerObserver(context, TvContract.Channel.CONTENT_URI);
    }

    private void emitData(ObservableEmitter<List<TvChannel>> emitter) {
        // The query always uses the current-lineup URI, even when the change came from the general
        // channel URI.
        emitter.onNext(tvCacheProxy.getChannels(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI));
    }

}
