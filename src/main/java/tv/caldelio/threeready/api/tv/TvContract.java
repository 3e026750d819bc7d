package tv.caldelio.threeready.api.tv;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import tv.caldelio.threeready.api.generic.BaseContract;

public class TvContract {
    /**
     * Every URI below shares this content authority. A provider must be registered under the same
     * authority for them to resolve.
     */
    static final Uri BASE_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.tv")
            .build();

    public interface Channel {

        /**
         * PATH equals the table name, so the URI segment and the table stay in step.
         */
        String TABLE_NAME = BaseContract.tableName(Channel.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Channel.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        // Returns the current lineup list of the user.
        Uri CURRENT_LINEUP_CONTENT_URI =
                Uri.withAppendedPath(CONTENT_URI, "currentLineup");

        // Return the list of channels without lineup.
        Uri RAW_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "raw");
    }

    public interface PlaybackOption {
        String TABLE_NAME = BaseContract.tableName(PlaybackOption.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(PlaybackOption.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /**
         * Built on BASE_URI rather than on CONTENT_URI, so this path does not start with the table
         * path.
         */
        Uri CONTENT_URI_WITH_CHANNEL = Uri.withAppendedPath(BASE_URI,
                "channel_playback_options");

        /**
         * Also built directly on BASE_URI, which gives it a path separate from the playback option
         * table.
         */
        Uri CONTENT_URI_REPLACE = Uri.withAppendedPath(BASE_URI,
                "playback_options_replace");
    }

    public interface Broadcast {
        String TABLE_NAME = BaseContract.tableName(Broadcast.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Broadcast.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        // Returns the broadcast for all channels specified in the uri path time range given as get param.
        Uri CONTENT_URI_WITH_CHANNEL = Uri.withAppendedPath(BASE_URI,
                "channel_broadcast");

        /**
         * Built on BASE_URI like the other broadcast query paths. buildBroadcastForCacheStatusUri
         * adds the channels and time range to it.
         */
        Uri CONTENT_URI_FOR_CACHE_STATUS = Uri.withAppendedPath(BASE_URI,
                "broadcast_cache_status");

        // Returns the broadcast for all channels specified in the uri path time range given as get param and forces the update from epg server.
        Uri CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE = Uri.withAppendedPath(BASE_URI,
                "channel_broadcast_force_update");
    }

    public interface Favorites {
        String TABLE_NAME = BaseContract.tableName(Favorites.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Favorites.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface LastSeen {
        String TABLE_NAME = BaseContract.tableName(LastSeen.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(LastSeen.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface ContentProvider {
        String TABLE_NAME = BaseContract.tableName(ContentProvider.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(ContentProvider.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * @return Uri that references channel with given id.
     * @param channelId Id of the channel
     */
    public static Uri buildChannelByIdUri(String channelId) {
        // The id is appended as already encoded and is not escaped, so it must be a valid single
        // path segment.
        return Channel.CONTENT_URI.buildUpon().appendEncodedPath(channelId).build();
    }

    /**
     * Returns a Uri that references the broadcasts for the given channelId.
     *
     * @return Uri that references broadcasts for the given channelId
     * @param channelIds the channel of a requested broadcast
     */
    public static Uri buildBroadcastUriForChannel(String... channelIds) {
        // All ids go into one comma separated segment; for example, ("a", "b") gives
        // .../channel_broadcast/a,b.
        return Uri.withAppendedPath(Broadcast.CONTENT_URI_WITH_CHANNEL, TextUtils.join(",", channelIds));
    }

    /**
     * Returns a Uri that references the broadcasts for the given channelId.
     *
     * @return Uri that references broadcasts for the given channelId
     * @param fromUtcMillis for broadcasts after this moment.
     * @param toUtcMillis for broadcasts before this moment.
     * @param channelIds the channel of a requested broadcast.
     */
    public static Uri buildBroadcastUriForChannel(long fromUtcMillis, long toUtcMillis, String... channelIds) {
        Uri.Builder builder = Broadcast.CONTENT_URI_WITH_CHANNEL.buildUpon();
        // The channel segment is optional. With null or no ids, the URI carries only the time
        // range.
        if (channelIds != null && channelIds.length > 0) {
            builder.appendEncodedPath(TextUtils.join(",", channelIds));
        }
        // The query keys are these literal names, which the reading side has to match. For
        // example, 1000 to 2000 for "a" gives
        // .../channel_broadcast/a?START_QUERY_PARAM=1000&END_QUERY_PARAM=2000.
        builder.appendQueryParameter("START_QUERY_PARAM", String.valueOf(fromUtcMillis));
        builder.appendQueryParameter("END_QUERY_PARAM", String.valueOf(toUtcMillis));
        return builder.build();
    }

    /**
     * Returns a Uri that references the broadcasts for the given channelId.
     * The aim of this uri is to check the status of broadcast caches for the given channel and given time.
     *
     * @return Uri that references broadcasts for the given channelId.
     * @param updateLastUpdate the timestamp of the last update.
     * @param fromUtcMillis for broadcasts after this moment.
     * @param toUtcMillis for broadcasts before this moment.
     * @param channelIds the channels of a broadcasts to check.
     */
    public static Uri buildBroadcastForCacheStatusUri(long updateLastUpdate, long fromUtcMillis, long toUtcMillis, String... channelIds) {
        Uri.Builder builder = Broadcast.CONTENT_URI_FOR_CACHE_STATUS.buildUpon();
        // With null or no ids, the cache status URI has no channel segment.
        if (channelIds != null && channelIds.length > 0) {
            builder.appendEncodedPath(TextUtils.join(",", channelIds));
        }
        // The last update timestamp goes first, followed by the same start and end keys that the
        // broadcast URI uses.
        builder.appendQueryParameter("LAST_UPDATE_QUERY_PARAM", String.valueOf(updateLastUpdate));
        builder.appendQueryParameter("START_QUERY_PARAM", String.valueOf(fromUtcMillis));
        builder.appendQueryParameter("END_QUERY_PARAM", String.valueOf(toUtcMillis));
        return builder.build();
    }
}
