/*
 * Base for SQLite open helpers that turns on write-ahead logging as each connection is configured
 * and sends downgrades to onUpgrade.
 */
package tv.caldelio.threeready.data.generic.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for all the sqlite open helpers to enable better performance by default.
 *
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default downgrade throws. Here onUpgrade receives an oldVersion
        // larger than newVersion, for example 5 to 3.
        onUpgrade(db, oldVersion, newVersion);
    }

}
