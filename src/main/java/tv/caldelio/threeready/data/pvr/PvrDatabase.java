package tv.caldelio.threeready.data.pvr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Class to manage the creation of the central PVR database.
 *
 */
public class PvrDatabase extends BaseSQLiteOpenHelper {

    // DB version
    private static final int DB_VERSION = 2;

    // Database name
    private static final String DB_NAME = "pvr.db";

    /**
     * Constructor.
     */
    public PvrDatabase(Context pContext) {
        // A null factory means default cursors are used. Raising DB_VERSION triggers onUpgrade.
        super(pContext, DB_NAME, null, DB_VERSION);
    }

    /**
     * Create PVR database. A recording row keeps the serialized recording and the columns it is
     * looked up by.
     */
    @Override
    public void onCreate(SQLiteDatabase pDb) {
        pDb.execSQL("CREATE TABLE " + PvrContract.Recording.TABLE_NAME + " ("
                + "recording_id TEXT PRIMARY KEY NOT NULL,"
                + "series_id TEXT,"
                + "recording_start INTEGER,"
                + "recording_end INTEGER,"
                + "recording BLOB,"
                + "last_updated INTEGER NOT NULL"
                + ")");
    }

    /**
     * Upgrade database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        // Recordings are a cache of the backend, so an upgrade starts from an empty table.
        pDb.execSQL("DROP TABLE IF EXISTS " + PvrContract.Recording.TABLE_NAME);
        onCreate(pDb);
    }
}
