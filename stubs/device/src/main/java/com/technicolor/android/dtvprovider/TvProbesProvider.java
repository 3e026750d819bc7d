package com.technicolor.android.dtvprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the set-top box's DTV provider (content://com.technicolor.android.dtvprovider), a
 * part of the device's middleware that is not here. It serves the "tvprobes" table: one row per
 * tuner probe with its name, state and reference channel uri. Rows are kept in memory; an insert
 * puts a probe (replacing one of the same name) and observers of the table are notified, as the
 * device does when a probe changes.
 */
public class TvProbesProvider extends ContentProvider {

    public static final String AUTHORITY = "com.technicolor.android.dtvprovider";
    public static final Uri URI_TV_PROBES = Uri.parse("content://" + AUTHORITY + "/tvprobes");

    private static final String[] COLUMNS = {"probe_name", "ref_channel_state", "ref_channel_uri"};

    private final Map<String, ContentValues> probes = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues probe : probes.values()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = probe.getAsString(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (this) {
            probes.put(values.getAsString("probe_name"), new ContentValues(values));
        }
        getContext().getContentResolver().notifyChange(URI_TV_PROBES, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted;
        synchronized (this) {
            deleted = probes.size();
            probes.clear();
        }
        getContext().getContentResolver().notifyChange(URI_TV_PROBES, null);
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/tvprobes";
    }
}
