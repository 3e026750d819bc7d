/*
 * Exposes the recordings table of PvrDatabase through a content provider. Every operation first
 * matches the URI against three patterns under the provider's authority. query turns the broadcast
 * and series patterns into a recording_id or series_id filter. insert, delete and bulkInsert
 * accept only the plain recordings URI, and update always throws. onCreate opens the database
 * helper that every other method uses, and shutdown closes it.
 */
package tv.caldelio.threeready.data.pvr;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Provider to access PVR data (PVR handler).
 *
 */
public class PvrProvider extends BaseProvider {

    enum UriIDs {
        Recordings,
        RecordingsForBroadcast,
        RecordingsForSeries,
    }
    /**
     * This authority must match the one the provider is declared with.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>("tv.caldelio.threeready.claro.pvr", UriIDs.class)
            .add(UriIDs.Recordings, PvrContract.Recording.CONTENT_URI)
            .add(UriIDs.RecordingsForBroadcast, PvrContract.buildRecordingUriForBroadcast("*"))
            .add(UriIDs.RecordingsForSeries, PvrContract.buildRecordingUriForSeries("*"));

    /* PvrDatabase instance. */
    private PvrDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // If the base setup fails, the provider reports failure and mDatabase is never created.
        if (!super.onCreate()) {
            return false;
        }

        mDatabase = new PvrDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriIDs uriId = matcher.matchEnum(uri);
        // For Recordings, the caller's own selection and arguments pass through unchanged.
        switch (uriId) {
            case RecordingsForBroadcast:
                // Any selection the caller passed is replaced. The last path segment is bound as
                // the argument, so a matched URI ending in "/abc" queries rows with recording_id =
                // 'abc'.
                selection = "recording_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
            case RecordingsForSeries:
                // Same replacement as above, but it filters on series_id, so every recording of
                // one series is returned.
                selection = "series_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
        }

        return super.query(uri, mDatabase.getReadableDatabase(), PvrContract.Recording.TABLE_NAME,
                projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        matcher.matchEnum(uri);
        // Every matched id gets the same recordings content type, whether it names all recordings,
        // one broadcast or one series.
        return PvrContract.Recording.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId != UriIDs.Recordings) {
            throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        long row = super.insert(uri, mDatabase.getWritableDatabase(), PvrContract.Recording.TABLE_NAME, null, values);
        // A negative row id means the insert failed and yields null. On success the request URI
        // itself is returned, not a URI for the new row.
        return row < 0 ? null : uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId != UriIDs.Recordings) {
            throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        return super.delete(uri, mDatabase.getWritableDatabase(), PvrContract.Recording.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        // Updates are not supported for any id. The exception message names the matched id.
        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriIDs uriId = matcher.matchEnum(uri);
        if (uriId != UriIDs.Recordings) {
            throw new UnsupportedOperationException("Unimplemented match: " + uriId);
        }

        // The "replace" query parameter is passed to the base helper unchanged, and it is null
        // when the URI does not carry it.
        return bulkInsertReplacePurge(uri, mDatabase.getWritableDatabase(), PvrContract.Recording.TABLE_NAME,
                uri.getQueryParameter("replace"), values);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The whole batch runs against the writable recordings database.
        return super.applyBatch(mDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        mDatabase.close();
    }
}
