/*
 * A SQLite helper for gms.db that creates the stored notification table and the apps table holding
 * last-opened times. Any version change drops both tables and rebuilds them, so cached rows do not
 * survive a schema bump.
 */
package tv.caldelio.threeready.data.gms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Database implementation for the GMS cache data.
 */
public class GmsDatabase extends BaseSQLiteOpenHelper {

    /**
     * Schema version of the GMS cache database.
     */
    private static final int DATABASE_VERSION = 2;

    public GmsDatabase(Context context) {
        // No cursor factory is passed, so the default one is used.
        super(context, "gms.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sbn_key is NOT NULL and UNIQUE; because GmsProvider inserts with CONFLICT_REPLACE, a
        // notification with an existing key replaces the old row.
        db.execSQL("CREATE TABLE " + GmsContract.StoredNotification.TABLE_NAME
                + " (_id INTEGER PRIMARY KEY NOT NULL"
                + ",sbn_key TEXT NOT NULL UNIQUE"
                + ",package_name TEXT"
                + ",title TEXT"
                + ",text TEXT"
                + ",is_auto_dismiss INTEGER"
                + ",dismissible INTEGER"
                + ",ongoing INTEGER"
                + ",small_icon BLOB"
                + ",channel INTEGER"
                + ",progress INTEGER"
                + ",progress_max INTEGER"
                + ",flags INTEGER"
                + ",has_content_intent INTEGER"
                + ",big_picture BLOB"
                + ",content_button_label TEXT"
                + ",dismiss_button_label TEXT"
                + ",tag TEXT"
                + ",read INTEGER"
                + " )");

        // package_name as primary key keeps one last_opened value per package.
        db.execSQL("CREATE TABLE " + GmsContract.Apps.TABLE_NAME
                + " (package_name TEXT PRIMARY KEY NOT NULL"
                + ",last_opened INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables and their data are discarded on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + GmsContract.StoredNotification.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GmsContract.Apps.TABLE_NAME);

        onCreate(db);
    }
}
