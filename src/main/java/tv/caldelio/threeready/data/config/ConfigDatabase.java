/*
 * SQLite helper for the config database, holding settings, session, product, translation and hint
 * tables plus a view exposing selected session rows. onCreate builds the schema, and an upgrade
 * drops every table and the view before rebuilding them, so stored data is not carried across
 * versions.
 */
package tv.caldelio.threeready.data.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.PublicContract;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.data.generic.helper.BaseSQLiteOpenHelper;

public class ConfigDatabase extends BaseSQLiteOpenHelper {
    /**
     * Raising this number makes existing installs run onUpgrade, which wipes all config data.
     */
    private static final int VERSION = 18;

    public ConfigDatabase(Context context) {
        super(context, "config.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ConfigContract.Settings.TABLE_NAME + " ("
                + "_id TEXT PRIMARY KEY NOT NULL,"
                + "value TEXT,"
                + "last_updated INTEGER NOT NULL"
                + ")");

        db.execSQL("CREATE TABLE " + ConfigContract.Session.TABLE_NAME + " ("
                + "_id TEXT PRIMARY KEY NOT NULL,"
                + "value TEXT,"
                + "last_updated INTEGER NOT NULL"
                + ")");

        db.execSQL("CREATE TABLE " + ConfigContract.Product.TABLE_NAME + " ("
                + "product_id TEXT PRIMARY KEY NOT NULL,"
                + "name TEXT,"
                + "type TEXT,"
                + "entitlement_state TEXT,"
                + "last_updated INTEGER NOT NULL"
                + ")");

        // The key is (_id, language), so the same id holds one value per language.
        db.execSQL("CREATE TABLE " + ConfigContract.Translations.TABLE_NAME + " ("
                + "_id TEXT,"
                + "value TEXT,"
                + "language TEXT,"
                + "last_updated INTEGER NOT NULL,"
                + " PRIMARY KEY (_id, language)"
                + ");");

        // viewed defaults to 0 when a hint row is inserted without it.
        db.execSQL("CREATE TABLE " + ConfigContract.Hints.TABLE_NAME + " ("
                + "hint_id TEXT PRIMARY KEY NOT NULL,"
                + "viewed INTEGER NOT NULL DEFAULT 0"
                + ")");

        // The view exposes only session rows whose _id is in PUBLIC_KEYS, joined into the IN list
        // with quotes; session rows with other keys are not visible through it.
        db.execSQL("CREATE VIEW " + PublicContract.PublicSettings.VIEW_NAME +
                " AS SELECT _id, value FROM " + ConfigContract.Session.TABLE_NAME +
                " WHERE _id IN (" + StringUtils.join(",", "'", PublicContract.PublicSettings.PUBLIC_KEYS) + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table and the view are dropped regardless of oldVersion and newVersion, so an
        // upgrade discards all settings, session, product, translation and hint data.
        db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Settings.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Session.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Product.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Translations.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ConfigContract.Hints.TABLE_NAME);
        db.execSQL("DROP VIEW IF EXISTS " + PublicContract.PublicSettings.VIEW_NAME);
        onCreate(db);
    }
}
