/*
 * Emits the cached channel for one id when subscribed, and again whenever the channel content URI
 * reports a change. The base class provides the context and the observer registration, and calls
 * onChange on each notification.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class TvChannelIdObservable extends BaseContentObservableOnSubscribe<TvChannel> {
    static final String TAG = LogTag.makeTag(TvChannelIdObservable.class);

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;

    public TvChannelIdObservable(Context context, String channelId) {
        super(context);
        this.channelId = channelId;
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<TvChannel> emitter) {
        // Only an exact match with the channel content URI reloads. Any other URI passed in is
        // ignored.
        if (TvContract.Channel.CONTENT_URI.equals(uri)) {
            emitData(emitter);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<TvChannel> emitter) throws Exception {
        super.subscribe(emitter);
        // The first value is emitted before the observer is registered, so a change that happens
        // in between is not seen.
        emitData(emitter);
        registerObserver(context, TvContract.Channel.CONTENT_URI);
    }

    private void emitData(ObservableEmitter<TvChannel> emitter) {
        TvChannel channel = tvCacheProxy.getChannel(channelId);
        // RxJava 2 rejects null in onNext, so a missing channel is only logged. The stream stays
        // open and emits nothing until a later change finds the channel.
        if (channel != null) {
            emitter.onNext(channel);
        } else {
            Log.w(TAG, "No channel retrieved with id[" + channelId + "]");
        }
    }
}
