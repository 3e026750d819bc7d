package tv.caldelio.threeready.data.pvr;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * Provider to access PVR data (PVR handler).
 *
 */
public class PvrProvider extends BaseProvider {

    enum UriIDs {
        Recordings,
    }
    /**
     * This authority must match the one the provider is declared with. No paths are registered on
     * this matcher.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>("tv.caldelio.threeready.claro.pvr", UriIDs.class);

    /* PvrDatabase instance. */
    private PvrDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // If base setup fails, mDatabase stays null, and applyBatch and shutdown would then fail.
        if (!super.onCreate()) {
            return false;
        }

        // Building the helper does not open the file. It is opened or created on the first
        // getWritableDatabase call.
        mDatabase = new PvrDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query returns null, whatever the URI.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            // No matches are handled yet.
        }

        // The switch handles no ids, so every URI, Recordings included, ends here. The same holds
        // for insert, delete, update and bulkInsert.
        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            // No matches are handled yet.
        }

        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            // No matches are handled yet.
        }

        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            // No matches are handled yet.
        }

        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriIDs uriId = matcher.matchEnum(uri);
        switch (uriId) {
            // No matches are handled yet.
        }

        throw new UnsupportedOperationException("Unimplemented match: " + uriId);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The batch runs against the writable database, which is opened or created here on first
        // use.
        return super.applyBatch(mDatabase.getWritableDatabase(), operations);
    }

    @Override
    public void shutdown() {
        // This closes the helper and any database it has opened.
        mDatabase.close();
    }
}
