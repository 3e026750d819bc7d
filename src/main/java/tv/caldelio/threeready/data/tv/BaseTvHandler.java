/*
 * Implements the TV data calls shared by concrete handlers by wrapping each lookup in an RxJava
 * Observable, Single or Completable that does no work until subscribed. Most channel and EPG
 * queries are delegated to dedicated observable classes given the Application. Simpler ones call
 * the cache proxy, or the remote TV proxy for series details, inside a lambda. The proxies and app
 * settings are fetched from the Components registry when the handler is constructed and are shared
 * with subclasses, which can override hooks such as getNextReplayEvent.
 */
package tv.caldelio.threeready.data.tv;

import android.app.Application;
import android.util.SparseArray;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.observable.LastPlayedChannelObservable;
import tv.caldelio.threeready.data.config.observable.LastPlayedRadioChannelObservable;
import tv.caldelio.threeready.data.tv.observable.BroadcastBookmarkObservable;
import tv.caldelio.threeready.data.tv.observable.EpgWithDummyBroadcastsObservable;
import tv.caldelio.threeready.data.tv.observable.FilteredMoviesBetweenObservable;
import tv.caldelio.threeready.data.tv.observable.FilteredSeriesBetweenObservable;
import tv.caldelio.threeready.data.tv.observable.LastPlayedTvEpisodeBookmarkObservable;
import tv.caldelio.threeready.data.tv.observable.LastSeenChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.LivePlayerDataObservable;
import tv.caldelio.threeready.data.tv.observable.NextChannelObservable;
import tv.caldelio.threeready.data.tv.observable.TvChannelIdObservable;
import tv.caldelio.threeready.data.tv.observable.TvChannelsByCategoryObservable;
import tv.caldelio.threeready.data.tv.observable.TvChannelsMapObservable;
import tv.caldelio.threeready.data.tv.observable.TvEpgChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.TvEpgCurrentLineupChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.TvGuideChannelsObservable;

/**
 * Base tv handler implementation with the common tv logic
 * shared by the concrete handlers.
 *
 */
public abstract class BaseTvHandler implements TvHandler {

    /**
     * Resolved from the Components registry during construction, so the component must be
     * registered before any handler is created; subclasses use these same instances.
     */
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    protected final TvProxy tvProxy = Components.get(TvProxy.class);

    protected final Application app;

    /**
     * Supplies the channel order limit and the query timeout; both values are read when used
     * rather than stored here.
     */
    private final AppSettings mAppSettings = Components.get(AppSettings.class);

    public BaseTvHandler(Application app) {
        this.app = app;
    }

    @Override
    public Application getApp() {
        return app;
    }

    @Override
    public Observable<SparseArray<List<TvChannel>>> getChannels() {
        return Observable.create(new TvEpgChannelsObservable(app));
    }

    @Override
    public Observable<List<TvChannel>> getTvGuideChannels() {
        return Observable.create(new TvGuideChannelsObservable(app));
    }

    @Override
    public Observable<List<TvChannel>> getEntitledChannels() {
        // Reads the entitled channels from the cache each time a subscriber attaches.
        return Observable.create(emitter -> emitter.onNext(tvCacheProxy.getEntitledChannels()));
    }

    @Override
    public Observable<Map<String, TvChannel>> getChannelsMap() {
        return Observable.create(new TvChannelsMapObservable(app));
    }

    @Override
    public Observable<DataSource<TvChannel>> getTvChannelsByCategory(String categoryId, int limit) {
        return Observable.create(new TvChannelsByCategoryObservable(app, categoryId, limit));
    }

    @Override
    public Single<TvChannel> getChannelByOrderNumber(int orderNumber) {
        return Single.create(emitter -> {
            // The maximum is read at subscription, so a changed setting applies to later
            // subscribers; it is handed to the cache together with the requested order number.
            int maxChannelOrderNumber = mAppSettings.getMaxNumberOfChannels();

            emitter.onSuccess(tvCacheProxy.getChannelByOrderNumber(orderNumber, maxChannelOrderNumber));
        });
    }

    @Override
    public Observable<TvChannel> getChannelById(String channelID) {
        return Observable.create(new TvChannelIdObservable(app, channelID));
    }

    @Override
    public Observable<AppChannelInfo> getAppChannelInfo(TvChannel channel) {
        // zip waits for one value from each of the three sources and combines them in order; e.g.
        // for channel 5, if the next and previous lookups yield channels numbered 6 and 4, the
        // info holds the package name, 5, 6 and 4.
        return Observable.zip(getAppChannelPackageId(channel.getId()), getNextChannel(channel.getId()),
                getPreviousChannel(channel.getId()),
                (packageName, nextChannel, previousChannel) -> new AppChannelInfo(
                        packageName, channel.getNumber(), nextChannel.getNumber(), previousChannel.getNumber()));
    }

    @Override
    public Observable<String> getAppChannelPackageId(String channelId) {
        return Observable.create(emitter -> {
            // Emits the cached package id and then completes, so zip in getAppChannelInfo gets
            // exactly one value from this source.
            emitter.onNext(tvCacheProxy.getAppChannelPackageId(channelId));
            emitter.onComplete();
        });
    }

    private Observable<TvChannel> getNextChannel(String channelId) {
        return getNextChannel(channelId, 1);
    }

    private Observable<TvChannel> getPreviousChannel(String channelId) {
        // The previous channel is the next channel with an offset of -1.
        return getNextChannel(channelId, -1);
    }

    /**
     * Public so callers can step by any offset, e.g. 2 for two channels ahead; the stepping itself
     * is done by NextChannelObservable.
     */
    public Observable<TvChannel> getNextChannel(String channelId, int offset) {
        return Observable.create(new NextChannelObservable(channelId, offset));
    }

    @Override
    public Observable<TvChannel> getLastPlayedChannel() {
        // If no channel is emitted within the configured number of seconds, the stream fails with
        // a timeout error instead of waiting indefinitely; the timeout is read when this method is
        // called.
        return Observable.create(new LastPlayedChannelObservable(app))
                .timeout(mAppSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Observable<TvChannel> getLastPlayedRadioChannel() {
        return Observable.create(new LastPlayedRadioChannelObservable(app))
                .timeout(mAppSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Completable addFavoriteChannel(String channelId) {
        // The cache write runs only when the Completable is subscribed, and any exception it
        // throws becomes an error signal.
        return Completable.fromAction(() -> tvCacheProxy.addToFavoriteChannel(channelId));
    }

    @Override
    public Completable removeFavoriteChannel(String channelId) {
        return Completable.fromAction(() -> tvCacheProxy.removeFromFavoriteChannel(channelId));
    }

    @Override
    public Single<Boolean> isFavoriteChannel(String channelId) {
        return Single.create(emitter -> {
            try {
                // Exceptions from the cache lookup reach the subscriber as errors.
                emitter.onSuccess(tvCacheProxy.isFavouriteChannel(channelId));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<Broadcast> getLivePlayerData(String packageId, String requestMethod) {
        return Observable.create(new LivePlayerDataObservable(app, packageId, requestMethod));
    }

    @Override
    public Observable<SparseArray<List<TvChannel>>> getCurrentLineupChannels() {
        return Observable.create(new TvEpgCurrentLineupChannelsObservable(app));
    }

    @Override
    public Observable<List<Broadcast>> getBroadcastsForChannelIntervalWithDummyData(long startTime, long endTime, long offsetStartTime, long offsetEndTime, String channelCategoryId, String channelId, String... channelIds) {
        // The time window, offsets, category and channel id list are passed to the observable,
        // which builds the broadcast list for that window.
        return Observable.create(new EpgWithDummyBroadcastsObservable(app, startTime, endTime, offsetStartTime, offsetEndTime, channelCategoryId, channelIds));
    }

    @Override
    public Observable<Bookmark<Broadcast>> getLastPlayedEpisodeBookmark(Series<Broadcast> series) {
        return Observable.create(new LastPlayedTvEpisodeBookmarkObservable(app, series));
    }

    @Override
    public Single<Broadcast> getNextReplayBroadcast(String id) {
        return Single.create(emitter -> {
            try {
                // Delegates to getNextReplayEvent, which subclasses may override, and turns an
                // IOException from it into an error signal.
                emitter.onSuccess(getNextReplayEvent(id));
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Get the next replay event.
     *
     * @param id The id of the broadcast to search for replay
     * @return The next replay event or null if there is no more.
     */
    public Broadcast getNextReplayEvent(String id) throws IOException {
        // The base version finds no replay event and returns null.
        return null;
    }

    @Override
    public Observable<CompleteSeries> getTvSeriesDetails(String seriesId) {
        return Observable.create(emitter -> {
            // Series details come from the remote TV proxy rather than the cache; one value is
            // emitted and the stream then completes.
            emitter.onNext(tvProxy.getTvSeriesDetails(seriesId));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Bookmark<Broadcast>> getBookmarkForBroadcast(Broadcast broadcast, boolean sameSeries) {
        return Observable.create(new BroadcastBookmarkObservable(app, broadcast, sameSeries));
    }

    @Override
    public Observable<DataSource<Broadcast>> getFilteredMoviesBetween(String startDate, String genre, int limit) {
        return Observable.create(new FilteredMoviesBetweenObservable(app, startDate, genre, limit));
    }

    @Override
    public Observable<DataSource<Broadcast>> getFilteredSeriesBetween(String startDate, String genre, int limit) {
        return Observable.create(new FilteredSeriesBetweenObservable(app, startDate, genre, limit));
    }

    @Override
    public Observable<DataSource<Broadcast>> getLastSeenChannelBroadcasts(int previousSeenChannelsNumber) {
        // The count tells the observable how many previously seen channels to cover.
        return Observable.create(new LastSeenChannelsObservable(app, previousSeenChannelsNumber));
    }

    @Override
    public Completable addLastSeenChannel(String channelId) {
        // Recording a seen channel happens only on subscription, like the favourite changes above.
        return Completable.fromAction(() -> tvCacheProxy.addToLastSeen(channelId));
    }

    @Override
    public Single<List<ContentProviderData>> getContentProvider(String broadcastId) {
        // Looks up providers for one broadcast id; the overload below takes a list of ids and also
        // emits a single list.
        return Single.create(emitter -> emitter.onSuccess(tvCacheProxy.getContentProvider(broadcastId)));
    }

    @Override
    public Single<List<ContentProviderData>> getContentProvider(List<String> broadcastIds) {
        return Single.create(emitter -> emitter.onSuccess(tvCacheProxy.getContentProvider(broadcastIds)));
    }
}
