/*
 * Turns the rows of a playback-option query into a list of PlaybackOptionType values, reading one
 * integer per row and using it as an ordinal into that enum; the constructor qualifies the single
 * column with the playback option table name.
 */
package tv.caldelio.threeready.data.tv.projections;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;

/**
 * Global projection for PlaybackOption.
 */
public enum ChannelPlaybackTypesProjection {
    PLAYBACK_TYPE("playback_type"),
    ;

    public static final String[] PROJECTION = new String[values().length];
    static {
        ChannelPlaybackTypesProjection[] projection = values();
        for (int i = 0; i < projection.length; i++) {
            PROJECTION[i] = projection[i].column;
        }
    }

    private final String column;

    ChannelPlaybackTypesProjection(String col) {
        this.column = TvContract.PlaybackOption.TABLE_NAME + "." + col;
    }

    public static List<PlaybackOptionType> fromCursor(Cursor cursor) {
        // With no rows, the immutable empty list is returned, so callers must not add to it.
        if (!cursor.moveToFirst()) {
            return Collections.emptyList();
        }

        List<PlaybackOptionType> playbackOptions = new ArrayList<>();
        do {
            int typeOrdinal = cursor.getInt(PLAYBACK_TYPE.ordinal());
            // The stored integer must be a valid ordinal. 0 gives the first declared constant, and
            // a value at or beyond values().length throws ArrayIndexOutOfBoundsException.
            PlaybackOptionType type = PlaybackOptionType.values()[typeOrdinal];
            playbackOptions.add(type);
        } while (cursor.moveToNext());

        return playbackOptions;
    }
}
