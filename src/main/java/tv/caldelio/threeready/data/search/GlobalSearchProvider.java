/*
 * An abstract content provider that backs Android global search. query matches channel, movie,
 * program or series paths, takes the search term from the last path segment, and returns a cursor
 * built by the subclass's buildSearchCursor. openFile serves PNG covers made by a lazily created
 * GlobalSearchCoverGenerator. Both methods clear the caller's Binder identity while they work and
 * restore it in finally. query logs any failure and returns null. insert, delete and update always
 * throw.
 */
package tv.caldelio.threeready.data.search;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.generic.BaseProvider;

/**
 * The global search provider serves as content provider for the android
 * global search feature. It provides various information about the search
 * results.
 *
 */
public abstract class GlobalSearchProvider extends BaseProvider {

    /**
     * Each constant's ordinal is the code registered with the matcher, and matchEnum turns a URI
     * back into a constant.
     */
    enum UriIDs {
        Movie,
        Series,
        Channel,
        Program,
        Cover;
    }

    /**
     * Every registered pattern, and the matcher itself, uses this single authority.
     */
    private static final String CONTENT_AUTHORITY = "tv.caldelio.threeready.claro.search";

    /**
     * This limit is used when the limit query parameter is missing or not a number.
     */
    private static final int DEFAULT_SEARCH_LIMIT_RESULTS = 20;
    private static final int DEFAULT_SEARCH_START_INDEX = 0;

    // Search actions.
    private static final int ACTION_SEARCH = 1;
    private static final int ACTION_SUGGESTION = 2;

    /**
     * The matcher is static and shared across instances, and the constructor adds its patterns.
     */
    private static final UriMatcher<UriIDs> matcher = new UriMatcher<>(CONTENT_AUTHORITY, UriIDs.class);

    /**
     * This stays null until the first cover request, when getCoverGenerator creates it.
     */
    GlobalSearchCoverGenerator coverGenerator = null;

    public GlobalSearchProvider() {
        // Search results.
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Channel.PATH, UriIDs.Channel.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Channel.PATH + "/*", UriIDs.Channel.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Movie.PATH, UriIDs.Movie.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Movie.PATH + "/*", UriIDs.Movie.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Program.PATH, UriIDs.Program.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Program.PATH + "/*", UriIDs.Program.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Series.PATH, UriIDs.Series.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Series.PATH + "/*", UriIDs.Series.ordinal());
        // Cover endpoint.
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Cover.PATH, UriIDs.Cover.ordinal());
        matcher.addURI(CONTENT_AUTHORITY, GlobalSearchContract.Cover.PATH + "/*", UriIDs.Cover.ordinal());
    }

    @Override
    public boolean onCreate() {
        // If BaseProvider fails to initialise, that failure is returned as is.
        if(!super.onCreate()) {
            return false;
        }

        Application app = ((Application)getContext().getApplicationContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final long startTime = System.nanoTime();
        // Clearing the identity makes the search and cursor building run under this app's
        // identity. The finally block restores it on every path.
        final long token = Binder.clearCallingIdentity();

        Cursor resultCursor = null;
        try {
            final UriIDs request = matcher.matchEnum(uri);

            List<String> segments = uri.getPathSegments();
            // This exception is caught below, so a URI with no path yields a null cursor, not an
            // error to the caller.
            if(segments == null || segments.isEmpty()) {
                throw new IllegalArgumentException("Search term is not defined.");
            }

            int searchLimit = DEFAULT_SEARCH_LIMIT_RESULTS;
            int action = ACTION_SEARCH;
            try {
                // Both values are parsed in one try. If limit is missing or bad, action is never
                // read and stays ACTION_SEARCH; for example, "?action=2" without a limit runs a
                // search. UnsupportedOperationException comes from getQueryParameter on a
                // non-hierarchical URI.
                searchLimit = Integer.parseInt(uri.getQueryParameter("limit"));
                action = Integer.parseInt(uri.getQueryParameter("action"));
            } catch (NumberFormatException | UnsupportedOperationException e) {
                // Continue with the default search limit and action.
            }

            // Get search term value
            String searchTerm = segments.get(segments.size() - 1);
            // The term "dummy", in any case, skips searching and returns a null cursor.
            if (isGoogleAssistantSearch(searchTerm)) {
                Log.d(TAG, "Search term[" + searchTerm + "],path[" + request + "],action[" + action + "],limit[" + searchLimit + "],uri[" + uri + "]");

                switch (request) {
                    case Channel:
                        // Only channels build a suggestion cursor directly. For the other types,
                        // or any action other than 1 or 2, getSearchCursor returns null.
                        if (action == ACTION_SUGGESTION) {
                            resultCursor = buildSearchCursor(GlobalSearchType.Channel, action, searchTerm, DEFAULT_SEARCH_START_INDEX, searchLimit);
                        } else {
                            resultCursor = getSearchCursor(GlobalSearchType.Channel, UILog.SearchTermType.CHANNEL,
                                    action, searchTerm, DEFAULT_SEARCH_START_INDEX, searchLimit);
                        }
                        break;
                    case Movie:
                        resultCursor = getSearchCursor(GlobalSearchType.Movie, UILog.SearchTermType.MOVIE,
                                action, searchTerm, DEFAULT_SEARCH_START_INDEX, searchLimit);
                        break;
                    case Program:
                        resultCursor = getSearchCursor(GlobalSearchType.Program, UILog.SearchTermType.PROGRAM,
                                action, searchTerm, DEFAULT_SEARCH_START_INDEX, searchLimit);
                        break;
                    case Series:
                        resultCursor = getSearchCursor(GlobalSearchType.Series, UILog.SearchTermType.SERIES,
                                action, searchTerm, DEFAULT_SEARCH_START_INDEX, searchLimit);
                        break;
                    default:
                        // A Cover URI lands here. The exception is caught and logged, and query
                        // returns null.
                        throw new IllegalArgumentException("Unknown Uri: " + uri);
                }
            }
        } catch (Exception e) {
            // Every failure, including subclass IOExceptions, ends here, so callers see only a
            // null cursor.
            Log.e("Could not provide search results.", e);
        } finally {
            Binder.restoreCallingIdentity(token);
            // The log reports the row count, or "null" when no cursor was produced.
            Log.v(TAG, "Returned " + (resultCursor != null ? resultCursor.getCount() : null) + " search results in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");
        }

        return resultCursor;
    }

    @Override
    public String getType(Uri uri) {
        final UriIDs request = matcher.matchEnum(uri);

        switch (request) {
            case Channel:
                return GlobalSearchContract.Channel.MIME_TYPE;

            case Movie:
                return GlobalSearchContract.Movie.MIME_TYPE;

            case Program:
                return GlobalSearchContract.Program.MIME_TYPE;

            case Series:
                return GlobalSearchContract.Series.MIME_TYPE;

            case Cover:
                // Covers are always written as PNG by the generator, so this type matches the file
                // contents.
                return "image/png";

            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final long startTime = System.nanoTime();
        final long token = Binder.clearCallingIdentity();

        ParcelFileDescriptor output = null;
        try {
            UriIDs request = matcher.matchEnum(uri);

            switch (request) {
                case Cover:
                    try {
                        // Get cover description data
                        GlobalSearchType type = GlobalSearchType.valueOf(uri.getQueryParameter("type"));
                        String preview = uri.getQueryParameter("url");
                        String filename = uri.getQueryParameter("filename");
                        // The file name is required because it names the cache file, and for
                        // channels it is also the channel id.
                        if (TextUtils.isEmpty(filename)) {
                            throw new IllegalArgumentException("File name is not defined.");
                        }

                        // The generator is reused, so its dimensions and placeholder color are
                        // read only once.
                        coverGenerator = getCoverGenerator();
                        final File file = coverGenerator.createCoverFile(filename, preview, type);
                        if (file != null) {
                            // The descriptor is always read-only, whatever mode the caller asked
                            // for.
                            output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Could not cover.", e);
                    }
                    // If a cover cannot be produced, openFile returns null instead of throwing
                    // FileNotFoundException.
                    return output;

                default:
                    // Non-cover URIs throw, and the exception reaches the caller after the finally
                    // block runs.
                    throw new FileNotFoundException("No files supported by provider at " + uri);
            }

        } finally {
            Binder.restoreCallingIdentity(token);
            Log.v(TAG, "Returned file for uri[" + uri + "] in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");
        }
    }

    /**
     * LayoutConfig is looked up only when the first cover is requested, not in onCreate.
     */
    private GlobalSearchCoverGenerator getCoverGenerator() {
        if (coverGenerator == null) {
            coverGenerator = new GlobalSearchCoverGenerator(
                    getContext(), Components.get(LayoutConfig.class).getPlaceHolderColor());
        }
        return coverGenerator;
    }

    private boolean isGoogleAssistantSearch(String query) {
        // Any term except "dummy", compared ignoring case, counts as a real search.
        return !query.equalsIgnoreCase("dummy");
    }

    private Cursor getSearchCursor(GlobalSearchType searchType, UILog.SearchTermType termType,
                                   int action, String searchTerm, int startIndex, int maxResults) throws IOException {
        Cursor cursor = null;

        // Only ACTION_SEARCH queries and logs; any other action returns null without calling the
        // subclass.
        if (action == ACTION_SEARCH) {
            UILog.logSearchTrigger(UILog.SearchType.GA, termType, searchTerm);
            cursor = buildSearchCursor(searchType, action, searchTerm, startIndex, maxResults);
            // This expects buildSearchCursor to return a non-null cursor for a search.
            int resultCount = cursor.getCount();
            // A result is logged only for a non-empty result, while the trigger is logged for
            // every search.
            if (resultCount > 0) {
                UILog.logSearchResult(UILog.SearchType.GA, termType, searchTerm, resultCount);
            }
        }
        return cursor;
    }

    /**
     * Subclasses turn a term, type and paging window into a cursor. query catches any IOException
     * it throws.
     */
    protected abstract Cursor buildSearchCursor(GlobalSearchType searchType, int action, String searchTerm, int startIndex, int maxResults) throws IOException;

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so insert, delete and update throw IllegalStateException.
        throw new IllegalStateException("Insert action is not available for global search provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Delete action is not available for global search provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Update action is not available for global search provider");
    }
}
