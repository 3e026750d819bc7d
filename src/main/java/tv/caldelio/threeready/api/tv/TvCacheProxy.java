package tv.caldelio.threeready.api.tv;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Local store for channels, favorites, last seen channels, broadcasts, entitlements and content
 * providers. getChannel reads the database, while getChannelFromMemoryCache only looks in memory,
 * and either can return null for an unknown id. The int contentType arguments restrict which
 * channel content types may be returned. getChannelPlaybackOptions never returns null, so callers
 * can iterate its result directly. saveRangeBroadcasts records the from and to range together with
 * the broadcasts. detectBroadcastGapsInDB returns true when that interval has no cache for the
 * channels, so true means the data must be fetched. getContentProvider with a list may return
 * fewer entries than ids were passed, and callers compare the sizes to find providers missing from
 * the database. validateLastPlayedChannel clears the stored last played values when the channel
 * has the wrong type or is absent from the database. addToLastSeen both updates the channel's
 * timestamp and moves it forward in the last seen order.
 */
public interface TvCacheProxy extends Component {

    // Channel methods

    /**
     * Add the channel to the database.
     * @param channels The channels to add.
     */
    void saveTvChannels(List<? extends TvChannel> channels);

    /**
     * Get the channel with the given id.
     *
     * @param id The id of the channel to get from db.
     * @return The channel from db or null if no channel stored with the given id.
     */
    @Nullable
    TvChannel getChannel(String id);

    /**
     * Get the channel with the given id from the memory cache.
     *
     * @param id The id of the channel to get.
     * @return The cached channel or null if no channel cached with the given id.
     */
    @Nullable
    TvChannel getChannelFromMemoryCache(String id);

    /**
     * Get the entitled channels of the current user.
     * @return The list of channels of the active package.
     */
    List<TvChannel> getEntitledChannels();

    /**
     * Get the IDs of the entitled channels of the current user.
     * @return The list of channel IDs of the active package.
     */
    List<String> getEntitledChannelIds();

    /**
     * Get the channel associated with the given channel number.
     * @param orderNumber The channel number for which to get the channel.
     * @param contentType The allowed channel content type.
     * @return The channel associated with the given channel number fom the given channel component.
     */
    @Nullable
    TvChannel getChannelByOrderNumber(int orderNumber, int contentType);

    /**
     * Get the channels associated with the given IDs.
     * @param channelList The list of channel ID.
     * @param contentType The allowed channel content type.
     * @return The list of channels with the given IDs from db.
     */
    List<TvChannel> getChannels(List<String> channelList, int contentType);

    /**
     * Get the channels for the given uri.
     * @return The list of stored channels.
     */
    List<TvChannel> getChannels(Uri uri);

    /**
     * Get the channels to show in a module.
     * @param config The module config for which to get the channels.
     * @param contentType The allowed channel content type.
     * @return The list of channels for the given module.
     */
    List<TvChannel> getChannels(ModuleConfig config, int contentType);

    /**
     * Get the list of channel IDs for all the stored channels.
     * @return The array of channel IDs for all channels.
     */
    String[] getChannelIds();

    /**
     * Get a mapping of the ID and the channel.
     * @return Map of the channel ID and the channel.
     */
    Map<String, TvChannel> getChannelsMap();

    /**
     * Get the user's favourite channels.
     * @return List of favourite channels.
     */
    List<TvChannel> getFavouritesChannels(Uri uri);

    /**
     * Check if the channel is marked as favorite.
     * @param channelId The id of the channel to check.
     * @return True if the channel is set as favorite.
     */
    boolean isFavouriteChannel(String channelId);

    /**
     * Marks the given channel as a favorite.
     * @param channelId The channel to mark as favorite.
     */
    void addToFavoriteChannel(String channelId);

    /**
     * Removes the given channel from favorites.
     * @param channelId The channel to remove from favorites.
     */
    void removeFromFavoriteChannel(String channelId);

    /**
     * Get the list of IDs from last played channels.
     * @return List of last played channel IDs.
     */
    List<String> getLastSeenChannels();

    /**
     * Updates the last seen value of a channel.
     * And moves the channel ID forward on the list of last played channel ids.
     * @param channelId The id for which to update the timestamp.
     */
    void addToLastSeen(String channelId);

    /**
     * Validates the last played TV and radio channel by checking the channels type and if the channel is present in the database.
     * In case of an invalid channel the last played channel values are removed.
     */
    void validateLastPlayedChannel(CacheMethods cacheMethods, ChannelType... channelType);

    /**
     * Get the playback options for a given channel.
     *
     * @param channelId where the playback options should be searched for.
     * @param allowLive means it should return the live TV channel option
     * @param allowReplay means it should return the replay TV channel option
     * @param allowRecording means it should return the recording channel option
     * @param allowStartOver means it should return the START_OVER channel option
     *
     * @return The supported playback options for the given channel
     */
    @NonNull
    List<PlaybackOptionType> getChannelPlaybackOptions(String channelId, boolean allowLive, boolean allowReplay,
                                                       boolean allowRecording, boolean allowStartOver);

    /**
     * Get the channel logo url for the given channel id.
     * @param channelId The channel id for which to get the logo.
     * @return The Uri of the logo if there is any else null.
     */
    @Nullable
    String getChannelLogoUrl(String channelId);

    /**
     * Get the app channel package id for the given channel id.
     * @param channelId The id of the channel for which to get the package id.
     * @return The package Id of the app channel.
     */
    @Nullable
    String getAppChannelPackageId(String channelId);

    // EPG

    /**
     * Save base broadcasts of the channels.
     * @param broadcasts The list of broadcast to save.
     * @param lastUpdate The timestamp of the cache update.
     */
    void saveBaseBroadcasts(List<Broadcast> broadcasts, long lastUpdate);

    /**
     * Save the broadcast for the given channels in time range.
     * @param broadcasts The list of broadcasts to save.
     * @param lastUpdate The date of the last update.
     * @param from The start of the time range.
     * @param to The end of the time range.
     * @param channelIds The channels of the broadcasts.
     */
    void saveRangeBroadcasts(List<Broadcast> broadcasts, long lastUpdate, long from, long to, String... channelIds);

    /**
     * Detect if there is broadcast cache for the given time interval for the given channels.
     * Used to determine if broadcast cache has gap between the given timestamps.
     * @param from The start of the time interval.
     * @param to The end of the time interval.
     * @param channelIds The channels for which to check the broadcast cache.
     * @return True if no broadcast cache found for the given time interval.
     */
    boolean detectBroadcastGapsInDB(long from, long to, String... channelIds);

    /**
     * Get the broadcast which is running at the given time on a given channel.
     * @param channel The id of the channel for which to get the broadcast.
     * @param time The time for which to get the broadcast.
     */
    Broadcast getBroadcast(String channel, long time);

    /**
     * Get the broadcasts for a given series which belongs to the given channel.
     * @param from The start of the time interval.
     * @param to The end of the time interval.
     * @param seriesId The id of the series for which to get the broadcasts.
     * @param channelId The id of the channel for which to get the broadcasts.
     * @return The broadcasts of the broadcasts for the given series from the given channel.
     */
    DataSource<Broadcast> getBroadcastEpisodesForSeries(Long from, Long to, int limit, String seriesId, String channelId);

    /**
     * Get the movie broadcasts of the given genre inside the time interval.
     * @param from The start of the time interval.
     * @param to The end of the time interval.
     * @param genre The genre the movies must have.
     * @param excludeProgramId The program id to leave out.
     */
    DataSource<Broadcast> getBroadcastMoviesForGenre(Long from, Long to, int limit, String genre, String excludeProgramId);

    /**
     * Get the broadcasts of the given channel from the given start till end.
     * @param channelId The id of the channel for which to get the broadcasts.
     * @param from The start time interval.
     * @param to The end time interval.
     * @return The broadcasts of the channel in the given interval.
     */
    List<Broadcast> getChannelBroadcasts(String channelId, long from, long to);

    /**
     * Get the active broadcasts for the given channels.
     * @param config The module config for which to get the broadcasts.
     * @return List of now-broadcasts for the given channel.
     */
    List<Broadcast> getNowBroadcasts(ModuleConfig config, int startIndex, int items);

    /**
     * Get the broadcasts which are running now on the given channels.
     * @param channelIds The ids of the channels for which to get the programs.
     * @return List of broadcasts which are running now on the given channels.
     */
    List<Broadcast> getNowBroadcasts(String... channelIds);

    /**
     * Get the next broadcasts for the given channels.
     * @param config The module config for which to get the broadcasts.
     * @return List of next broadcasts for the given channel.
     */
    List<Broadcast> getNextBroadcasts(ModuleConfig config, int startIndex, int items);

    /**
     * Update the channel entitlements.
     * @param channelEntitlements entitlement data to store
     */
    void updateChannelEntitlements(Map<String, ChannelEntitlementType> channelEntitlements);

    /**
     * Update the content providers.
     * @param providers The providers to save.
     */
    void updateContentProviders(List<ContentProviderData> providers);

    /**
     * Get the content providers from the db.
     * @param providerId The id of the provider to get from db.
     * @return The providers stored with the given id.
     */
    List<ContentProviderData> getContentProvider(String providerId);

    /**
     * Get the content providers from the db.
     * @param providerIds The ids of the provider to get from db.
     * @return The client needs to check if the return value has the same size as the input parameter,
     *         since if it does not, then there are missing providers from the db.
     */
    List<ContentProviderData> getContentProvider(List<String> providerIds);
}
