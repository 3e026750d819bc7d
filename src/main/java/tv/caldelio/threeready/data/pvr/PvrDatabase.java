package tv.caldelio.threeready.data.pvr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Class to manage the creation of the central PVR database.
 *
 */
public class PvrDatabase extends BaseSQLiteOpenHelper {

    // DB version
    private static final int DB_VERSION = 1;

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
     * Create PVR database. No tables are created yet.
     */
    @Override
    public void onCreate(SQLiteDatabase pDb) {
    }

    /**
     * Upgrade database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        // onCreate creates nothing, so an upgrade leaves existing data untouched.
        onCreate(pDb);
    }
}
