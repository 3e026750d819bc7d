/*
 * Exposes the event database through content URIs: each URI is matched to an enum value, and
 * query, insert, update and delete turn that value into a table name before handing off to the
 * shared base provider logic. The database helper is built in onCreate and shared by every
 * operation. Two URIs have no table of their own: one joins events to their handler links for
 * reading, and the purge URI deletes, in one transaction, events and details that no handler still
 * references.
 */
package tv.caldelio.threeready.data.log;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Provider for business event log.
 */

public class EventProvider extends BaseProvider {

    /**
     * Picks events that no handler link points to. event_id is NOT NULL, so the subquery never
     * yields NULL, which would otherwise make NOT IN match no rows.
     */
    private static final String SELECTION_ORPHAN_EVENTS = "_id NOT IN" +
            " (SELECT event_id" +
            " FROM " + EventContract.EventHandler.TABLE_NAME + ")";

    /**
     * Same test as above, applied to details through their event_id.
     */
    private static final String SELECTION_ORPHAN_DETAILS = "event_id NOT IN" +
            " (SELECT event_id" +
            " FROM " + EventContract.EventHandler.TABLE_NAME + ")";

    enum UriIDs {
        Event,
        EventDetail,
        EventWithEventHandler,
        EventHandler,
        EventRegister,
        EventPurge,
        ErrorLog
    }

    /**
     * Only URIs registered in the static block below are recognised.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>("tv.caldelio.threeready.claro.log", UriIDs.class);

    static {
        matcher.add(UriIDs.Event,                   EventContract.Event.CONTENT_URI);
        matcher.add(UriIDs.EventDetail,             EventContract.EventDetail.CONTENT_URI);
        matcher.add(UriIDs.EventHandler,            EventContract.EventHandler.CONTENT_URI);
        matcher.add(UriIDs.EventRegister,           EventContract.EventRegister.CONTENT_URI);
        matcher.add(UriIDs.EventWithEventHandler,   EventContract.Event.CONTENT_URI_WITH_HANDLER);
        // The purge URI maps to no table; it is handled only in delete.
        matcher.add(UriIDs.EventPurge,              EventContract.Event.CONTENT_URI_PURGE);
        matcher.add(UriIDs.ErrorLog, EventContract.Log.CONTENT_URI);
    }

    /**
     * Null until onCreate succeeds; every operation below dereferences it.
     */
    private EventDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // If the base setup fails, no database helper is created and the provider reports failure.
        if (!super.onCreate()) {
            return false;
        }

        mDatabase = new EventDatabase(getContext());
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Event rows and joined event/handler rows share one MIME type; EventPurge reaches the
        // throw below.
        switch (matcher.matchEnum(uri)) {
            case Event:
            case EventWithEventHandler:
                return EventContract.Event.MIME_TYPE;
            case EventDetail:
                return EventContract.EventDetail.MIME_TYPE;
            case EventHandler:
                return EventContract.EventHandler.MIME_TYPE;
            case EventRegister:
                return EventContract.EventRegister.MIME_TYPE;
            case ErrorLog:
                return EventContract.Log.MIME_TYPE;
        }

        throw new UnsupportedOperationException("Unimplemented match: " + matcher.matchEnum(uri));
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // ErrorLog and EventPurge cannot be queried and fall to the default throw.
        UriIDs match = matcher.matchEnum(uri);

        String table;
        switch (match) {
            case Event:
                table = EventContract.Event.TABLE_NAME;
                break;
            case EventWithEventHandler:
                // The inner join yields a row only for events that still have a handler link. An
                // event linked to two handlers appears twice unless the selection filters by
                // event_handler_id, as EventService does.
                table = EventContract.Event.TABLE_NAME +
                        " INNER JOIN " + EventContract.EventHandler.TABLE_NAME +  " ON "
                        + EventContract.EventHandler.TABLE_NAME + ".event_id"
                        + " = " + EventContract.Event.TABLE_NAME + "._id";
                break;
            case EventDetail:
                table = EventContract.EventDetail.TABLE_NAME;
                break;
            case EventHandler:
                table = EventContract.EventHandler.TABLE_NAME;
                break;
            case EventRegister:
                table = EventContract.EventRegister.TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + match);
        }

        return super.query(
                uri,
                mDatabase.getReadableDatabase(),
                table,
                projection,
                selection,
                selectionArgs,
                sortOrder);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Only the Event branch returns a URI for the new row; the other branches return the
        // request URI unchanged.
        UriIDs match = matcher.matchEnum(uri);

        String table;
        switch (match) {
            case Event:
                table = EventContract.Event.TABLE_NAME;
                long eventId = super.insert(uri, mDatabase.getWritableDatabase(), table, null, values);
                // A return value of -1 from the base insert is treated as failure, and the request
                // URI is returned. Otherwise the new id is appended, e.g. .../42.
                return eventId != -1 ? Uri.withAppendedPath(EventContract.Event.CONTENT_URI, String.valueOf(eventId)) : uri;
            case EventDetail:
                table = EventContract.EventDetail.TABLE_NAME;
                // Set event id if set.
                if (values != null && values.getAsInteger("_id") != null) {
                    values.put("event_id", values.getAsInteger("_id"));
                    values.remove("_id");
                }
                super.insert(uri, mDatabase.getWritableDatabase(), table, null, values);
                return uri;
            case EventHandler:
                table = EventContract.EventHandler.TABLE_NAME;
                // Set event id if set.
                if (values != null && values.getAsInteger("_id") != null) {
                    values.put("event_id", values.getAsInteger("_id"));
                    values.remove("_id");
                }
                super.insert(uri, mDatabase.getWritableDatabase(), table, null, values);
                return uri;
            case EventRegister:
                table = EventContract.EventRegister.TABLE_NAME;
                // With the unique event_category column, writing an existing category deletes the
                // old row and inserts a new one, so its _id changes.
                super.insertWithOnConflict(uri, mDatabase.getWritableDatabase(), table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return uri;
            case ErrorLog:
                table = EventContract.Log.TABLE_NAME;
                // A repeated type and stacktrace pair fails here under the table's UNIQUE
                // constraint; counting repeats is the job of the ErrorLog update.
                super.insert(uri, mDatabase.getWritableDatabase(), table, null, values);
                return uri;
        }

        throw new UnsupportedOperationException("Unimplemented match: " + matcher.matchEnum(uri));
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs match = matcher.matchEnum(uri);

        String table;
        switch (match) {
            case Event:
                table = EventContract.Event.TABLE_NAME;
                break;
            case EventDetail:
                table = EventContract.EventDetail.TABLE_NAME;
                break;
            case EventHandler:
                table = EventContract.EventHandler.TABLE_NAME;
                break;
            case EventRegister:
                table = EventContract.EventRegister.TABLE_NAME;
                break;

            // For the error log, values is ignored: every row matching the selection has its count
            // raised by one. The selection is pasted directly into the SQL and selectionArgs are
            // bound to its placeholders. The result is always 1, whatever number of rows changed.
            case ErrorLog:
                mDatabase.getWritableDatabase()
                        .execSQL("UPDATE " + EventContract.Log.TABLE_NAME
                                + " SET count=count+1"
                                + " WHERE " + selection, selectionArgs);
                return 1;

            default:
                throw new UnsupportedOperationException("Unimplemented match: " + matcher.matchEnum(uri));
        }

        return super.update(uri, mDatabase.getWritableDatabase(), table, values, selection, selectionArgs);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        UriIDs match = matcher.matchEnum(uri);

        String table;
        switch (match) {
            case Event:
                table = EventContract.Event.TABLE_NAME;
                break;
            case EventDetail:
                table = EventContract.EventDetail.TABLE_NAME;
                break;
            case EventHandler:
                table = EventContract.EventHandler.TABLE_NAME;
                break;
            case EventRegister:
                table = EventContract.EventRegister.TABLE_NAME;
                break;
            case ErrorLog:
                table = EventContract.Log.TABLE_NAME;
                break;
            case EventPurge:
                // Both orphan deletions run in one transaction, so they commit together or not at
                // all.
                SQLiteDatabase dbWrite = mDatabase.getWritableDatabase();

                dbWrite.beginTransaction();
                try {
                    // delete events that are not in EventHandler table
                    int deletedEvent = super.delete(
                            EventContract.Event.CONTENT_URI,
                            dbWrite,
                            EventContract.Event.TABLE_NAME,
                            SELECTION_ORPHAN_EVENTS,
                            null);
                    // delete event details that are not in the EventHandler table
                    int deletedEventDetail = super.delete(
                            EventContract.EventDetail.CONTENT_URI,
                            dbWrite,
                            EventContract.EventDetail.TABLE_NAME,
                            SELECTION_ORPHAN_DETAILS,
                            null);

                    Log.d(TAG, "Purged " + deletedEvent + " events with "
                            + deletedEventDetail + " details");

                    // The return sits inside the try, so finally ends the transaction after it has
                    // been marked successful, and the deletes commit. An exception before this
                    // line rolls both deletes back. Only the number of deleted events is returned,
                    // not the details.
                    dbWrite.setTransactionSuccessful();
                    return deletedEvent;
                } finally {
                    dbWrite.endTransaction();
                }
            default:
                throw new UnsupportedOperationException("Unimplemented match: " + matcher.matchEnum(uri));
        }

        // Plain delete on the chosen table, using the caller's selection.
        return super.delete(uri, mDatabase.getWritableDatabase(), table, selection, selectionArgs);
    }

    @Override
    public boolean shouldNotify(@Nullable Uri uri) {
        // Returns false for every uri, including null.
        return false;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Each batch runs against the writable database.
        return super.applyBatch(mDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        // Closes the helper that onCreate opened.
        mDatabase.close();
    }

}
