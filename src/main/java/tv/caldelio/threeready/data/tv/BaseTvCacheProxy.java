/*
 * Caches TV data from the backend in content provider tables and reads it back through
 * ContentResolver queries built from SQL selection, argument and sort strings. Channels, playback
 * options, broadcasts and content providers are written by turning models into ContentValues
 * stamped with a time and handing them to SqlUtils bulk calls. Reads open a cursor, convert it
 * with ChannelProjection or BroadcastProjection, and close it in a finally block or
 * try-with-resources. Per-user state is kept as favourite positions and a last-seen list keyed by
 * the user id from Settings. Queries driven by a ModuleConfig build their filter and sort
 * fragments through private helpers. All cached state lives in the provider; the instance holds
 * only the Application used to reach the resolver.
 */
package tv.caldelio.threeready.data.tv;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.ChannelEntitlementType;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.projections.BroadcastProjection;
import tv.caldelio.threeready.data.tv.projections.ChannelProjection;

/**
 * Base implementation for proxies for cached TV data coming from the backend
 */
public abstract class BaseTvCacheProxy implements TvCacheProxy {
    /**
     * Log tag shared by all messages from this class.
     */
    private static final String TAG = LogTag.makeTag(BaseTvCacheProxy.class);

    /**
     * Source of the ContentResolver and the context passed to Settings and CacheMethods; every
     * method reaches the provider through it.
     */
    protected final Application app;

    /**
     * Subclasses supply the Application; nothing is queried until a method is called.
     */
    public BaseTvCacheProxy(Application app) {
        this.app = app;
    }

    /**
     * Writes channel rows and one playback option row per channel, both stamped with the same now.
     * Two separate bulk replaces run: channels first, then playback options.
     */
    @Override
    public void saveTvChannels(List<? extends TvChannel> channelList) {
        // Nano time is used only for the timing logs; now, in millis, is the value written to the
        // rows.
        long containerStart = System.nanoTime();
        long now = System.currentTimeMillis();
        List<ContentValues> channelValues = new ArrayList<>();
        List<ContentValues> playbackOptionValues = new ArrayList<>();

        // For each channel, builds its own row plus a matching playback option row.
        for (TvChannel channel : channelList) {
            channelValues.add(channel.toContentValues(now));

            ContentValues playbackOptionValue = new ContentValues();
            playbackOptionValue.put("channel_id", channel.getId());
            // App channels get the App playback type and every other type gets Ott; the enum
            // ordinal is what is stored, so reordering PlaybackOptionType changes the meaning of
            // rows already saved.
            playbackOptionValue.put("playback_type", (ChannelType.APP.equals(channel.getType()) ? PlaybackOptionType.App : PlaybackOptionType.Ott).ordinal());
            playbackOptionValue.put("order_index", PlaybackOptionType.Ott.priority);
            playbackOptionValue.put("last_updated", now);
            // Only App channels carry a package id, taken from their playback data. For example,
            // an APP channel with playback data P stores package_id P, while a TV channel stores
            // an empty string.
            playbackOptionValue.put("package_id", ChannelType.APP.equals(channel.getType()) ? channel.getPlaybackData() : "");
            playbackOptionValues.add(playbackOptionValue);
        }
        Log.v(TAG, "Prepared ContentValues for [" + channelList.size() + "] TV Channels in " + TimeUtils.nanoDeltaMillis(containerStart) + " ms");

        long channelSaveStart = System.nanoTime();
        ContentResolver contentResolver = app.getContentResolver();
        // The same now that was stamped into each channel row is passed to the replace.
        SqlUtils.bulkReplace(contentResolver, TvContract.Channel.CONTENT_URI, now, channelValues);
        Log.v(TAG, "Saved [" + channelList.size() + "] TV Channels in " + TimeUtils.nanoDeltaMillis(channelSaveStart) + " ms");

        long playbackOptionSaveStart = System.nanoTime();
        // The condition for the playback option replace covers all rows stamped before this
        // save, App rows included.
        String where = TvContract.PlaybackOption.TABLE_NAME + ".last_updated<" + now;
        // Uses the explicit where-clause overload rather than the timestamp overload used for
        // channels.
        SqlUtils.bulkReplace(contentResolver, TvContract.PlaybackOption.CONTENT_URI, where, playbackOptionValues);
        Log.v(TAG, "Saved [" + playbackOptionValues.size() + "] PlaybackOptions in " + TimeUtils.nanoDeltaMillis(playbackOptionSaveStart) + " ms");
    }

    /**
     * Sets is_entitled on each channel named in the map, one update operation per entry, all sent
     * in one batch.
     */
    @Override
    public void updateChannelEntitlements(Map<String, ChannelEntitlementType> entitlements) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Map.Entry<String, ChannelEntitlementType> entitlement : entitlements.entrySet()) {
            Uri channelUri = TvContract.buildChannelByIdUri(entitlement.getKey());
            ContentValues values = new ContentValues();
            // Stores the entitlement's own numeric value, not its ordinal.
            values.put("is_entitled", entitlement.getValue().getValue());

            operations.add(ContentProviderOperation.newUpdate(channelUri)
                    .withValues(values)
                    .build());
        }

        // A failing batch is only logged; callers get no error and the stored flags may be left
        // unchanged.
        try {
            app.getContentResolver().applyBatch("tv.caldelio.threeready.claro.tv", operations);
        } catch (Exception e) {
            Log.e(TAG, "Failed to update entitlements for channels .", e);
        }
    }

    /**
     * Returns the logo URL of the channel with this id, or null when no row matches. With several
     * matches, the one with the lowest channel number wins.
     */
    @Override
    public String getChannelLogoUrl(String channelId) {
        ContentResolver contentResolver = app.getContentResolver();
        String where = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
        String[] whereArg = new String[] {channelId};
        String order = TvContract.Channel.TABLE_NAME + ".number";
        String logoUrl = null;

        Cursor cursor=null;
        try {
            cursor = contentResolver.query(TvContract.Channel.CONTENT_URI
                    , new String[]{TvContract.Channel.TABLE_NAME + ".logo_url"}
                    , where
                    , whereArg
                    , order);

            if (cursor.moveToFirst()) {
                logoUrl = cursor.getString(0);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return  logoUrl;
    }

    /**
     * Loads every channel from the raw channel URI and keys them through
     * ChannelProjection.fromCursorMap.
     */
    @Override
    public Map<String, TvChannel> getChannelsMap() {
        long queryAllChannels = System.nanoTime();
        ContentResolver contentResolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    TvContract.Channel.RAW_CONTENT_URI,
                    ChannelProjection.PROJECTION,
                    null,
                    null,
                    null);
            return ChannelProjection.fromCursorMap(cursor);
        } finally {
            // The cursor is closed and the timing logged in finally, so both happen even if the
            // query or the mapping throws.
            FileUtils.closeSafe(cursor);
            Log.v(TAG, "Queried all TvChannels in " + TimeUtils.nanoDeltaMillis(queryAllChannels) + " ms");
        }
    }

    /**
     * Finds the channel at orderNum or, failing that, the next higher number, wrapping to the
     * lowest number when none is higher.
     */
    @Override
    public TvChannel getChannelByOrderNumber(int orderNum, int maxOrderNum) {
        // When orderNum is outside of the bounds, wrap around to zero and call self
        if ((orderNum >= maxOrderNum) && (orderNum != 0)) {
            // Any orderNum at or above maxOrderNum restarts the search from 0; the orderNum != 0
            // guard stops the recursion when maxOrderNum is 0 or negative.
            return getChannelByOrderNumber(0, maxOrderNum);
        }

        ContentResolver contentResolver = app.getContentResolver();
        // Numbers at or above orderNum sort by their own value and lower ones by value + 9999, so
        // the first row is the next channel up or, if none, the lowest one. Example: channels 1,
        // 5, 9 with orderNum 6 give keys 10000, 10004, 9, so 9 is picked; with orderNum 10 the
        // keys are 10000, 10004, 10008, so 1 is picked. The wrap keeps this order only while
        // channel numbers span less than 9999.
        String order = "CASE WHEN " + TvContract.Channel.TABLE_NAME
                + ".number >= " + orderNum
                + " THEN " + TvContract.Channel.TABLE_NAME + ".number"
                + " ELSE " + TvContract.Channel.TABLE_NAME + ".number + 9999 "
                + "END ";
        // Only the first row is needed, so the query is limited to 1 on the current-lineup URI.
        Uri queryContentUri = BaseContract.withLimit(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, 1);

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(queryContentUri, ChannelProjection.PROJECTION, null, null, order);

            List<TvChannel> channelList = ChannelProjection.fromCursorList(cursor);

            return (channelList != null && channelList.size() > 0) ? channelList.get(0) : null;
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Looks up one channel by id through the by-id URI, limited to one row; returns null when
     * nothing is found.
     */
    @Override
    public TvChannel getChannel(String channelId) {
        ContentResolver contentResolver = app.getContentResolver();
        Uri baseUri = TvContract.buildChannelByIdUri(channelId);

        Uri queryUri = BaseContract.withLimit(baseUri, 1);

        Cursor cursor = null;
        try {
            cursor = contentResolver.query( queryUri, ChannelProjection.PROJECTION, null, null, null);

            List<TvChannel> channelList = ChannelProjection.fromCursorList(cursor);

            return (channelList != null && channelList.size() > 0) ? channelList.get(0) : null;
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * True when a favourites row exists for the channel; a null cursor counts as not favourite.
     */
    @Override
    public boolean isFavouriteChannel(String channelId) {
        ContentResolver contentResolver = app.getContentResolver();

        String where = TvContract.Favorites.TABLE_NAME + ".channel_id = ?";
        String[] whereArg = new String[]{String.valueOf(channelId)};
        String[] projection = { TvContract.Favorites.TABLE_NAME + ".channel_id"};

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TvContract.Favorites.CONTENT_URI, projection, where, whereArg, null);

            if (cursor == null) {
                return false;
            }

            return cursor.moveToFirst();
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Returns favourites in their stored position order; channels without a position are left out.
     * The URI must expose the favourites table for the selection to resolve.
     */
    @Override
    public List<TvChannel> getFavouritesChannels(Uri uri) {
        String where = TvContract.Favorites.TABLE_NAME + ".position IS NOT NULL";
        String order = TvContract.Favorites.TABLE_NAME + ".position";
        return queryChannels(uri, where, null, order, Integer.MAX_VALUE);
    }

    /**
     * Returns every channel flagged is_entitled = 1 in provider order, with no channel-type
     * restriction.
     */
    @Override
    public List<TvChannel> getEntitledChannels() {
        String where = "is_entitled = 1";
        return queryChannels(TvContract.Channel.CONTENT_URI, where, null, null, Integer.MAX_VALUE);
    }

    /**
     * Returns all channels at the given URI sorted by channel number.
     */
    @Override
    public List<TvChannel> getChannels(Uri channelUri) {
        String order = TvContract.Channel.TABLE_NAME + ".number";
        return queryChannels(channelUri, null, null, order, Integer.MAX_VALUE);
    }

    /**
     * Builds an IN clause with one placeholder per id and binds the ids in the same order. Results
     * come from the current lineup, sorted by number and capped at limit.
     */
    @Override
    public List<TvChannel> getChannels(List<String> channelIds, int limit) {
        String where = SqlUtils.buildBinding(TvContract.Channel.TABLE_NAME + ".channel_id"
                , SqlUtils.Operations.IN.getValue(), channelIds.size());
        String[] whereArg = channelIds.toArray(new String[]{});
        String order = TvContract.Channel.TABLE_NAME + ".number";
        return queryChannels(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, where, whereArg, order, limit);
    }

    /**
     * Shared channel query: applies the limit through the URI, runs the query with the standard
     * channel projection and converts the cursor to TvChannel models.
     */
    private List<TvChannel> queryChannels(Uri channelUri, String where, String[] whereArg, String order, int limit) {
        ContentResolver contentResolver = app.getContentResolver();
        Uri uri = BaseContract.withLimit(channelUri, limit);
        List<TvChannel> channelList;

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, ChannelProjection.PROJECTION, where, whereArg, order);
            channelList = ChannelProjection.fromCursorList(cursor);
            // Logs the row count before the cursor is closed, since getCount is not available
            // afterwards.
            Log.d(TAG, "Load channels selection : " + where + ", sort oder : " + order  + ", count : " + cursor.getCount());
        } finally {
            FileUtils.closeSafe(cursor);
        }
        Log.d(TAG, "list.size:" + channelList.size());
        return channelList;
    }

    /**
     * Reads only the channel_id column of last-seen rows in the given order and returns them as
     * strings.
     */
    private List<String> queryLastSeenChannelIds(String where, String[] whereArg, String order, int limit) {
        ContentResolver contentResolver = app.getContentResolver();
        List<String> lastSeenChannelList = new ArrayList<>();
        Uri uri = BaseContract.withLimit(TvContract.LastSeen.CONTENT_URI, limit);

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri
                    , new String[]{TvContract.LastSeen.TABLE_NAME + ".channel_id",
                    TvContract.LastSeen.TABLE_NAME + ".timestamp"}
                    , where, whereArg, order);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    lastSeenChannelList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                // When there are no rows, returns the shared immutable empty list rather than the
                // mutable one built above.
                return Collections.emptyList();
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        Log.d(TAG, "list.size:" + lastSeenChannelList.size());
        return lastSeenChannelList;
    }

    /**
     * Returns the package id stored for the channel's App playback option, or an empty string when
     * none exists. Only App rows are matched, so Ott rows written by saveTvChannels are ignored.
     */
    @Override
    public String getAppChannelPackageId(String channelId) {
        Uri uri = TvContract.PlaybackOption.CONTENT_URI;
        String selection = TvContract.PlaybackOption.TABLE_NAME + ".playback_type=?"
                + " AND " + TvContract.PlaybackOption.TABLE_NAME + ".channel_id=?";
        String[] selectionArgs = new String[]{
                String.valueOf(PlaybackOptionType.App.ordinal()),
                channelId
        };

        String packageName = "";
        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(uri
                    , new String[]{"package_id"}
                    , selection
                    , selectionArgs
                    , null);
            if (cursor != null && cursor.moveToFirst()) {
                packageName = cursor.getString(0);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return packageName;
    }

    /**
     * Returns every channel id in provider order as an array sized to the cursor's row count.
     */
    @Override
    public String[] getChannelIds() {
        long queryAllChannels = System.nanoTime();
        ContentResolver contentResolver = app.getContentResolver();

        String[] projection = new String[]{TvContract.Channel.TABLE_NAME + ".channel_id"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    TvContract.Channel.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                String[] idList = new String[cursor.getCount()];
                int i = 0;

                do {
                    // The index stays inside the array because it is sized from getCount and
                    // advanced once per row.
                    idList[i++] = cursor.getString(0);
                } while (cursor.moveToNext());

                return idList;
            }
        } finally {
            FileUtils.closeSafe(cursor);
            Log.v(TAG, "Queried all TvChannel IDs in " + TimeUtils.nanoDeltaMillis(queryAllChannels) + " ms");
        }
        // Reached when the cursor is null or empty; returns the shared empty array instead of
        // null.
        return ArrayUtils.EMPTY_STRING;
    }

    /**
     * @return The list of entitled channels order by with favourites first and then non-favourites.
     * */
    @Override
    public List<String> getEntitledChannelIds() {
        // Two queries are concatenated: entitled favourites by favourite position, then entitled
        // non-favourites by channel number. Only TV, RADIO and APP types qualify. The selection
        // names the favourites table, so it depends on the channel URI joining it.
        List<String> entitledChannelIds = new ArrayList<>();

        String where = "is_entitled = 1 AND (type = " + ChannelType.TV.ordinal()
                + " OR type = " + ChannelType.RADIO.ordinal()
                + " OR type = " + ChannelType.APP.ordinal() + ")"
                + " AND " + TvContract.Favorites.TABLE_NAME + ".position IS NOT NULL";
        String order = TvContract.Favorites.TABLE_NAME + ".position";
        List<String> favoriteEntitledTvChannels = queryChannelIds(where, order);
        entitledChannelIds.addAll(favoriteEntitledTvChannels);

        where = "is_entitled = 1 AND (type = " + ChannelType.TV.ordinal()
                + " OR type = " + ChannelType.RADIO.ordinal()
                + " OR type = " + ChannelType.APP.ordinal() + ")"
                + " AND " + TvContract.Favorites.TABLE_NAME + ".position IS NULL";
        order = TvContract.Channel.TABLE_NAME + ".number";
        List<String> notFavoriteEntitledTvChannels = queryChannelIds(where, order);
        entitledChannelIds.addAll(notFavoriteEntitledTvChannels);
        return entitledChannelIds;
    }

    /**
     * Returns channel ids matching a literal selection with no bound arguments, in the given
     * order.
     */
    private List<String> queryChannelIds(String where, String orderBy) {
        List<String> channels = new ArrayList<>();
        ContentResolver contentResolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TvContract.Channel.CONTENT_URI
                    , new String[]{TvContract.Channel.TABLE_NAME + ".channel_id"}
                    , where
                    , null
                    , orderBy);
            while (cursor != null && cursor.moveToNext()) {
                String channelIds = cursor.getString(0);
                channels.add(channelIds);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return channels;
    }


    /**
     * Makes sure the stored last-played channel is among the channels of the given types;
     * otherwise it is replaced with the lowest-numbered such channel.
     */
    @Override
    public void validateLastPlayedChannel(CacheMethods lastPlayedChannel,
                                          ChannelType... channelTypes) {
        String order = TvContract.Channel.TABLE_NAME + ".number";
        ContentResolver contentResolver = app.getContentResolver();
        List<String> channelList = new ArrayList<>();

        // The limit is set to Integer.MAX_VALUE so the query is not capped.
        Uri uri = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, Integer.MAX_VALUE);
        StringBuilder sb = new StringBuilder();
        // Joins the type ordinals with commas; for example, TV and RADIO give "type in (o1,o2)"
        // using their ordinal values.
        for (ChannelType type : channelTypes) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(type.ordinal()) ;
        }
        String where = "type in (" + sb.toString() + ")" ;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri
                    , new String[]{TvContract.Channel.TABLE_NAME + ".channel_id"}
                    , where
                    , null
                    , order);
            while (cursor != null && cursor.moveToNext()) {
                String channelIds = cursor.getString(0);
                channelList.add(channelIds);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // With no matching channels, the stored value is left as it is rather than cleared.
        if(channelList.isEmpty())
            return;

        // An empty string is the default when nothing is stored, and it never matches a real id,
        // so the first channel is written in that case.
        String lastSeenChannel = lastPlayedChannel.get(app, "");
        if (!channelList.contains(lastSeenChannel)) {
            // Revert to the first channel in list.
            lastPlayedChannel.put(app, channelList.get(0));
        }
    }

    /**
     * Appends the channel to the favourites with a position one above the current highest. For
     * example, positions 0, 1 and 4 give max 4, so the new row gets 5; if the query yields no row,
     * the position stays 0.
     */
    @Override
    public void addToFavoriteChannel(String channelId) {
        long timeStamp=System.currentTimeMillis();
        int favoriteIndex = 0;
        ContentResolver contentResolver = app.getContentResolver();
        String[] projection = {"max(" + TvContract.Favorites.TABLE_NAME + ".position) "};

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TvContract.Favorites.CONTENT_URI, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The favorites index is the last position in list, increment by 1
                favoriteIndex = cursor.getInt(0) + 1;
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // The insert happens even if the channel is already a favourite; whether a duplicate row
        // is stored depends on the provider.
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("timestamp", timeStamp);
        values.put("position", favoriteIndex);
        contentResolver.insert(TvContract.Favorites.CONTENT_URI, values);
    }

    /**
     * Deletes every favourites row for this channel id.
     */
    @Override
    public void removeFromFavoriteChannel(String channelId) {
        ContentResolver contentResolver = app.getContentResolver();

        String where = TvContract.Favorites.TABLE_NAME + ".channel_id = ?";
        contentResolver.delete(TvContract.Favorites.CONTENT_URI, where, new String[]{String.valueOf(channelId)});
    }

    /**
     * Replaces the base EPG broadcasts with the given list, all rows stamped with timeStamp, then
     * records the sync time.
     */
    @Override
    public void saveBaseBroadcasts(List<Broadcast> broadcastList, long timeStamp) {
        long preparationStart = System.nanoTime();

        // An empty list skips both the replace and the Settings update, so the last sync time is
        // not advanced when the backend returns nothing.
        if (!broadcastList.isEmpty()) {
            List<ContentValues> rows = new ArrayList<>(broadcastList.size());
            for (Broadcast broadcast : broadcastList) {
                rows.add(broadcast.toContentValues(timeStamp));
            }
            Log.v(TAG, "Update base EPG cache - content values prepared in " + TimeUtils.nanoDeltaMillis(preparationStart) + " ms");

            long bulkInsertStart = System.nanoTime();
            SqlUtils.bulkReplace(app.getContentResolver(), TvContract.Broadcast.CONTENT_URI, timeStamp, rows);
            Log.v(TAG, "Update base EPG cache - bulk inserted in " + TimeUtils.nanoDeltaMillis(bulkInsertStart) + " ms");

            // Both settings get the current wall-clock time, not the timeStamp stamped into the
            // rows.
            Settings.lastBroadcastSyncTime.put(app, System.currentTimeMillis());
            Settings.lastBroadcastSyncId.put(app, System.currentTimeMillis());
        } else {
            Log.v(TAG, "Update base EPG cache - no broadcasts received from backend");
        }
    }

    /**
     * Get now broadcast list for channels. (One Broadcast per Channel.)
     * @param moduleConfig The module that requests the broadcast list.
     * @param limit Limit the broadcast result.
     * @param offset Offset the Broadcast query.
     * @return The now broadcast list.
     */
    @Override
    public List<Broadcast> getNowBroadcasts(ModuleConfig moduleConfig, int limit, int offset) {
        // The GROUP BY is appended to the selection text so it ends up at the tail of the SQL,
        // giving one row per channel. This is why queryBroadcasts prepends its filters instead of
        // appending them. App channels are excluded by their type ordinal.
        long now = System.currentTimeMillis();
        String where = "start <= " + now + " AND "
                + "end > " + System.currentTimeMillis()
                + " AND type <> " + ChannelType.APP.ordinal()
                + " GROUP BY " + TvContract.Broadcast.TABLE_NAME + ".channel_id";
        // The module's sort keys are joined with commas, and ASC follows the last one.
        String orderBy = buildSortOrder(moduleConfig) + " ASC ";

        return queryBroadcasts(moduleConfig, where , orderBy, limit, offset);
    }

    /**
     * Returns the next upcoming broadcast per channel, excluding app channels, ordered by channel
     * number.
     */
    @Override
    public List<Broadcast> getNextBroadcasts(ModuleConfig moduleConfig, int limit, int offset) {
        long now = System.currentTimeMillis();
        // Groups future broadcasts by channel; the HAVING clause keeps the group whose start
        // equals that channel's earliest start. As in getNowBroadcasts, the clauses sit at the end
        // of the selection.
        String where = "start > " + now + " AND "
                + "type <> " + ChannelType.APP.ordinal()
                + " GROUP BY " + TvContract.Broadcast.TABLE_NAME + ".channel_id"
                + " HAVING start = MIN(start)";
        String orderBy =  TvContract.Channel.TABLE_NAME + ".number ASC ";

        return queryBroadcasts(moduleConfig, where, orderBy, limit, offset);
    }

    /**
     * Adds the module's genre, favourite and channel-id filters in front of the caller's selection
     * and runs a paged broadcast query. Each filter is prepended with AND, so the final order is
     * channel ids, favourite, genres, then the caller's clause, which keeps any trailing GROUP BY
     * or HAVING last.
     */
    private List<Broadcast> queryBroadcasts(ModuleConfig moduleConfig, String where, String orderBy, int limit, int offset) {
        ContentResolver contentResolver = app.getContentResolver();
        List<String> filterGenres = new ArrayList<>();
        String filterFavorite = "";
        List<String> filterChannelId = new ArrayList<>();

        // Filters are read only when the data source and its params exist; otherwise the defaults
        // above apply.
        if (moduleConfig.getDataSource() != null && moduleConfig.getDataSource().getParams() != null) {
            filterGenres = moduleConfig.getDataSource().getParams().getFilterList("genre");
            filterFavorite = moduleConfig.getDataSource().getParams().getFilter("favorite");
            filterChannelId = moduleConfig.getDataSource().getParams().getFilterList("channel_id");
        }

        String[] whereArgs = new String[]{};
        if (filterGenres != null && !filterGenres.isEmpty()) {
            Pair<String, String[]> genrePair = applyGenreFilter(filterGenres);
            where =  genrePair.first + " AND " + where;
            // Genre arguments start the argument array; the favourite filter adds no placeholders.
            whereArgs = genrePair.second;
        }

        // Any value other than "true", ignoring case, parses to false and selects non-favourites.
        if (!TextUtils.isEmpty(filterFavorite)) {
            try {
                boolean isFavorite = Boolean.parseBoolean(filterFavorite);
                String favoriteSelection = applyFavoriteFilter(isFavorite);

                where =  favoriteSelection + " AND " + where;
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "Favorite filter not applied properly: " + filterFavorite, ex);
            }
        }

        // The channel-id clause becomes the leftmost part of the selection, so its arguments must
        // come first. Example: genres [drama] and ids [a, b] give "channel_id IN (?,?) AND (genres
        // LIKE ? COLLATE NOCASE) AND ..." with args [a, b, %drama%].
        if (filterChannelId != null && !filterChannelId.isEmpty()) {
            where = applyChannelIdsFilter(filterChannelId)
                    + " AND " + where;
            List<String> args = new ArrayList<>(filterChannelId);
            Collections.addAll(args, whereArgs);
            whereArgs = args.toArray(new String[0]);
        }

        Cursor cursor = null;
        Log.d(TAG, "Selection for broadcast: " + where);
        try {
            // Offset and limit are carried in the URI, not in the sort order.
            cursor = contentResolver.query(BaseContract.withLimit(TvContract.Broadcast.CONTENT_URI, offset, limit), BroadcastProjection.PROJECTION, where, whereArgs, orderBy);
            // A null or empty cursor falls through to the immutable empty list below.
            if (cursor != null && cursor.moveToFirst()) {
                return BroadcastProjection.fromCursor(cursor);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return Collections.emptyList();
    }

    /**
     * Replaces broadcasts for the given channels within [rangeStart, rangeEnd], using a URI that
     * encodes the range and the channel ids; an empty list writes nothing.
     */
    @Override
    public void saveRangeBroadcasts(List<Broadcast> broadcastList, long timeStamp, long rangeStart, long rangeEnd, String... tvChannelIds) {
        long preparationStart = System.nanoTime();
        if (!broadcastList.isEmpty()) {

            // prepare DB rows
            List<ContentValues> rows = new ArrayList<>(broadcastList.size());
            // Each row is stamped with the caller's timeStamp so the whole batch carries one time.
            for (Broadcast broadcast : broadcastList) {
                rows.add(broadcast.toContentValues(timeStamp));
            }
            Log.v(TAG, "Update EPG interval broadcasts - content values prepared in " + TimeUtils.nanoDeltaMillis(preparationStart) + " ms");

            // insert or update DB rows
            long bulkInsertStart = System.nanoTime();
            SqlUtils.bulkReplace(app.getContentResolver(),
                    TvContract.buildBroadcastUriForChannel(rangeStart, rangeEnd, tvChannelIds),
                    timeStamp,
                    rows
            );
            Log.v(TAG, "Update EPG interval broadcasts - bulk inserted in " + TimeUtils.nanoDeltaMillis(bulkInsertStart) + " ms");
        } else {
            Log.v(TAG, "Update EPG interval broadcasts - no data received from backend");
        }
    }

    /**
     * Get all the broadcasts which have the 'now' time between their start and end.
     *
     * @param tvChannelIds The channels for which the broadcasts shall be loaded.
     * @return The list of broadcasts which have the 'now' time between their start and end.
     */
    @Override
    public List<Broadcast> getNowBroadcasts(String... tvChannelIds) {
        // Make sure the 'now' point is the same for all queries.
        long now = System.currentTimeMillis();

        // Get broadcasts for which : broadcast.start <= now < broadcast.end
        String selection = SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id", SqlUtils.Operations.IN.getValue(), tvChannelIds.length)
                + " AND " + TvContract.Broadcast.TABLE_NAME + ".start <= " + now +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + now;

        // The channel ids are bound directly as selection arguments, matching the count of IN
        // placeholders. Try-with-resources closes the cursor, and any failure returns an empty
        // list.
        try (Cursor cursor = app.getContentResolver().query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, tvChannelIds, null)) {
            return BroadcastProjection.fromCursor(cursor);
        } catch (Exception e) {
            Log.e(TAG, "Cold not get now broadcasts for channels.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the first broadcast on the channel that ends after startTime, so the one airing at
     * that moment or else the next one; null when none exists.
     */
    @Override
    public Broadcast getBroadcast(String channelId, long startTime) {
        ContentResolver contentResolver = app.getContentResolver();

        String selection = TvContract.Broadcast.TABLE_NAME + ".end > " + startTime +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".channel_id=?";

        String[] selectionArg = new String[]{ channelId };
        // LIMIT 1 is placed inside the sort order string because this query passes no limit
        // through the URI.
        String order = "start ASC LIMIT 1";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TvContract.Broadcast.CONTENT_URI
                    , BroadcastProjection.PROJECTION, selection, selectionArg, order);

            if (cursor != null && cursor.moveToFirst()) {
                return BroadcastProjection.fromCursorRow(cursor);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }

    /**
     * Channels from the current lineup, filtered and sorted by the module config and capped at
     * limit.
     */
    @Override
    public List<TvChannel> getChannels(ModuleConfig moduleConfig, int limit) {
        return queryChannels(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, buildChannelsSelection(moduleConfig), null, buildSortOrder(moduleConfig), limit);
    }

    /**
     * Joins the type, channel-id and name-search filters with AND; returns null when none applies
     * so the query is unfiltered. A null moduleConfig also gives null.
     */
    private String buildChannelsSelection(ModuleConfig moduleConfig) {
        List<String> selectionList = new ArrayList<>();

        if (moduleConfig != null) {
            String typeFilter = moduleConfig.getDataSourceParamsFilter("type");
            if (!TextUtils.isEmpty(typeFilter)) {
                String applyType = applyTypeFilter(typeFilter);
                selectionList.add(applyType);
            }

            String channelIdFilter = moduleConfig.getDataSourceParamsFilter("channelId");
            if (!TextUtils.isEmpty(channelIdFilter)) {
                String applyId = applyIdFilter(channelIdFilter);
                selectionList.add(applyId);
            }

            if (moduleConfig.getDataSource() != null && moduleConfig.getDataSource().getParams() != null) {
                SearchTerm searchTerm = moduleConfig.getDataSource().getParams().getSearchTerm();
                if (searchTerm != null && !TextUtils.isEmpty(searchTerm.getTerm())) {
                    String applyName = applyNameFilter(searchTerm.getTerm());
                    selectionList.add(applyName);
                }
            }
        }

        // Drops fragments from unknown type values, which applyTypeFilter returns as empty
        // strings.
        selectionList.removeIf(String::isEmpty);
        String selection = TextUtils.join(" AND ", selectionList);
        Log.d(TAG, "selection:" + selection);
        return TextUtils.isEmpty(selection) ? null : selection;
    }



    /**
     * Returns broadcasts of the series that overlap [startTime, endTime], newest first and capped
     * at limit. Overlap means starting before endTime and ending after startTime. The second bound
     * argument is compared with program_id to exclude it.
     */
    @Override
    public DataSource<Broadcast> getBroadcastEpisodesForSeries(Long startTime, Long endTime, int limit, String broadcastId, String seriesId) {
        String selection = TvContract.Broadcast.TABLE_NAME + ".series_id = ?" +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".program_id != ?" +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + endTime +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + startTime;


        ContentResolver contentResolver = app.getContentResolver();
        Uri uri = BaseContract.withLimit(TvContract.Broadcast.CONTENT_URI, limit);

        String sortOrder = "start DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, BroadcastProjection.PROJECTION, selection,
                    new String[] {seriesId, broadcastId}, sortOrder);

            List<Broadcast> result = BroadcastProjection.fromCursor(cursor);

            // Errors are logged and turned into an empty DataSource rather than thrown.
            return new DataSource<>(result);
        } catch (Exception e) {
            Log.e(TAG, "Failed to load filtered TV Broadcasts", e);
            return new DataSource<>(Collections.emptyList());
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Returns movie broadcasts whose genres contain the genre text and that overlap [startTime,
     * endTime], excluding one program id, earliest first and capped at limit.
     */
    @Override
    public DataSource<Broadcast> getBroadcastMoviesForGenre(Long startTime, Long endTime, int limit, String genre, String excludeProgramId) {
        String selection = TvContract.Broadcast.TABLE_NAME + ".content LIKE ?" +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".genres LIKE ?" +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".program_id != ?" +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + endTime +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + startTime;
        // Content is matched against the lowercase movie name; the genre is wrapped in % for a
        // substring match.
        String[] selectionArgs = {Content.Movie.lcName, "%" + genre + "%", excludeProgramId};
        Uri uri = BaseContract.withLimit(TvContract.Broadcast.CONTENT_URI, limit);

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(uri, BroadcastProjection.PROJECTION, selection,
                    selectionArgs, "start ASC");
            return new DataSource<>(BroadcastProjection.fromCursor(cursor));
        } catch (Exception e) {
            Log.e(TAG, "Failed to load filtered TV movies", e);
            return new DataSource<>(Collections.emptyList());
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Returns the current user's last-seen channel ids, most recent first; with no user id it
     * returns a new empty list without querying.
     */
    @Override
    public List<String> getLastSeenChannels() {
        String userId = Settings.userId.get(app, null);
        if (TextUtils.isEmpty(userId)) {
            Log.w(TAG, "No user ID. getLastSeenChannels will return empty list.");
            return new ArrayList<>();
        }

        String selection = TvContract.LastSeen.TABLE_NAME + ".user_id = ?";
        String sortOrder = TvContract.LastSeen.TABLE_NAME + ".timestamp DESC ";

        return queryLastSeenChannelIds(selection, new String[]{userId}, sortOrder, Integer.MAX_VALUE);
    }

    /**
     * Records the channel as last seen by the current user, or refreshes its timestamp if the row
     * already exists, then trims the list to the configured page size.
     */
    @Override
    public void addToLastSeen(String channelId) {
        ContentResolver contentResolver = app.getContentResolver();
        long timeStamp = System.currentTimeMillis();

        // Insert the values in the TV content provider
        ContentValues values = new ContentValues();

        // Without a user id nothing is written, since each row is keyed by channel and user.
        String userId = Settings.userId.get(app, null);
        if (TextUtils.isEmpty(userId)) {
            Log.w(TAG, "Cannot add channelId[" + channelId + "] to last seen as userId is not valid.");
            return;
        }

        values.put("channel_id", channelId);
        values.put("user_id", userId);
        values.put("timestamp", timeStamp);

        try {
            // Try to insert the value. This will fail if the value already exists.
            Uri result = contentResolver.insert(TvContract.LastSeen.CONTENT_URI, values);

            // A null insert result is treated as an existing row; only that user's row for this
            // channel gets the new timestamp, and no trimming runs on this path.
            if (result == null) {
                Log.d(TAG, "Insert was not a success. ");
                String condition = TvContract.LastSeen.TABLE_NAME + ".channel_id = ?" +
                        " AND " + TvContract.LastSeen.TABLE_NAME + ".user_id = ?";

                // Try to set a more recent timestamp.
                ContentValues updateValue = new ContentValues();
                updateValue.put("timestamp", timeStamp);
                contentResolver.update(TvContract.LastSeen.CONTENT_URI, updateValue, condition, new String[]{channelId, userId});
                return;
            }

            Log.i(TAG, "Channel[" + channelId + "] was added to the last seen list.");

            // The page size from ApiConfig caps how many last-seen channels are kept per user.
            int maxLastSeen = Components.get(ApiConfig.class).getPageSize();
            List<String> lastSeenChannelIds = getLastSeenChannels();
            // The list is newest first, so every entry from index maxLastSeen onward is older than
            // the ones kept.
            if (lastSeenChannelIds.size() <= maxLastSeen) {

                // Nothing to clean.
                return;
            }

            // Remove all channels that are over the page size limit.
            List<String> outOfBoundChannels = lastSeenChannelIds.subList(maxLastSeen, lastSeenChannelIds.size());

            // Delete for the current user.
            String selection = SqlUtils.buildBinding(TvContract.LastSeen.TABLE_NAME + ".channel_id"
                    , SqlUtils.Operations.IN.getValue(), outOfBoundChannels.size())
                    + " AND " + TvContract.LastSeen.TABLE_NAME + ".user_id = ?";
            // Channel ids fill the IN placeholders first and the user id comes last, matching the
            // selection. Example: page size 20 with 23 entries deletes the 3 oldest.
            List<String> deleteArgs = new ArrayList<>(outOfBoundChannels);
            deleteArgs.add(userId);

            // Delete all channels that are out of bounds.
            contentResolver.delete(TvContract.LastSeen.CONTENT_URI, selection, deleteArgs.toArray(new String[0]));
        } catch (Exception e) {
            // Any provider failure is logged and swallowed, so callers never see an exception.
            Log.e(TAG, "Error while calling addToLastSeen.", e);
        }
    }

    /**
     * Builds an OR of case-insensitive substring matches, one placeholder per genre. Example:
     * [drama, comedy] gives "(genres LIKE ? COLLATE NOCASE OR genres LIKE ? COLLATE NOCASE)" with
     * [%drama%, %comedy%].
     */
    private Pair<String, String[]> applyGenreFilter(List<String> genres) {
        StringBuilder selection = new StringBuilder("(");
        List<String> selectionArgs = new ArrayList<>();

        for (int i = 0; i < genres.size(); i++) {
            selection.append("genres LIKE ? COLLATE NOCASE");

            if (i < genres.size() -1) {
                selection.append(" OR ");
            }

            selectionArgs.add("%" + genres.get(i) + "%");
        }
        selection.append(")");
        return new Pair<>(selection.toString(), selectionArgs.toArray(new String[0]));
    }

    /**
     * One placeholder per channel id on the broadcast table; the caller binds the ids in list
     * order.
     */
    private String applyChannelIdsFilter(List<String> channelIds) {
        return SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id"
                , SqlUtils.Operations.IN.getValue(), channelIds.size());
    }

    /**
     * Favourite status is taken from whether the joined favourites position is set.
     */
    private String applyFavoriteFilter(boolean isFavorite) {
        String selection = "";

        if (isFavorite) {
            selection = TvContract.Favorites.TABLE_NAME + ".position IS NOT NULL";
        } else {
            selection = TvContract.Favorites.TABLE_NAME + ".position IS NULL";
        }

        return selection;
    }

    /**
     * Builds a substring match on the channel name. Example: News gives name like "%News%".
     */
    private String applyNameFilter(String name) {
        String selection = TvContract.Channel.TABLE_NAME + ".name";
        // Double quotes are escaped so the term stays inside the string literal.
        selection += " like \"%" + name.replace("\"", "\"\"") + "%\" ";
        return selection;
    }

    /**
     * Maps a type keyword to a selection: favorites, radio and app are handled, and any other
     * value returns an empty string that the caller drops.
     */
    private String applyTypeFilter(String type) {
        String selection = "";

        switch (type) {
            case "favorites":
                selection = TvContract.Favorites.TABLE_NAME + ".position IS NOT NULL";
                break;

            case "radio":
                selection = TvContract.Channel.TABLE_NAME + ".type=" + ChannelType.RADIO.ordinal();
                break;

            case "app":
                selection = TvContract.Channel.TABLE_NAME + ".type=" + ChannelType.APP.ordinal();
                break;
        }
        return selection;
    }

    /**
     * Splits a comma-separated id list and quotes each id with sqlEscapeString, which wraps it in
     * single quotes and doubles any inner ones. Example: "a,b" gives channel_id IN ('a','b').
     * Spaces around ids are kept.
     */
    private String applyIdFilter(String channelId) {
        StringBuilder selection = new StringBuilder();
        String[] videoIdArray = channelId.split(",");
        if (videoIdArray.length > 0) {
            for (int i = 0; i < videoIdArray.length; i++) {
                selection.append(DatabaseUtils.sqlEscapeString(videoIdArray[i]));
                if (i < videoIdArray.length - 1) {
                    selection.append(",");
                }
            }
        }
        return TvContract.Channel.TABLE_NAME + ".channel_id IN (" + selection + ")";
    }

    /**
     * Maps each configured sort key to an ORDER BY term and joins them with commas. With no
     * configured sort, the default order_number term is used. Returns null if every term is empty.
     */
    private String buildSortOrder(ModuleConfig moduleConfig) {
        List<String> sortList = new ArrayList<>();
        if (moduleConfig.getDataSource() != null && moduleConfig.getDataSource().getParams() != null && moduleConfig.getDataSource().getParams().getSort() != null) {
            for (String sort : moduleConfig.getDataSource().getParams().getSort()) {
                sortList.add(applySorting(sort));
            }
        } else {
            sortList.add(applySorting(""));
        }
        sortList.removeIf(String::isEmpty);
        String orderBy = TextUtils.join(",", sortList);
        return TextUtils.isEmpty(orderBy) ? null : orderBy;
    }

    /**
     * Maps one sort keyword to an ORDER BY fragment; any unrecognised keyword, including the empty
     * string, falls back to order_number.
     */
    private String applySorting(String sort){
        String sortOrder = "";
        switch (sort) {
            case "favorites":
                // Rows whose channel name equals the fixed literal sort first, since the true
                // comparison sorts high under DESC; favourite position decides the rest.
                sortOrder = TvContract.Channel.TABLE_NAME + ".name='Netflix' DESC"
                        + "," + TvContract.Favorites.TABLE_NAME + ".position";
                break;

            case "number":
                sortOrder = TvContract.Channel.TABLE_NAME + ".number";
                break;

            case "random":
                sortOrder = "RANDOM()";
                break;

            default:
                sortOrder = TvContract.Channel.TABLE_NAME + ".order_number";
                Optional.of(sortOrder);
        }
        return sortOrder;
    }

    /**
     * Returns the content providers stored for the given channel id, with channel id and title
     * filled in; an empty list when none match.
     */
    @Override
    public List<ContentProviderData> getContentProvider(String appId) {
        ContentResolver contentResolver = app.getContentResolver();
        List<ContentProviderData> contentProviderDataList = new ArrayList<>();

        Uri uri = BaseContract.withLimit(TvContract.ContentProvider.CONTENT_URI, Integer.MAX_VALUE);
        String[] projection = new String[]{TvContract.ContentProvider.TABLE_NAME + ".channel_id",
                TvContract.ContentProvider.TABLE_NAME + ".title"};
        String selection = TvContract.ContentProvider.TABLE_NAME + ".channel_id = ?";


        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, projection, selection , new String[]{appId}, null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    ContentProviderData contentProviderData = new ContentProviderData();
                    // The columns are looked up by bare name even though the projection names them
                    // with the table prefix.
                    contentProviderData.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
                    contentProviderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    contentProviderDataList.add(contentProviderData);
                    Log.d(TAG,"content provider found "+ contentProviderData.getTitle() + " for "+appId);
                } while (cursor.moveToNext());
            } else {
                Log.d(TAG,"content provider NULL for "+appId);

            }

        } finally {
            FileUtils.closeSafe(cursor);
        }
        return contentProviderDataList;

    }

    /**
     * Returns providers whose id is in the list, with provider id and title filled in. A null or
     * empty list returns early, before an IN clause with no placeholders could be built.
     */
    @Override
    public List<ContentProviderData> getContentProvider(List<String> providerIds) {
        List<ContentProviderData> contentProviderDataList = new ArrayList<>();
        if (CollectionUtils.isEmpty(providerIds)) {
            return contentProviderDataList;
        }
        ContentResolver contentResolver = app.getContentResolver();
        Cursor cursor = null;

        Uri uri = BaseContract.withLimit(TvContract.ContentProvider.CONTENT_URI, Integer.MAX_VALUE);
        String[] projection = new String[]{TvContract.ContentProvider.TABLE_NAME + ".id",
                TvContract.ContentProvider.TABLE_NAME + ".title"};
        String selection = SqlUtils.buildBinding(TvContract.ContentProvider.TABLE_NAME + ".id"
                , SqlUtils.Operations.IN.getValue(), providerIds.size());

        try {
            cursor = contentResolver.query(uri, projection, selection , providerIds.toArray(new String[0]), null);
            if (cursor == null || !cursor.moveToFirst()) {
                return contentProviderDataList;
            }

            do {
                ContentProviderData contentProviderData = new ContentProviderData();
                contentProviderData.setProviderId(cursor.getString(cursor.getColumnIndex("id")));
                contentProviderData.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                contentProviderDataList.add(contentProviderData);
            } while (cursor.moveToNext());
        } finally {
            FileUtils.closeSafe(cursor);
        }
        return contentProviderDataList;
    }

    /**
     * Replaces the whole content provider table: every row is deleted first, then the new rows are
     * bulk written. An empty list therefore leaves the table empty.
     */
    @Override
    public void updateContentProviders(List<ContentProviderData> contentProviderData) {
        List<ContentValues> rows = new ArrayList<>();
        for(ContentProviderData  data : contentProviderData) {
            rows.add(data.toContentValues());
        }

        SqlUtils.delete(app.getContentResolver(), TvContract.ContentProvider.CONTENT_URI, null, null);
        // The count returned by the bulk replace is only logged.
        int inserted = SqlUtils.bulkReplace(app.getContentResolver(), TvContract.ContentProvider.CONTENT_URI, rows);
        Log.i(TAG, "Number of content providers received: " + contentProviderData.size()
                +" ; inserted/updated:" + inserted);
    }

    /**
     * Returns the channel's broadcasts that overlap [startTime, endTime], ordered by start.
     */
    @Override
    public List<Broadcast> getChannelBroadcasts(String channelId, long startTime, long endTime) {
        // Broadcast filter condition for a channel.
        String selection = TvContract.Broadcast.TABLE_NAME + ".channel_id = " + DatabaseUtils.sqlEscapeString(channelId) +
                " AND end > " + startTime +
                " AND start < " + endTime;

        // The channel id is inlined with sqlEscapeString because getBroadcastsFromDb passes no
        // selection arguments.
        return getBroadcastsFromDb(selection);
    }

    /**
     * Runs a broadcast query with a literal selection, ordered by start time, logging the query
     * and conversion times separately.
     */
    private List<Broadcast> getBroadcastsFromDb(String selection) {
        String sortOrder = TvContract.Broadcast.TABLE_NAME + ".start ASC";

        ContentResolver contentResolver = app.getContentResolver();

        Cursor cursor = null;

        try {
            long start = System.nanoTime();
            cursor = contentResolver.query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, null, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                Log.d(TAG, "Broadcast list query duration: " + TimeUtils.nanoDeltaMillis(start) + "ms");

                start = System.nanoTime();
                List<Broadcast> result = BroadcastProjection.fromCursor(cursor);
                Log.d(TAG, "Broadcast list from cursor duration: " + TimeUtils.nanoDeltaMillis(start) + "ms");

                return result;
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // A null or empty cursor yields a new mutable empty list.
        return new ArrayList<>();
    }
}
