package tv.caldelio.threeready.api.tv;

import android.app.Application;
import android.util.SparseArray;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Interface for providing TV channels.
 */
public interface TvHandler extends Component {


    //region Channels

    /**
     * Add a TV channel to the list of favorite channels.
     *
     * @param channelId Id of the channel.
     */
    Completable addFavoriteChannel(String channelId);

    /**
     * Remove a TV channel from the list of favorites.
     *
     * @param channelId Id of the channel.
     */
    Completable removeFavoriteChannel(String channelId);

    /**
     * Check if channel is set as favorite.
     *
     * @param channelId Id of the channel.
     */
    Single<Boolean> isFavoriteChannel(String channelId);

    /**
     * Get channel for a given channel id.
     *
     * @param channelId Id of the channel.
     */
    Observable<TvChannel> getChannelById(String channelId);

    /**
     * Get the channel associated with a given number.
     * @param channelNumber The number of the channel to get.
     * @return The channel associated with the given number or null.
     */
    Single<TvChannel> getChannelByOrderNumber(int channelNumber);

    /**
     * Checks if the user has the rent available for the channel or not.
     * @param channelId The id for which to check the content rights.
     * @return Single object with the value.
     */
    Single<Boolean> getChannelContentRights(String channelId);

    /**
     * Get the last played tv channel.
     */
    Observable<TvChannel> getLastPlayedChannel();

    /**
     * Get the last played radio channel.
     */
    Observable<TvChannel> getLastPlayedRadioChannel();

    /**
     * Add the given tv channel to the list of last played channels.
     * @param channelId The channel to store.
     */
    Completable addLastSeenChannel(String channelId);

    //endregion

    //region Broadcasts

    /**
     * Epg broadcasts for the given channel in time range.
     * @param nowPlaying The channel for which to get the broadcasts.
     * @param broadcasts The broadcasts for the data source.
     * @param fromUtcMillis The start epg grid time range.
     * @param toUtcMillis The end epg grid time range.
     */
    ObservableOnSubscribe<List<Broadcast>> getEpgGridBroadcasts(TvChannel nowPlaying, List<Broadcast> broadcasts,
                                                                long fromUtcMillis, long toUtcMillis);

    /**
     * Get the broadcasts of the given channels for the given time range.
     *
     * @param fromUtcMillis        The start of the broadcast time range.
     * @param toUtcMillis          The end of the broadcast time range.
     * @param maxPastOverlapLength The oldest timestamp which should be present if there are broadcasts for the channel.
     * @param maxFutureOverlapLength The furthest timestamp which should be present if there are broadcasts for the channel.
     * @param contentId The id of the content for which to get the broadcast with a dummy credits data.
     * @param contentType The content type string value of the content.
     * @param channelIds The channels for which to get the broadcasts.
     */
    Observable<List<Broadcast>> getBroadcastsForChannelIntervalWithDummyData(
            long fromUtcMillis, long toUtcMillis, long maxPastOverlapLength,
            long maxFutureOverlapLength, String contentId, String contentType, String... channelIds);

    /**
     * Get broadcast details for the given broadcast id.
     *
     * @param broadcastId           Id of the broadcast.
     * @return CompleteBroadcast object for the given broadcast.
     */
    Observable<CompleteBroadcast> getBroadcastDetails(String broadcastId);

    /**
     * Get all broadcast persons for the given broadcast id.
     *
     * @param broadcastId           Id of the broadcast.
     */
    Observable<List<Cast>> getBroadcastPersonsById(String broadcastId);

    /**
     * Get bookmark for a broadcast.
     *
     * @param broadcast the broadcast to look for the bookmark
     * @param autofill true if an empty bookmark is needed otherwise will return null if there is no bookmark for the given broadcast
     * @return observable which will hold the related episode bookmark
     */
    Observable<Bookmark<Broadcast>> getBookmarkForBroadcast(Broadcast broadcast, boolean autofill);

    /**
     * Fetches the TV series details.
     *
     * @param seriesId Id of the TV series to fetch the details of.
     */
    Observable<CompleteSeries> getTvSeriesDetails(String seriesId);

    /**
     * Get the bookmark of the last played episode for a given TV series.
     *
     * @param series For which the bookmark should be searched for.
     */
    Observable<Bookmark<Broadcast>> getLastPlayedEpisodeBookmark(Series<Broadcast> series);

    /**
     * Get the live player data associated with the given channel.
     * @param channelId The channel id for which to get player details.
     */
    Observable<Broadcast> getLivePlayerData(String channelId, String dummyBroadcastId);

    /**
     * Get the next broadcast to replay on the given channel.
     * @param channelId The id of the channel for which to get the next broadcast.
     */
    Single<Broadcast> getNextReplayBroadcast(String channelId);

    /**
     * Get all broadcast belonging to the same series as the provided one and inside the from-utc milliseconds interval.
     * @param from Start utc milliseconds range.
     * @param to End utc milliseconds range.
     * @param broadcastId used to get series id.
     */
    Observable<DataSource<Broadcast>> getFilteredSeriesBetween(String from, String to, int broadcastId);

    /**
     * Get all movies broadcast inside the from-utc milliseconds interval.
     * @param from Start utc milliseconds range.
     * @param to End utc milliseconds range.
     * @param broadcastId used to get genre.
     */
    Observable<DataSource<Broadcast>> getFilteredMoviesBetween(String from, String to, int broadcastId);

    /**
     * Get all broadcast belonging to the last seen channel.
     *
     * @param broadcastId used to remove the last item played
     */
    Observable<DataSource<Broadcast>> getLastSeenChannelBroadcasts(int broadcastId);

    /**
     * Get the channels of the given category.
     *
     * @param categoryId Id of the category.
     * @param broadcastId used to remove the last item played
     */
    Observable<DataSource<TvChannel>> getTvChannelsByCategory(String categoryId, int broadcastId);

    /**
     * Get all channels filtered by the current selected package.
     *
     * @return observable of List with TV channels
     */
    Observable<List<TvChannel>> getEntitledChannels();

    /*
     * Get all channels for EPG grid.
     */
    Observable<List<TvChannel>> getTvGuideChannels();

    /**
     * Get all currently entitled channels grouped.
     */
    Observable<SparseArray<List<TvChannel>>> getChannels();

    /**
     * Get all currently available channels grouped.
     */
    Observable<SparseArray<List<TvChannel>>> getCurrentLineupChannels();

    /**
     * Get channels map.
     *
     */
    Observable<Map<String, TvChannel>> getChannelsMap();

    /**
     * Get channel for a given id from memory cache.
     *
     * @param channelId Id of the channel.
     */
    TvChannel getChannelFromMemoryCache(String channelId);


    /**
     * Get the app specific info for the given app channel.
     *
     * @return  An {@link Observable} emitting an event with the app
     *  specific info for the given app channel.
     */
    Observable<AppChannelInfo> getAppChannelInfo(TvChannel tvChannel);

    /**
     * Returns the android instance.
     */
    Application getApp();

    /**
     * Get the app channel package id for the given id.
     *
     * @param id Id of the channel to get the package id for.
     */
    Observable<String> getAppChannelPackageId(String id);

    /**
     * Gets a content provider from db.
     * @param providerId The id of the provider to get.
     */
    Single<List<ContentProviderData>> getContentProvider(String providerId);

    /**
     * Gets a content provider from db.
     * @param providerIds The ids of the providers to get.
     * @return List of providers which where found in the db.
     */
    Single<List<ContentProviderData>> getContentProvider(List<String> providerIds);
    //endregion
}
