/*
 * Keeps every column of the cursor row, whatever its name, because fromCursor copies them all
 * through CursorValues. androidx's PreviewProgram reads only the preview-program columns it knows,
 * so here extra columns stay in the values and count in equals and hashCode.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.net.URISyntaxException;

/**
 * Stand-in for androidx.tvprovider's PreviewProgram (the library is not served here): a row of
 * the TV provider's preview programs table, read from a cursor.
 */
public final class PreviewProgram {

    private final ContentValues values;

    private PreviewProgram(ContentValues values) {
        this.values = values;
    }

    public static PreviewProgram fromCursor(Cursor cursor) {
        return new PreviewProgram(CursorValues.read(cursor));
    }

    public long getId() {
        Long id = values.getAsLong(BaseColumns._ID);
        return id == null ? -1 : id;
    }

    public String getTitle() {
        return values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_TITLE);
    }

    public String getPackageName() {
        return values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_PACKAGE_NAME);
    }

    public Uri getIntentUri() {
        String uri = values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    public Intent getIntent() throws URISyntaxException {
        String uri = values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
    }

    public Uri getPosterArtUri() {
        String uri = values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_POSTER_ART_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PreviewProgram && values.equals(((PreviewProgram) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "PreviewProgram{" + values + "}";
    }
}
