/*
 * Maps rows of a broadcast query onto Broadcast objects, with each enum constant naming one
 * selected column. PROJECTION lists those column names in declaration order. A query that selects
 * PROJECTION therefore yields a cursor in which each constant's column index equals its ordinal,
 * and both readers rely on that. fromCursor walks every row and passes each one to fromCursorRow,
 * which fills a BroadcastDBModel builder.
 */
package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.tv.model.BroadcastDBModel;
import tv.caldelio.threeready.data.tv.model.ImageDbModel;

/**
 * Global projection for broadcasts.
 */
public enum BroadcastProjection {
    BROADCAST_ID("broadcast_id"),
    /**
     * Qualified with the broadcast table name, as LANGUAGE is too, so the name resolves to that
     * table's column if another selected table has a column of the same name; the other names are
     * bare.
     */
    CHANNEL_ID(TvContract.Broadcast.TABLE_NAME + ".channel_id"),
    LANGUAGE(TvContract.Broadcast.TABLE_NAME + ".language"),
    START("start"),
    END("end"),
    IS_LIVE("is_live"),
    IS_REPLAYABLE("is_replayable"),
    IS_SELF_PARENTAL("is_self_parental"),
    TITLE("title"),
    DESCRIPTION("description"),
    SHORT_DESCRIPTION("short_description"),
    SEASON_NUMBER("season_number"),
    EPISODE_NUMBER("episode_number"),
    SEASON_ID("season_id"),
    PROGRAM_ID("program_id"),
    SERIES_ID("series_id"),
    GENRES("genres"),
    PARENTAL_RATING("parental_rating"),
    IMAGE_TYPES("image_types"),
    IMAGE_URLS("image_urls"),
    DURATION("duration"),
    RELEASE_YEAR("release_year"),
    CONTENT("content"),
    COUNTRIES("countries"),
    ;

    /**
     * Filled once in the static block, with index i holding values()[i]'s column. Adding or
     * reordering constants changes this array and the ordinal lookups together, so they stay
     * aligned as long as the cursor came from a query on this array.
     */
    public static final String[] PROJECTION = new String[values().length];
    static {
        BroadcastProjection[] projection = values();
        for (int i = 0; i < projection.length; i++) {
            PROJECTION[i] = projection[i].column;
        }
    }

    private final String column;

    BroadcastProjection(String col) {
        this.column = col;
    }

    /**
     * Reads the row the cursor currently points at and does not move the cursor. Integer flags
     * become booleans by testing for a value above zero, so 1 gives true and 0 gives false. Both
     * image columns are passed together into one ImageDbModel.
     */
    public static Broadcast fromCursorRow(Cursor cursor) {
        BroadcastDBModel.Builder broadcastBuilder = new BroadcastDBModel.Builder();
        broadcastBuilder.setId(cursor.getString(BROADCAST_ID.ordinal()));
        broadcastBuilder.setChannelId(cursor.getString(CHANNEL_ID.ordinal()));
        broadcastBuilder.setLanguage(cursor.getString(LANGUAGE.ordinal()));
        broadcastBuilder.setStart(cursor.getLong(START.ordinal()));
        broadcastBuilder.setEnd(cursor.getLong(END.ordinal()));
        broadcastBuilder.setLive(cursor.getInt(IS_LIVE.ordinal()) > 0);
        broadcastBuilder.setReplayEnable(cursor.getInt(IS_REPLAYABLE.ordinal()) > 0);
        broadcastBuilder.setSelfParental(cursor.getInt(IS_SELF_PARENTAL.ordinal()) > 0);
        broadcastBuilder.setTitle(cursor.getString(TITLE.ordinal()));
        broadcastBuilder.setDescription(cursor.getString(DESCRIPTION.ordinal()));
        broadcastBuilder.setShortDescription(cursor.getString(SHORT_DESCRIPTION.ordinal()));
        broadcastBuilder.setSeasonNumber(cursor.getInt(SEASON_NUMBER.ordinal()));
        broadcastBuilder.setEpisodeNumber(cursor.getInt(EPISODE_NUMBER.ordinal()));
        broadcastBuilder.setSeasonId(cursor.getString(SEASON_ID.ordinal()));
        broadcastBuilder.setProgramId(cursor.getString(PROGRAM_ID.ordinal()));
        broadcastBuilder.setSeriesId(cursor.getString(SERIES_ID.ordinal()));
        broadcastBuilder.setGenres(cursor.getString(GENRES.ordinal()));
        broadcastBuilder.setParentalRating(cursor.getInt(PARENTAL_RATING.ordinal()));
        broadcastBuilder.setImages(new ImageDbModel(cursor.getString(IMAGE_TYPES.ordinal()), cursor.getString(IMAGE_URLS.ordinal())));
        broadcastBuilder.setDuration(cursor.getInt(DURATION.ordinal()));
        broadcastBuilder.setReleaseYear(cursor.getString(RELEASE_YEAR.ordinal()));
        broadcastBuilder.setContent(cursor.getString(CONTENT.ordinal()));
        broadcastBuilder.setCountries(cursor.getString(COUNTRIES.ordinal()));
        return broadcastBuilder.build();
    }

    public static List<Broadcast> fromCursor(Cursor c) {
        List<Broadcast> broadcastList = new ArrayList<>();
        // A null cursor yields an empty, modifiable list rather than null.
        if (c == null) {
            return broadcastList;
        }
        // moveToFirst returns false for a cursor with no rows, which skips the loop. Otherwise the
        // do-while reads the first row before advancing.
        if (c.moveToFirst()) {
            do {
                broadcastList.add(BroadcastProjection.fromCursorRow(c));
            } while (c.moveToNext());
        }
        return broadcastList;
    }
}
