/*
 * Keeps an in-memory map from channel id to TvChannel. The map is filled by a
 * ChannelCacheObservable subscribed once in the constructor and read through getChannel.
 */
package tv.caldelio.threeready.data.claro.tv.retrofit;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.observable.ChannelCacheObservable;

/**
 * Memory cache for claro tv channels.
 */
public class ClaroTvChannelCache {

    private static final String TAG = ClaroTvChannelCache.class.getName();

    /**
     * A ConcurrentHashMap, so getChannel can run on any thread while updates are applied on the
     * main thread.
     */
    private final Map<String, TvChannel> channelMap = new ConcurrentHashMap<>();

    public ClaroTvChannelCache(Application app) {
        //Create a cache of the channels, replaced on every update.
        Observable.create(new ChannelCacheObservable(app))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelMap -> {
                    // Putting new entries first and then retaining only the new keys replaces the
                    // contents without clearing the map, which would leave lookups briefly empty.
                    this.channelMap.putAll(channelMap);
                    this.channelMap.keySet().retainAll(channelMap.keySet());

                    Log.d(TAG, "Channel memory cache updated. Channels loaded: " + this.channelMap.size());
                }, throwable -> Log.e(TAG, "Could not load channels.", throwable));
    }

    /**
     * Returns null before the first update arrives, or for an id that is not in the latest channel
     * set.
     */
    public TvChannel getChannel(String channelId) {
        return channelMap.get(channelId);
    }
}
