/*
 * Emits the cache proxy's map of channels when subscribed, and again on each change notification.
 * The only URI registered here is the channel content URI.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class TvChannelsMapObservable extends BaseContentObservableOnSubscribe<Map<String, TvChannel>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvChannelsMapObservable(Context context) {
        super(context);
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<Map<String, TvChannel>> emitter) {
        // No URI filter is applied, so every notification this instance receives triggers a full
        // reload of the map.
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);
        // The map is emitted first, and the observer is registered afterwards.
        emitData(emitter);

        registerObserver(context, TvContract.Channel.CONTENT_URI);
    }

    private void emitData(ObservableEmitter<Map<String, TvChannel>> emitter) {
        emitter.onNext(tvCacheProxy.getChannelsMap());
    }
}
