/*
 * Defines the content URIs of the event log provider, which all hang off one base URI with the
 * content scheme. Each nested interface takes its table name and MIME type from BaseContract using
 * its own class, sets PATH to that table name and appends it to the base URI. Log.storeEvent
 * writes through the Event, EventDetail and EventHandler URIs.
 */
package tv.caldelio.threeready.api.log;

import android.net.Uri;

import tv.caldelio.threeready.api.generic.BaseContract;

/**
 * Contract of the Event content provider.
 * The contract defines the constants and tables in the content provider.
 */
public class EventContract {
    /**
     * Base URI for the provider.
     */
    private static final Uri BASE_URI = new Uri.Builder().scheme("content").authority("tv.caldelio.threeready.claro.log").build();

    /**
     * Log.storeEvent adds one row here for each handler an event is routed to, holding event_id
     * and event_handler_id.
     */
    public interface EventRegister {
        String TABLE_NAME = BaseContract.tableName(EventRegister.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(EventRegister.class);

        Uri CONTENT_URI = Uri.withAppendedPath(EventContract.BASE_URI, PATH);
    }

    public interface EventHandler {
        String TABLE_NAME = BaseContract.tableName(EventHandler.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(EventHandler.class);

        Uri CONTENT_URI = Uri.withAppendedPath(EventContract.BASE_URI, PATH);
    }

    /**
     * Log.storeEvent adds one row here per event detail, holding event_id, key and value.
     */
    public interface EventDetail {
        String TABLE_NAME = BaseContract.tableName(EventDetail.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(EventDetail.class);

        Uri CONTENT_URI = Uri.withAppendedPath(EventContract.BASE_URI, PATH);
    }

    /**
     * Log.storeEvent inserts name, domain and timestamp here and uses the id parsed from the
     * returned URI as event_id for the detail and handler rows.
     */
    public interface Event {
        String TABLE_NAME = BaseContract.tableName(Event.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Event.class);

        Uri CONTENT_URI = Uri.withAppendedPath(EventContract.BASE_URI, PATH);

        /**
         * Url used to get the events with the handler.
         */
        Uri CONTENT_URI_WITH_HANDLER = Uri.withAppendedPath(CONTENT_URI, "event_handler");

        /**
         * Like the handler URI, this sits one path segment below CONTENT_URI.
         */
        Uri CONTENT_URI_PURGE = Uri.withAppendedPath(CONTENT_URI, "purge_events");
    }

    public interface Log {
        String TABLE_NAME = BaseContract.tableName(Log.class);

        String PATH = TABLE_NAME;

        String MIME_TYPE = BaseContract.mimeType(Log.class);

        Uri CONTENT_URI = Uri.withAppendedPath(EventContract.BASE_URI, PATH);
    }
}
