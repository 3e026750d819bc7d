/*
 * Looks up TV channels for search through the Android content resolver. It queries the channel
 * content URI with a ChannelProjection and turns the cursor rows into TvChannel objects. One
 * lookup picks a single best channel by number or name, and the other two return a page of
 * channels whose name contains the term, ordered by channel number. Each query opens its cursor
 * inside a try block and closes it in finally through FileUtils.closeSafe, so the cursor is
 * released on success and on failure.
 */
package tv.caldelio.threeready.data.claro.search;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.projections.ChannelProjection;

/**
 * Search cache proxy implementation.
 *
 * Abstract class which should handle TV channel voice search cache of the different flavors.
 */
public abstract class BaseSearchCacheProxy implements SearchCacheProxy {
    private static final String TAG = LogTag.makeTag(BaseSearchCacheProxy.class);

    /**
     * Used only to reach the content resolver, and held for the life of the proxy.
     */
    private final Application application;

    public BaseSearchCacheProxy(Application application) {
        this.application = application;
    }

    @Override
    public TvChannel voiceSearchPlayTvChannel(SearchTerm searchTerm) {
        ContentResolver contentResolver = application.getContentResolver();

        // A term made only of digits is taken as a channel number and matched exactly, while any
        // other term is matched as a substring of the name. Example: "7" queries number = '7',
        // while "news" queries name LIKE '%news%'.
        boolean isNumeric = TextUtils.isDigitsOnly(searchTerm.getTerm());

        String selection = isNumeric
                ? "number = ?"
                : "name LIKE ?";

        String[] selectionArgs = isNumeric
                ? new String[] { searchTerm.getTerm() }
                : new String[] { "%" + searchTerm.getTerm() + "%" };

        // Only one row is requested, and the HD-first sort order below makes an HD-enabled channel
        // win when several rows match.
        Uri query = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, 1);

        String sortOrder = "is_hd_enabled DESC";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(query, ChannelProjection.PROJECTION, selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                return ChannelProjection.fromCursorRow(cursor);
            }
        } catch (Exception e) {
            // The failure is logged and swallowed, so callers get null both when nothing matches
            // and when the query fails.
            Log.e(TAG, "Could not read channels from db.", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }

    @Override
    public List<TvChannel> voiceSearchTvChannels(SearchTerm searchTerm, int offset, int limit) {
        Log.d(TAG, "voiceSearchTvChannels(searchTerm[" + searchTerm.getTerm() + "],start[" + offset + "],count[" + limit + "])");

        ContentResolver contentResolver = application.getContentResolver();

        String channelTableName = TvContract.Channel.TABLE_NAME;

        // The table-qualified column and COLLATE NOCASE give a case-insensitive substring match on
        // the channel name. Unlike voiceSearchPlayTvChannel, this method does not treat digit-only
        // terms as channel numbers.
        String selection = channelTableName + ".name LIKE ? COLLATE NOCASE";
        String[] selectionArgs = new String[]{ "%" + searchTerm.getTerm() + "%" };

        Uri query = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, limit, offset);

        String sortOrder = channelTableName + ".number";

        Cursor cursor = null;
        // There is no catch here, so a query exception propagates to the caller after finally has
        // closed the cursor.
        try {
            cursor = contentResolver.query(query, ChannelProjection.PROJECTION, selection, selectionArgs, sortOrder);

            return ChannelProjection.fromCursorList(cursor);

        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    @Override
    public List<TvChannel> searchTvChannels(ModuleDataSource dataSource, int offset, int limit) {
        Log.d(TAG, "searchTvChannels(dataSource[" + dataSource + "],start[" + offset + "],count[" + limit + "])");

        ContentResolver contentResolver = application.getContentResolver();

        // Runs the same query as voiceSearchTvChannels, but the term comes from the module data
        // source's params rather than from the caller.
        SearchTerm searchTerm = dataSource.getParams().getSearchTerm();
        Log.d(TAG, "Searching TV channels for term[" + searchTerm.getTerm() + "]");

        String channelTableName = TvContract.Channel.TABLE_NAME;

        String selection = channelTableName + ".name LIKE ? COLLATE NOCASE";
        String[] selectionArgs = new String[]{ "%" + searchTerm.getTerm() + "%" };

        Uri query = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, limit, offset);

        String sortOrder = channelTableName + ".number";

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(query, ChannelProjection.PROJECTION, selection, selectionArgs, sortOrder);

            return ChannelProjection.fromCursorList(cursor);

        } finally {
            FileUtils.closeSafe(cursor);
        }
    }
}
