/*
 * Builds the content URIs, table names and MIME types that clients of the config content provider
 * use, all under one content authority. Each nested interface derives its table name and MIME type
 * from its own class through BaseContract and appends its path to the shared base URI.
 */
package tv.caldelio.threeready.api.config;

import android.content.ContentResolver;
import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Content Provider Contract for the /tv/caldelio/threeready/claro/config app.
 * Exposes config information.
 *
 */
public class ConfigContract {
    private static final Uri BASE_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("tv.caldelio.threeready.claro.config")
            .build();

    public interface Bookmarks {
        String PATH = BaseContract.tableName(Bookmarks.class);
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    public interface Hints {
        String TABLE_NAME = BaseContract.tableName(Hints.class);
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String MIME_TYPE = BaseContract.mimeType(Hints.class);
    }

    public interface Translations {
        String TABLE_NAME = BaseContract.tableName(Translations.class);
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String MIME_TYPE = BaseContract.mimeType(Translations.class);
    }

    public interface Product {

        String TABLE_NAME = BaseContract.tableName(Product.class);
        String PATH = TABLE_NAME;
        /**
         * Interface fields initialize in textual order and PATH is not a compile-time constant, so
         * PATH must stay above this line or the helper would see PATH still null.
         */
        Uri CONTENT_URI = createContentUri();
        String MIME_TYPE = BaseContract.mimeType(Product.class);

        static Uri createContentUri() {
            BaseContract.mimeType(Product.class);
            return Uri.withAppendedPath(BASE_URI, PATH);
        }
    }

    public interface Session {
        String TABLE_NAME = BaseContract.tableName(Session.class);
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String MIME_TYPE = BaseContract.mimeType(Session.class);
    }

    public interface Settings {
        String TABLE_NAME = BaseContract.tableName(Settings.class);
        String PATH = TABLE_NAME;
        Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
        String MIME_TYPE = BaseContract.mimeType(Settings.class);

        Uri BOOT_ID_CHANGED_URI = Uri.withAppendedPath(CONTENT_URI, "bootId");

        /**
         * Single-column projection for queries that need only the value column.
         */
        String[] PROJECTION_VALUE = {"value"};
    }

}
