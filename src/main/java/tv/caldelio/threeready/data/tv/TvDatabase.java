/*
 * Creates and versions the local SQLite schema behind the TV content provider: channels, their
 * playback options, broadcasts, favorites, last-seen channels and content-provider entries. The
 * provider joins these tables on a channel_id column that each of them declares. onCreate builds
 * every table and the playback-option index. onUpgrade drops all of them and calls onCreate again,
 * so any version step loses every stored row, including favorites and last-seen entries.
 */
package tv.caldelio.threeready.data.tv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

public class TvDatabase extends BaseSQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing databases, which wipes
     * and recreates every table.
     */
    private static final int DATABASE_VERSION = 22;

    public TvDatabase(Context context) {
        super(context, "tv.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // channel_id is the text primary key, so each id may appear once. position, can_replay,
        // has_epg and last_updated have no default and must be supplied on every insert.
        db.execSQL("CREATE TABLE " + TvContract.Channel.TABLE_NAME + " ("
                + "channel_id TEXT PRIMARY KEY NOT NULL,"
                + "position INTEGER NOT NULL,"
                + "number INTEGER,"
                + "order_number INTEGER,"
                + "name TEXT,"
                + "language TEXT,"
                + "logo_url TEXT,"
                + "type INTEGER,"
                + "is_entitled INTEGER NOT NULL DEFAULT 0,"
                + "is_adult INTEGER NOT NULL DEFAULT 0,"
                + "is_hd_enabled INTEGER,"
                + "is_3d INTEGER,"
                + "resolution TEXT,"
                + "is_npvr_enabled INTEGER,"
                + "replay_window INTEGER,"
                + "can_replay INTEGER NOT NULL,"
                + "has_epg INTEGER NOT NULL,"
                + "pre_padding INTEGER NOT NULL DEFAULT 0,"
                + "post_padding INTEGER NOT NULL DEFAULT 0,"
                + "dvbt_service_id INTEGER,"
                + "last_updated INTEGER NOT NULL"
                + ")");

        // Playback options are keyed by their own integer _id, so one channel can have several
        // options; this is why the provider's Channel query groups by channel_id.
        db.execSQL("CREATE TABLE " + TvContract.PlaybackOption.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY NOT NULL,"
                + "channel_id INTEGER NOT NULL,"
                + "playback_url TEXT,"
                + "tif_channel_id INTEGER,"
                + "tif_input_id TEXT,"
                + "mapping_id TEXT,"
                + "package_id TEXT,"
                + "playback_type INTEGER,"
                + "order_index INTEGER,"
                + "last_updated INTEGER NOT NULL,"
                + "service_id TEXT"
                + ")");
        // A composite index on channel_id then playback_type, which serves lookups and joins of
        // options by channel, optionally narrowed by type.
        db.execSQL("CREATE INDEX " + TvContract.PlaybackOption.TABLE_NAME + "_channel_type"
                + " ON " + TvContract.PlaybackOption.TABLE_NAME + " (" + "channel_id"
                + "," + "playback_type" + ")");

        // Broadcasts are keyed by broadcast_id. start, end and last_updated are the columns the
        // provider compares with its window and freshness bounds.
        db.execSQL("CREATE TABLE " + TvContract.Broadcast.TABLE_NAME + " ("
                + "broadcast_id TEXT PRIMARY KEY NOT NULL,"
                + "channel_id TEXT NOT NULL,"
                + "language TEXT,"
                + "start INTEGER,"
                + "end INTEGER,"
                + "is_live INTEGER NOT NULL DEFAULT 0,"
                + "is_replayable INTEGER NOT NULL DEFAULT 0,"
                + "is_self_parental INTEGER NOT NULL DEFAULT 0,"
                + "title TEXT,"
                + "description TEXT,"
                + "short_description TEXT,"
                + "season_number INTEGER,"
                + "episode_number INTEGER,"
                + "season_id TEXT,"
                + "program_id TEXT,"
                + "series_id TEXT,"
                + "genres TEXT,"
                + "parental_rating INTEGER,"
                + "image_types TEXT,"
                + "image_urls TEXT,"
                + "duration INTEGER,"
                + "release_year INTEGER,"
                + "content TEXT,"
                + "countries TEXT,"
                + "last_updated INTEGER NOT NULL"
                + ")");

        // One favorites row per channel; the FAVORITE lineup filters on its presence and orders by
        // position.
        db.execSQL("CREATE TABLE " + TvContract.Favorites.TABLE_NAME + " ("
                + "channel_id TEXT PRIMARY KEY NOT NULL, "
                + "position INTEGER NOT NULL, "
                + "timestamp INTEGER NOT NULL"
                + ")");

        db.execSQL("CREATE TABLE " + TvContract.LastSeen.TABLE_NAME + " ("
                + "channel_id TEXT PRIMARY KEY NOT NULL, "
                + "user_id, "
                + "timestamp INTEGER NOT NULL"
                + ")");

        // Columns declared without a type have no SQLite type affinity, so values are stored
        // exactly as given.
        db.execSQL("CREATE TABLE " + TvContract.ContentProvider.TABLE_NAME + " ("
                + "id,"
                + "channel_id,"
                + "title )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps each drop from failing when the object is absent, so the upgrade
        // proceeds even if a table or the index was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.Channel.TABLE_NAME);
        db.execSQL("DROP INDEX IF EXISTS " + TvContract.PlaybackOption.TABLE_NAME + "_channel_type");
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.PlaybackOption.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.Broadcast.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.Favorites.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.LastSeen.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TvContract.ContentProvider.TABLE_NAME);

        onCreate(db);
    }
}
