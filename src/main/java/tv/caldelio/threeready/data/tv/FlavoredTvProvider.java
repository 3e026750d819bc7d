/*
 * Serves channel, playback-option, broadcast, favorite, last-seen and content-provider rows from
 * the TV SQLite database through content URIs. Each operation first matches the URI against the
 * static matcher to get a UriIDs value. A switch then picks a table or join expression, and it may
 * rewrite the selection, arguments, sort order or URI from path segments, query parameters or the
 * stored lineup setting. The result goes to the matching BaseProvider helper along with a readable
 * or writable database from the shared TvDatabase. onCreate must run before any other call,
 * because it creates that database helper, and shutdown closes it.
 */
package tv.caldelio.threeready.data.tv;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.ChannelLineupType;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Content provider for querying the TV contract tables.
 */
public class FlavoredTvProvider extends BaseProvider {

    /**
     * Maps incoming URIs to UriIDs. It is built once in the static block and shared by every
     * instance, so a contract URI must be registered there before any switch case for it can be
     * reached.
     */
    private static final UriMatcher<UriIDs> matcher;
    static {
        matcher = new UriMatcher<>("tv.caldelio.threeready.claro.tv", UriIDs.class);

        matcher.add(UriIDs.Channel, TvContract.Channel.CONTENT_URI);
        matcher.add(UriIDs.ChannelCurrentLineup, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
        matcher.add(UriIDs.ChannelRaw, TvContract.Channel.RAW_CONTENT_URI);
        matcher.add(UriIDs.ChannelById, TvContract.buildChannelByIdUri("*"));
        matcher.add(UriIDs.PlaybackOptions, TvContract.PlaybackOption.CONTENT_URI);
        matcher.add(UriIDs.PlaybackOptionsChannel, TvContract.PlaybackOption.CONTENT_URI_WITH_CHANNEL);
        matcher.add(UriIDs.Broadcast, TvContract.Broadcast.CONTENT_URI);
        matcher.add(UriIDs.BroadcastForChannels, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL, "*");
        matcher.add(UriIDs.BroadcastCachedStatus, TvContract.Broadcast.CONTENT_URI_FOR_CACHE_STATUS, "*");
        matcher.add(UriIDs.BroadcastWithChannelForceUpdate, TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL_FORCE_UPDATE, "*");
        matcher.add(UriIDs.Favorites, TvContract.Favorites.CONTENT_URI);
        matcher.add(UriIDs.LastSeen, TvContract.LastSeen.CONTENT_URI);
        matcher.add(UriIDs.ContentProvider, TvContract.ContentProvider.CONTENT_URI);
    }

    /**
     * One constant per registered URI shape. The switches in getType, query, insert, delete,
     * update and bulkInsert each handle only a subset and throw UnsupportedOperationException for
     * the rest.
     */
    enum UriIDs {
        Channel,
        ChannelCurrentLineup,
        ChannelRaw,
        ChannelById,
        PlaybackOptions,
        PlaybackOptionsChannel,
        Broadcast,
        BroadcastForChannels,
        BroadcastCachedStatus,
        BroadcastWithChannelForceUpdate,
        Favorites,
        LastSeen,
        ContentProvider
    }

    /**
     * Set in onCreate and closed in shutdown; every query and write takes its database from this
     * helper.
     */
    private TvDatabase tvDatabase;

    @Override
    public boolean onCreate() {
        // If the base provider fails to initialize, the database helper is never created and the
        // provider reports failure.
        if (!super.onCreate()) {
            return false;
        }

        tvDatabase = new TvDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only channel, playback-option, broadcast and favorites matches have a MIME type.
        // ChannelCurrentLineup, ChannelRaw, ChannelById, BroadcastWithChannelForceUpdate, LastSeen
        // and ContentProvider fall to the default and throw.
        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Channel:
                return TvContract.Channel.MIME_TYPE;
            case PlaybackOptions:
            case PlaybackOptionsChannel:
                return TvContract.PlaybackOption.MIME_TYPE;
            case Broadcast:
            case BroadcastForChannels:
            case BroadcastCachedStatus:
                return TvContract.Broadcast.MIME_TYPE;
            case Favorites:
                return TvContract.Favorites.MIME_TYPE;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;

        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Channel:
                // The inner join with playback options yields one row per option, so grouping by
                // channel_id collapses these to one row per channel. Channels with no playback
                // option drop out entirely. The left join keeps channels that are not favorites,
                // with null favorite columns.
                uri = BaseContract.withGroupBy(uri, TvContract.Channel.TABLE_NAME + ".channel_id");
                table =  TvContract.Channel.TABLE_NAME +
                        " INNER JOIN " + TvContract.PlaybackOption.TABLE_NAME + " ON ( " +
                            TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)" +
                        " LEFT JOIN " + TvContract.Favorites.TABLE_NAME + " ON (" +
                            TvContract.Favorites.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)";
                break;

            case ChannelCurrentLineup:
                // The lineup comes from the stored setting and defaults to ALL. Enum.valueOf
                // throws IllegalArgumentException if the stored text names no ChannelLineupType
                // constant.
                ChannelLineupType channelLineup = ChannelLineupType.valueOf(
                        Settings.channelLineup.get(getContext(), ChannelLineupType.ALL.name()));
                String where = null;
                String lineupSortOrder;
                // FAVORITE keeps only channels that have a favorites row and orders them by
                // favorite position. ENTITLED keeps rows with is_entitled = 1. Any other lineup
                // adds no filter, and it orders by channel number as ENTITLED does.
                switch (channelLineup) {
                    case FAVORITE:
                        where = TvContract.Favorites.TABLE_NAME + ".position IS NOT NULL";
                        lineupSortOrder = TvContract.Favorites.TABLE_NAME + ".position";
                        break;
                    case ENTITLED:
                        where = "is_entitled = 1";
                        lineupSortOrder = TvContract.Channel.TABLE_NAME + ".number";
                        break;
                    default:
                        lineupSortOrder = TvContract.Channel.TABLE_NAME + ".number";
                        break;
                }

                // The caller's sort order comes first and the lineup order is appended as a
                // tie-breaker. Blank entries are dropped and distinct removes an exact repeat,
                // e.g. caller "name" under FAVORITE gives "name," followed by the favorites
                // position column.
                sortOrder = Stream.of(sortOrder, lineupSortOrder)
                        .filter(it -> !StringUtils.isBlank(it))
                        .distinct()
                        .collect(Collectors.joining(","));

                // Each non-blank clause is parenthesized and ANDed, so a caller selection
                // "is_adult = 0" under ENTITLED becomes "(is_adult = 0) AND (is_entitled = 1)".
                // With neither clause present the result is an empty string. Caller selectionArgs
                // pass through unchanged, which works because the added clauses contain no
                // placeholders.
                selection = Stream.of(selection, where)
                        .filter(it -> !StringUtils.isBlank(it))
                        .map(it -> "(" + it + ")")
                        .collect(Collectors.joining(" AND "));

                // Same join and channel grouping as the Channel case, applied on top of the lineup
                // filter and ordering.
                uri = BaseContract.withGroupBy(uri, TvContract.Channel.TABLE_NAME + ".channel_id");
                table =  TvContract.Channel.TABLE_NAME +
                        " INNER JOIN " + TvContract.PlaybackOption.TABLE_NAME + " ON ( " +
                            TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)" +
                        " LEFT JOIN " + TvContract.Favorites.TABLE_NAME + " ON (" +
                            TvContract.Favorites.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id)";
                break;

            case ChannelRaw:
                // Unlike Channel, there is no playback-option join, so channels without options
                // are included and no grouping is needed. The caller's sort order is replaced by
                // channel number.
                table = TvContract.Channel.TABLE_NAME + " LEFT JOIN " + TvContract.Favorites.TABLE_NAME + " ON (" +
                        TvContract.Favorites.TABLE_NAME + ".channel_id = " +
                        TvContract.Channel.TABLE_NAME + ".channel_id)";
                sortOrder = TvContract.Channel.TABLE_NAME + ".number";
                break;

            case ChannelById:
                // The channel id comes from the last path segment and replaces any caller
                // selection and arguments.
                selection = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};

                table = TvContract.Channel.TABLE_NAME + " LEFT JOIN " + TvContract.Favorites.TABLE_NAME + " ON (" +
                        TvContract.Favorites.TABLE_NAME + ".channel_id = " +
                        TvContract.Channel.TABLE_NAME + ".channel_id)";
                sortOrder = TvContract.Channel.TABLE_NAME + ".number";
                break;

            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case PlaybackOptionsChannel:
                // One row per playback option, each carrying its channel's columns. The inner join
                // drops options whose channel row is missing.
                table = TvContract.PlaybackOption.TABLE_NAME +
                        " INNER JOIN " + TvContract.Channel.TABLE_NAME + " ON " +
                        TvContract.PlaybackOption.TABLE_NAME + ".channel_id = " +
                        TvContract.Channel.TABLE_NAME + ".channel_id";
                break;

            case Broadcast:
                // Broadcasts are joined to their channel, which drops broadcasts with no channel
                // row. The left join to favorites makes the favorite position available without
                // excluding non-favorite channels.
                table =
                        TvContract.Broadcast.TABLE_NAME + " INNER JOIN " + TvContract.Channel.TABLE_NAME
                                + " ON " + TvContract.Broadcast.TABLE_NAME
                                + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id "
                                + "LEFT JOIN " + TvContract.Favorites.TABLE_NAME + " ON ("
                                + TvContract.Favorites.TABLE_NAME + ".channel_id = " +
                                TvContract.Broadcast.TABLE_NAME + ".channel_id)";

                break;

            case BroadcastForChannels:
            case BroadcastWithChannelForceUpdate:
                table =
                        TvContract.Broadcast.TABLE_NAME + " INNER JOIN " + TvContract.Channel.TABLE_NAME + " ON "
                                + TvContract.Broadcast.TABLE_NAME
                                + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id";

                // The last path segment is a comma-separated id list, e.g. "a,b,c" gives three ids
                // and an IN binding sized for three placeholders. The caller's selection is
                // replaced, while the ids are appended after any caller arguments.
                String[] channelIds = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                selection = SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id", SqlUtils.Operations.IN.getValue(), channelIds.length);
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, channelIds);

                break;

            case BroadcastCachedStatus:
                // The freshness and time-window tests sit in the ON clause rather than in the
                // selection, so each requested channel still returns a row with null broadcast
                // columns when no broadcast matches. A broadcast matches when it was updated after
                // LAST_UPDATE_QUERY_PARAM and overlaps the window: with START 1000 and END 2000,
                // one running 900 to 1100 passes start < 2000 and end > 1000. Each bound goes
                // through toSqlNumber, so only a parsed long or the literal null reaches the SQL
                // text.
                table =
                        TvContract.Channel.TABLE_NAME + " LEFT JOIN " + TvContract.Broadcast.TABLE_NAME + " ON "
                                + "(" + TvContract.Broadcast.TABLE_NAME + ".channel_id = " + TvContract.Channel.TABLE_NAME + ".channel_id AND "
                                + TvContract.Broadcast.TABLE_NAME + ".last_updated > " + toSqlNumber(uri.getQueryParameter("LAST_UPDATE_QUERY_PARAM")) + " AND "
                                + TvContract.Broadcast.TABLE_NAME + ".start < " + toSqlNumber(uri.getQueryParameter("END_QUERY_PARAM")) + " AND "
                                + TvContract.Broadcast.TABLE_NAME + ".end > " + toSqlNumber(uri.getQueryParameter("START_QUERY_PARAM")) + ")";

                channelIds = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : null;
                // The GROUP BY is appended to the selection text rather than passed separately, so
                // results are grouped per channel. The arguments are exactly the channel ids, and
                // any from the caller are discarded.
                selection = SqlUtils.buildBinding(TvContract.Channel.TABLE_NAME + ".channel_id", SqlUtils.Operations.IN.getValue(), channelIds.length)
                        + " GROUP BY " + TvContract.Channel.TABLE_NAME + ".channel_id";
                selectionArgs = channelIds;
                break;

            case Favorites:
                table = TvContract.Favorites.TABLE_NAME;
                break;

            case LastSeen:
                table = TvContract.LastSeen.TABLE_NAME;
                break;

            case ContentProvider:
                table = TvContract.ContentProvider.TABLE_NAME;
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }

        // The possibly rewritten URI, selection, arguments and sort order all go to the base query
        // with a readable database.
        return super.query(uri, tvDatabase.getReadableDatabase(), table, projection, selection,
                selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;

        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;

            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;
                String channelId = uri.getLastPathSegment();
                // The channel id from the path overwrites any channel_id already in the values, so
                // the new row belongs to the channel named in the URI.
                values.put("channel_id", channelId);
                break;

            case Favorites:
                table = TvContract.Favorites.TABLE_NAME;
                break;

            case LastSeen:
                table = TvContract.LastSeen.TABLE_NAME;
                break;

            case ContentProvider:
                table = TvContract.ContentProvider.TABLE_NAME;
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }

        // A negative result from the base insert means no row was written. On success the request
        // URI itself is returned, not a URI for the new row.
        long row = super.insert(uri, tvDatabase.getWritableDatabase(), table, null, values);
        if (row < 0) {
            // No entry inserted
            return null;
        }

        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;

        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;

            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;

                String channelId = uri.getLastPathSegment();
                // The channel filter is ANDed onto the caller's selection. Its id argument is
                // appended last, so it binds to the trailing placeholder added here.
                selection = DatabaseUtils.concatenateWhere(selection, "channel_id = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{channelId});
                break;

            case Favorites:
                table = TvContract.Favorites.TABLE_NAME;
                break;

            case LastSeen:
                table = TvContract.LastSeen.TABLE_NAME;
                break;

            case ContentProvider:
                table = TvContract.ContentProvider.TABLE_NAME;
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }

        return super.delete(uri, tvDatabase.getWritableDatabase(), table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;

        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            // The id from the path replaces any caller selection, then the case falls into Channel
            // to pick the channel table. Favorites has no update case and throws.
            case ChannelById:
                selection = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                // Falls through to update the channel table.
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;

            case BroadcastForChannels:
                table = TvContract.Broadcast.TABLE_NAME;

                String channelId = uri.getLastPathSegment();
                selection = DatabaseUtils.concatenateWhere(selection,
                        "channel_id = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{channelId});

                // channel_id is also written into the values, so an update through this URI keeps
                // or sets the matched broadcasts' channel to the one in the path.
                values.put("channel_id", channelId);
                break;

            case LastSeen:
                table = TvContract.LastSeen.TABLE_NAME;
                break;

            case ContentProvider:
                table = TvContract.ContentProvider.TABLE_NAME;
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }

        return super.update(uri, tvDatabase.getWritableDatabase(), table, values, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table;

        UriIDs id = matcher.matchEnum(uri);
        switch (id) {
            case Channel:
                table = TvContract.Channel.TABLE_NAME;
                break;

            case PlaybackOptions:
                table = TvContract.PlaybackOption.TABLE_NAME;
                break;

            case Broadcast:
                table = TvContract.Broadcast.TABLE_NAME;
                break;

            case BroadcastForChannels:
                // Replace-and-insert for broadcasts of several channels. The "replace" parameter
                // is a selection that is extended only when START_QUERY_PARAM and END_QUERY_PARAM
                // are both present. Otherwise it is passed as given, possibly null, with no
                // channel arguments.
                SQLiteDatabase db = tvDatabase.getWritableDatabase();
                String table_name = TvContract.Broadcast.TABLE_NAME;
                String selection = uri.getQueryParameter("replace");
                String startTimeString = uri.getQueryParameter("START_QUERY_PARAM");
                String endTimeString = uri.getQueryParameter("END_QUERY_PARAM");
                String[] channelIds = null;
                if (!TextUtils.isEmpty(selection) && startTimeString != null && endTimeString != null) {
                    // Both bounds must parse as long, or NumberFormatException escapes. Example:
                    // replace "is_live = 0", start 1000, end 2000 and path "a,b" give is_live = 0
                    // AND start < 2000 AND end > 1000 AND an IN binding for two ids, selecting
                    // rows of those channels that overlap the window.
                    long startTime = Long.parseLong(startTimeString);
                    long endTime = Long.parseLong(endTimeString);
                    // A missing last segment gives an empty id array and therefore an IN binding
                    // sized for zero ids.
                    channelIds = uri.getLastPathSegment() != null ? uri.getLastPathSegment().split(",") : ArrayUtils.EMPTY_STRING;
                    selection += " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + endTime
                            + " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + startTime + " AND "
                            + SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id", SqlUtils.Operations.IN.getValue(), channelIds.length);
                }

                // The base call receives the generic with-channel URI rather than the one carrying
                // the id list, plus the ids as arguments for the IN binding.
                uri = TvContract.Broadcast.CONTENT_URI_WITH_CHANNEL;
                return bulkInsertReplacePurge(uri, db, table_name, selection, channelIds, values);

            case Favorites:
                table = TvContract.Favorites.TABLE_NAME;
                break;

            case LastSeen:
                table = TvContract.LastSeen.TABLE_NAME;
                break;

            case ContentProvider:
                table = TvContract.ContentProvider.TABLE_NAME;
                break;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + id);
        }

        // Every other table uses the "replace" parameter unchanged as the selection, with no
        // arguments.
        String selection = uri.getQueryParameter("replace");
        return bulkInsertReplacePurge(uri, tvDatabase.getWritableDatabase(), table, selection, values);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Batch operations run against the writable database through the base provider's batch
        // handling.
        return super.applyBatch(tvDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        // Closes the helper created in onCreate.
        tvDatabase.close();
    }

    /**
     * Returns the value as a numeric SQL literal, or "null" when it is missing or not a number.
     */
    private static String toSqlNumber(String value) {
        if (value == null) {
            return "null";
        }
        try {
            // Trimming first turns " 42 " into 42. Text such as "12a", or a number outside the
            // long range, throws and becomes null. Any SQL comparison against null is unknown, so
            // that ON clause then matches no broadcast.
            return String.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return "null";
        }
    }
}
