package tv.caldelio.threeready.data.search.projection;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;

/**
 * Builder for search suggest cursor.
 *
 */
public abstract class GlobalSearchCursorBuilder<TItem extends Serializable> {

    /**
     * @return Projections for the specific type of global search cursor.
     */
    protected abstract String[] getCursorProjection();

    /**
     * @return The builder row object of type <TItem> in the same order of the projection columns.
     */
    protected abstract Object[] buildRow(TItem item);

    /**
     * @return The url of the picture of <TItem>.
     */
    protected abstract String getPictureUrl(TItem item);

    /**
     * @param items to build global search cursor for.
     * @return The cursor with custom global search projection.
     */
    public Cursor buildCursor(TItem ... items) {
        // Arrays.asList wraps the varargs array as a fixed-size list view rather than copying it.
        return buildCursor(Arrays.asList(items));
    }

    /**
     * @param items to build global search cursor for.
     * @return The cursor with custom global search projection.
     */
    public Cursor buildCursor(List<TItem> items) {
        // One row per item, in list order. An empty list gives a cursor with all columns and no
        // rows.
        MatrixCursor mCursor = new MatrixCursor(getCursorProjection());
        for (TItem item : items) {
            // buildRow must return exactly one value per column of getCursorProjection(), in the
            // same order.
            mCursor.addRow(buildRow(item));
        }

        return mCursor;
    }

    /**
     * @param type Type of the global search or suggest.
     * @return The url where the picture for the <TItem> is stored.
     */
    protected Uri buildCoverUri(TItem item, GlobalSearchType type, String fileName) {
        // The cover URI carries the file name, the type constant name and the item's picture URL
        // as query parameters. Uri.Builder encodes each value.
        Uri.Builder builder =  GlobalSearchContract.Cover.CONTENT_URI.
                buildUpon().
                appendQueryParameter("filename", fileName).
                appendQueryParameter("type", type.name());

        return builder.appendQueryParameter("url", getPictureUrl(item)).build();
    }
}
