/*
 * Converts channel query rows into TvChannel objects, either as a list in cursor order or as a map
 * keyed by channel id. Each constant pairs a table with a column, and PROJECTION holds the
 * resulting "table.column" names in declaration order. A cursor built from PROJECTION therefore
 * has each constant's column at its ordinal. Both collection readers walk the cursor from its
 * first row and hand each row to fromCursorRow.
 */
package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.model.ChannelDBModel;

/**
 * Global projection for channels.
 */
public enum ChannelProjection {
    CHANNEL_ID(TvContract.Channel.TABLE_NAME, "channel_id"),
    NUMBER(TvContract.Channel.TABLE_NAME, "number"),
    ORDER(TvContract.Channel.TABLE_NAME, "order_number"),
    NAME(TvContract.Channel.TABLE_NAME, "name"),
    LANGUAGE(TvContract.Channel.TABLE_NAME, "language"),
    CHANNEL_LOGO(TvContract.Channel.TABLE_NAME, "logo_url"),
    TYPE(TvContract.Channel.TABLE_NAME, "type"),
    /**
     * This is the only column taken from the favorites table; fromCursorRow treats a non-null
     * value here as meaning the channel is a favorite.
     */
    FAVORITE_ID(TvContract.Favorites.TABLE_NAME, "channel_id"),
    IS_HD_ENABLED(TvContract.Channel.TABLE_NAME, "is_hd_enabled"),
    IS_3D(TvContract.Channel.TABLE_NAME, "is_3d"),
    IS_ADULT(TvContract.Channel.TABLE_NAME, "is_adult"),
    IS_NPVR_ENABLED(TvContract.Channel.TABLE_NAME, "is_npvr_enabled"),
    REPLAY_WINDOW(TvContract.Channel.TABLE_NAME, "replay_window"),
    CAN_REPLAY(TvContract.Channel.TABLE_NAME, "can_replay"),
    RESOLUTION(TvContract.Channel.TABLE_NAME, "resolution"),
    IS_ENTITLED(TvContract.Channel.TABLE_NAME, "is_entitled"),
    HAS_EPG(TvContract.Channel.TABLE_NAME, "has_epg"),
    PRE_PADDING(TvContract.Channel.TABLE_NAME, "pre_padding"),
    POST_PADDING(TvContract.Channel.TABLE_NAME, "post_padding"),
    DVB_SERVICE_ID(TvContract.Channel.TABLE_NAME, "dvbt_service_id"),
    ;

    public static final String[] PROJECTION = new String[values().length];
    static {
        ChannelProjection[] projection = values();
        for (int i = 0; i < projection.length; i++) {
            PROJECTION[i] = projection[i].column;
        }
    }

    private final String column;

    ChannelProjection(String table,
                      String col) {
        // Joins table and column with a dot, so NUMBER becomes the channel table name followed by
        // ".number".
        this.column = table + "." + col;
    }

    public static List<TvChannel> fromCursorList(Cursor c) {
        // A null or empty cursor gives the immutable empty list, not a modifiable one.
        if (c == null || !c.moveToFirst()) {
            return Collections.emptyList();
        }
        // Sized from the row count so the list does not need to grow while filling.
        List<TvChannel> channels = new ArrayList<>(c.getCount());
        do {
            channels.add(fromCursorRow(c));
        } while (c.moveToNext());
        return channels;
    }

    public static Map<String, TvChannel> fromCursorMap(Cursor c) {
        if (c == null || !c.moveToFirst()) {
            return Collections.emptyMap();
        }
        Map<String, TvChannel> channels = new HashMap<>();
        do {
            TvChannel channel  = fromCursorRow(c);
            // Keyed by the id read from the row. If two rows carry the same id, the later row
            // replaces the earlier one, so the map can hold fewer entries than the cursor has
            // rows.
            channels.put(channel.getId(), channel);
        } while (c.moveToNext());
        return channels;
    }

    public static TvChannel fromCursorRow(Cursor cursor) {
        ChannelDBModel.Builder builder = new ChannelDBModel.Builder();
        builder.setId(cursor.getString(CHANNEL_ID.ordinal()));
        builder.setNumber(cursor.getInt(NUMBER.ordinal()));
        builder.setOrder(cursor.getInt(ORDER.ordinal()));
        builder.setName(cursor.getString(NAME.ordinal()));
        builder.setLanguage(cursor.getString(LANGUAGE.ordinal()));
        builder.setLogoUrl(cursor.getString(CHANNEL_LOGO.ordinal()));
        // The stored type is used as an ordinal into ChannelType, so it must lie between 0 and
        // values().length - 1.
        builder.setType(ChannelType.values()[cursor.getInt(TYPE.ordinal())]);
        builder.setFavorite(!cursor.isNull(FAVORITE_ID.ordinal()));
        builder.setHasEpg(cursor.getInt(HAS_EPG.ordinal()) > 0);
        // Unlike the boolean flags around it, the entitlement value is passed through as an int
        // rather than tested against zero.
        builder.setEntitled(cursor.getInt(IS_ENTITLED.ordinal()));
        builder.setAdult(cursor.getInt(IS_ADULT.ordinal()) > 0);
        builder.setHdEnabled(cursor.getInt(IS_HD_ENABLED.ordinal()) > 0);
        builder.set3d(cursor.getInt(IS_3D.ordinal()) > 0);
        builder.setNpvrEnabled(cursor.getInt(IS_NPVR_ENABLED.ordinal()) > 0);
        builder.setReplayWindow(cursor.getLong(REPLAY_WINDOW.ordinal()));
        builder.setCanReplay(cursor.getInt(CAN_REPLAY.ordinal()) > 0);
        builder.setPrePadding(cursor.getInt(PRE_PADDING.ordinal()));
        builder.setPostPadding(cursor.getInt(POST_PADDING.ordinal()));
        builder.setResolution(cursor.getString(RESOLUTION.ordinal()));
        builder.setDvbtServiceId(cursor.getLong(DVB_SERVICE_ID.ordinal()));

        return builder.build();
    }
}
