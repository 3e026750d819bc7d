/*
 * Builds content URIs for the VoD provider: a fixed content-scheme base, one path per table from
 * BaseContract naming, and item URIs that add a key segment and an id.
 */
package tv.caldelio.threeready.api.vod;

import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

public class VodContract {
    static final Uri BASE_URI = new Uri
            .Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.vod")
            .build();

    /**
     * Appends the literal segment vod_id and then the id as given, without percent-encoding; for
     * id 42 the result is the Vod content URI plus /vod_id/42.
     */
    public static Uri buildUriForVod(String vod_id) {
        return Vod
                .CONTENT_URI
                .buildUpon()
                .appendEncodedPath("vod_id")
                .appendEncodedPath(vod_id)
                .build();
    }

    /**
     * Has the same shape as buildUriForVod but uses the literal segment series_id, so an id
     * containing a slash adds extra path segments.
     */
    public static Uri buildUriForVodSeries(String series_id) {
        return Vod
                .CONTENT_URI
                .buildUpon()
                .appendEncodedPath("series_id")
                .appendEncodedPath(series_id)
                .build();
    }

    /**
     * Table for the vod items.
     */
    public interface Vod {
        // Table name
        String TABLE_NAME = BaseContract.tableName(Vod.class);

        String PATH = TABLE_NAME;


        Uri CONTENT_URI = buildContentUri();

        static Uri buildContentUri() {
            BaseContract.mimeType(Vod.class);
            return Uri.withAppendedPath(BASE_URI, PATH);
        }
    }

    /**
     * Table to get the purchased vod titles.
     */
    public interface PurchasedTitle {

        // Table name
        String TABLE_NAME = BaseContract.tableName(PurchasedTitle.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(PurchasedTitle.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }
}
