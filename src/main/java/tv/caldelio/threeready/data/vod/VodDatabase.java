/*
 * SQLite helper for the vod.db file, which holds the purchased-titles table at schema version 6.
 */
package tv.caldelio.threeready.data.vod;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

/**
 * Database of the purchased vod titles.
 */
public class VodDatabase extends BaseSQLiteOpenHelper {
    public VodDatabase(Context ctx) {
        // Raise the version whenever the schema changes, because an existing file with the same
        // version never re-runs onCreate.
        super(ctx, "vod.db", null, 6);
    }

    /**
     * Runs only when vod.db does not yet exist. last_updated is NOT NULL but absent from
     * PurchasedTitleProjection, so inserts must supply it along with duration and entitlement_end.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Purchased titles table.
        db.execSQL("CREATE TABLE " +  VodContract.PurchasedTitle.TABLE_NAME + " ("
                + "title_id" + " TEXT PRIMARY KEY NOT NULL,"
                + "name" + " TEXT,"
                + "description" + " TEXT,"
                + "short_description" + " TEXT,"
                + "image_urls" + " TEXT,"
                + "image_types" + " TEXT,"
                + "countries" + " TEXT,"
                + "genres" + " TEXT,"
                + "content" + " TEXT,"
                + "is_adult" + " INTEGER,"
                + "minimum_age" + " INTEGER,"
                + "duration" + " INTEGER NOT NULL,"
                + "release_date" + " TEXT,"
                + "product_id" + " TEXT,"
                + "entitlement_end"  + " INTEGER NOT NULL,"
                + "series_id" + " INTEGER,"
                + "last_updated" + " INTEGER NOT NULL"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Every upgrade discards all stored titles and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + VodContract.PurchasedTitle.TABLE_NAME);
        onCreate(db);
    }
}
