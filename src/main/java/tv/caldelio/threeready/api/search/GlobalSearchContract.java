/*
 * Builds the content URIs and MIME types through which Android global search reaches this app's
 * search provider, with one nested interface per searchable table. Every URI extends one shared
 * base URI. Movie, series, channel and program URIs add their table name plus the
 * search-suggestion query segment, while the cover URI adds only its name.
 */
package tv.caldelio.threeready.api.search;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Global search contract. It's based on the Android global search providers.
 */
public class GlobalSearchContract {

    /**
     * Shared root of every CONTENT_URI: the content scheme plus the provider authority, with no
     * path yet.
     */
    private static final Uri BASE_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.search")
            .build();

    /**
     * Global Search movies table.
     */
    public interface Movie {
        String TABLE_NAME = BaseContract.tableName(Movie.class);
        /**
         * Appending SearchManager.SUGGEST_URI_PATH_QUERY makes the URI end in "<table
         * name>/search_suggest_query", the path that global search queries for suggestions.
         */
        String PATH = TABLE_NAME + "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = BaseContract.mimeType(Movie.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Global Search series table.
     */
    public interface Series {
        String TABLE_NAME = BaseContract.tableName(Series.class);
        String PATH = TABLE_NAME + "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = BaseContract.mimeType(Series.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Global Search channels table.
     */
    public interface Channel {
        String TABLE_NAME = BaseContract.tableName(Channel.class);
        String PATH = TABLE_NAME + "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = BaseContract.mimeType(Channel.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Global Search programs table.
     */
    public interface Program {
        String TABLE_NAME = BaseContract.tableName(Program.class);
        String PATH = TABLE_NAME + "/" + SearchManager.SUGGEST_URI_PATH_QUERY;
        String MIME_TYPE = BaseContract.mimeType(Program.class);

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    /**
     * Global Search cover table.
     */
    public interface Cover {
        /**
         * Unlike the other tables, Cover has no suggestion segment and no MIME type, so its URI
         * ends at the name.
         */
        String CONTRACT_NAME = BaseContract.tableName(Cover.class);
        String PATH = CONTRACT_NAME;

        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }
}
