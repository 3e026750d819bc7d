/*
 * Creates the SQLite schema in worlds.db at version 1, with one table for pinned modules and one
 * for per-section content world items.
 */
package tv.caldelio.threeready.data.worlds.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import tv.caldelio.threeready.api.worlds.database.WorldsContract
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper

class WorldsDatabase(context: Context?) : BaseSQLiteOpenHelper(context, "worlds.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // user_id and module_id together form the key, so each user can pin a given module only
        // once. last_updated is required.
        db.execSQL(
                "CREATE TABLE ${WorldsContract.PinnedModule.TABLE_NAME}" +
                        " (user_id TEXT NOT NULL,module_id TEXT NOT NULL,last_updated INTEGER NOT NULL,PRIMARY KEY (user_id, module_id))"
        )

        // The key spans user, section and item, so the same item can be stored once per user in
        // each section. Only the key columns and timestamp are NOT NULL; the display columns may
        // be null.
        db.execSQL(
                "CREATE TABLE ${WorldsContract.ContentWorld.TABLE_NAME}" +
                        " (user_id TEXT NOT NULL,world_section_id TEXT NOT NULL,timestamp BIGINT NOT NULL,world_item_id TEXT NOT NULL,type TEXT,title TEXT,icon TEXT,gif TEXT,page_id TEXT,packageName TEXT,PRIMARY KEY (user_id, world_section_id, world_item_id))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
