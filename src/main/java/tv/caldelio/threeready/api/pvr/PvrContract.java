package tv.caldelio.threeready.api.pvr;

import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Contract class for the pvr
 */
public class PvrContract {

    /**
     * The base URI for the project's content provider.
     */
    private static final Uri BASE_URI =
            new Uri.Builder().scheme("content")
                    .authority("tv.caldelio.threeready.claro.pvr")
                    .build();

    /**
     * Build URI to get all the recordings for the given broadcast.
     *
     * @param broadcastId of the broadcast to be filtered by.
     * @return Uri
     */
    public static Uri buildRecordingUriForBroadcast(String broadcastId) {
        // The id is appended as an encoded path and is not escaped. For id 42 the URI ends in
        // /broadcast_id/42 after the recording path.
        return Recording.CONTENT_URI.buildUpon()
                .appendEncodedPath("broadcast_id")
                .appendEncodedPath(broadcastId)
                .build();
    }

    /**
     * Build URI to get all the recordings for the given series.
     *
     * @param seriesId of the series to be filtered by.
     * @return Uri
     */
    public static Uri buildRecordingUriForSeries(String seriesId) {
        // Same shape as the broadcast filter, with series_id as the path segment.
        return Recording.CONTENT_URI.buildUpon()
                .appendEncodedPath("series_id")
                .appendEncodedPath(seriesId)
                .build();
    }

    /**
     * Contract class for Recording(s)
     */
    public interface Recording {
        /**
         * Table name and MIME type are both computed from this interface's class object.
         */
        String TABLE_NAME = BaseContract.tableName(Recording.class);

        /**
         * The path is the table name, so CONTENT_URI is the base URI plus the table name.
         */
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String CONTENT_TYPE = BaseContract.mimeType(Recording.class);
    }

}
