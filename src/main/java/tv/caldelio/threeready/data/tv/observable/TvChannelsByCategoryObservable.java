/*
 * Emits up to a set number of channels that belong to one home category, wrapped in a DataSource.
 * The category's channel ids are fetched from the home proxy on first use and kept in a list. On
 * every emission they are turned into channels through the cache proxy. Changes to the lineup,
 * channel, favourites or settings URIs cause a new emission.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public class TvChannelsByCategoryObservable extends BaseContentObservableOnSubscribe<DataSource<TvChannel>> {
    public static final String TAG = LogTag.makeTag(TvChannelsByCategoryObservable.class);

    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    /**
     * Channel ids which are available in the current category.
     */
    private final List<String> channelIds = new ArrayList<>();

    /**
     * Number of channels to load.
     */
    private final int count;

    /**
     * Id of the category for which the channel are collected for.
     */
    private final String categoryId;

    public TvChannelsByCategoryObservable(Context context, String categoryId, int count) {
        super(context);

        this.count = count;
        this.categoryId = categoryId;
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<DataSource<TvChannel>> emitter) {
        // Only these four URIs reload, and they match the four registered in subscribe. Adding a
        // registration without adding it here would have no effect.
        if (TvContract.Channel.CURRENT_LINEUP_CONTENT_URI.equals(uri)
                || TvContract.Channel.CONTENT_URI.equals(uri)
                || TvContract.Favorites.CONTENT_URI.equals(uri)
                || ConfigContract.Settings.CONTENT_URI.equals(uri)) {
            emitData(emitter);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);
        // The first emission comes before the observers are registered.
        emitData(emitter);

        registerObserver(context, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
        registerObserver(context, TvContract.Channel.CONTENT_URI);
        registerObserver(context, TvContract.Favorites.CONTENT_URI);
        registerObserver(context, ConfigContract.Settings.CONTENT_URI);
    }

    private void emitData(ObservableEmitter<DataSource<TvChannel>> emitter) {
        try {
            // The ids are fetched once and then reused, so later changes re-query the channels but
            // not the category membership. If the category came back empty, every emission asks
            // the home proxy again.
            if (channelIds.isEmpty()) {
                initCategoryContent();
            }

            // Both the cached ids and the count limit go to the cache proxy, which builds the
            // channel list.
            emitter.onNext(new DataSource<>(tvCacheProxy.getChannels(channelIds, count)));
        } catch (Exception e) {
            Log.e(TAG, "Failed to get tv channels for category[" + categoryId + "]", e);
            emitter.onError(e);
        }
    }

    /**
     * Initialize the category content based on the given category id.
     */
    private void initCategoryContent() throws IOException {
        // Clearing first means the list never holds duplicate ids, even if this is called while
        // the list is not empty.
        channelIds.clear();
        channelIds.addAll(homeProxy.getChannelsIdsByCategory(categoryId));
    }

}
