/*
 * Emits a SparseArray that holds two channel lists, queried from the source URI given by
 * getContentUri. Key 0 holds the favourite channels and key 1 holds all channels. Subclasses
 * override only that URI. The observers are always registered on the channel and playback option
 * URIs, whatever source is queried.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Emits the favourite channels at key 0 and all channels at key 1 for the content uri.
 */
public class TvEpgCurrentLineupChannelsObservable
        extends BaseContentObservableOnSubscribe<SparseArray<List<TvChannel>>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public TvEpgCurrentLineupChannelsObservable(Context context) {
        super(context);
    }

    /**
     * Subclasses override this to change the queried source.
     */
    protected Uri getContentUri() {
        // Used only for the cache queries in emitData. It does not affect which URIs are observed.
        return TvContract.Channel.CURRENT_LINEUP_CONTENT_URI;
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<SparseArray<List<TvChannel>>> emitter) {
        // Any change of the observed channel or playback option uris reloads.
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<SparseArray<List<TvChannel>>> emitter) throws Exception {
        super.subscribe(emitter);

        // Registration happens before the first emission, so a change made while that first load
        // runs still causes a reload.
        registerObserver(context, TvContract.Channel.CONTENT_URI);
        registerObserver(context, TvContract.PlaybackOption.CONTENT_URI);

        emitData(emitter);
    }

    private void emitData(ObservableEmitter<SparseArray<List<TvChannel>>> emitter) {
        // A new array is built on every emission, so a value already emitted is never changed
        // afterwards.
        SparseArray<List<TvChannel>> channelsList = new SparseArray<>();

        List<TvChannel> favouritesChannels = tvCacheProxy.getFavouritesChannels(getContentUri());
        List<TvChannel> channels = tvCacheProxy.getChannels(getContentUri());

        // Subscribers rely on these fixed keys, 0 for favourites and 1 for all channels.
        channelsList.put(0, favouritesChannels);
        channelsList.put(1, channels);

        emitter.onNext(channelsList);
    }
}
