/*
 * Defines the SQLite schema behind the event provider: an error log table, the events, their
 * key/value details, the links from events to the handlers that must send them, and a register of
 * one row per event category. The provider opens it lazily and relies on these constraints (the
 * log uniqueness and the register's unique category) for its duplicate handling.
 */
package tv.caldelio.threeready.data.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Database for ERROR and BI logging.
 */

public class EventDatabase extends BaseSQLiteOpenHelper {

    public EventDatabase(Context context) {
        // The version here drives onUpgrade: raising it above an installed database's version
        // drops and recreates every table.
        super(context, "event.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(type, stacktrace) makes a second insert with the same pair fail; the provider's
        // ErrorLog update bumps count instead. In SQLite, NULLs count as distinct, so rows with a
        // null stacktrace never conflict.
        db.execSQL("CREATE TABLE " + EventContract.Log.TABLE_NAME + " ("
                // Columns
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "message TEXT,"
                + "type TEXT NOT NULL,"
                + "stacktrace TEXT,"
                + "count INTEGER NOT NULL DEFAULT 1,"
                // Constraints
                + "UNIQUE("
                + "type, "
                + "stacktrace) ON CONFLICT FAIL "
                + ")");

        db.execSQL("CREATE TABLE " + EventContract.Event.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "name TEXT,"
                + "domain TEXT,"
                + "timestamp INTEGER,"
                + "incident_count INTEGER,"
                + "last_incident_time INTEGER"
                + " )");

        // event_id is not a foreign key, so deleting an event leaves its details; the provider's
        // purge removes them.
        db.execSQL("CREATE TABLE " + EventContract.EventDetail.TABLE_NAME + " ("
                // Columns
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "event_id INTEGER NOT NULL,"
                + "key TEXT NOT NULL,"
                + "value TEXT NOT NULL"
                + " )");

        // One event may have several rows here, one per handler that must still send it.
        db.execSQL("CREATE TABLE " + EventContract.EventHandler.TABLE_NAME + " ("
                // Columns
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "event_id INTEGER NOT NULL,"
                + "event_handler_id TEXT NOT NULL"
                + " )");

        // The provider inserts here with CONFLICT_REPLACE, so a repeated category replaces its
        // row.
        db.execSQL("CREATE TABLE " + EventContract.EventRegister.TABLE_NAME + " ("
                // Columns
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "event_category TEXT NOT NULL UNIQUE,"
                + "event_time INTEGER"
                + " )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored data is discarded whatever oldVersion and newVersion are; no migration is
        // attempted.
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.Log.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.Event.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.EventDetail.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.EventHandler.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EventContract.EventRegister.TABLE_NAME);
        onCreate(db);
    }

}
