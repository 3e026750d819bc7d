/*
 * Answers global search requests for the channel, movie, series and program types and returns the
 * results as a Cursor built by a type-specific cursor builder. Channel results come from the local
 * SearchCacheProxy, and movie, series and program results come from the SearchProxy. The builders
 * are created in onCreate, so buildSearchCursor depends on onCreate having run and succeeded
 * first.
 */
package tv.caldelio.threeready.data.claro.search;

import android.database.Cursor;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.claro.search.projection.ChannelSearchBuilder;
import tv.caldelio.threeready.data.claro.search.projection.ClaroMovieSearchCursorBuilder;
import tv.caldelio.threeready.data.claro.search.projection.ClaroProgramSearchCursorBuilder;
import tv.caldelio.threeready.data.claro.search.projection.ClaroSeriesSearchCursorBuilder;
import tv.caldelio.threeready.data.search.GlobalSearchProvider;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;

public class ClaroGlobalSearchProvider extends GlobalSearchProvider {
    private final SearchCacheProxy searchCacheProxy = Components.get(SearchCacheProxy.class);
    private final SearchProxy searchProxy = Components.get(SearchProxy.class);

    /**
     * Stays null until onCreate succeeds. Each builder serves one result type in
     * buildSearchCursor.
     */
    private GlobalSearchCursorBuilder<BaseContentItem> movieSearchBuilder;
    private GlobalSearchCursorBuilder<BaseContentItem> seriesSearchBuilder;
    private GlobalSearchCursorBuilder<BaseContentItem> programSearchBuilder;
    private GlobalSearchCursorBuilder<TvChannel> channelSearchBuilder;

    @Override
    public boolean onCreate() {
        // If the base provider fails to initialise, the builders are never created and the
        // provider reports failure.
        if (!super.onCreate()){
            return false;
        }

        movieSearchBuilder = new ClaroMovieSearchCursorBuilder();
        programSearchBuilder = new ClaroProgramSearchCursorBuilder();
        seriesSearchBuilder = new ClaroSeriesSearchCursorBuilder();
        channelSearchBuilder = new ChannelSearchBuilder();
        return true;
    }

    @Override
    protected Cursor buildSearchCursor(GlobalSearchType type, int mode, String query, int limit, int offset) throws IOException {
        // Each case wraps the raw query in a SearchTerm lambda, runs one search and passes the
        // result to the matching builder. A type with no case falls through to the null return at
        // the end.
        switch (type) {
            /**
             * Perform Channel Search
             */
            case Channel: {
                // Mode 1 takes the list search over channel names. Any other mode asks for the
                // single best-matching channel instead.
                if (mode == 1) {
                    List<TvChannel> channels = searchCacheProxy.voiceSearchTvChannels(() -> query, limit, offset);
                    Log.d(TAG, "Channels search result for '" + query + "' = " + channels.size());
                    return channelSearchBuilder.buildCursor(channels);

                } else {
                    // In BaseSearchCacheProxy this lookup returns null when nothing matches or the
                    // query fails, and that null is passed to buildCursor as it is.
                    TvChannel channel = searchCacheProxy.voiceSearchPlayTvChannel(() -> query);
                    return channelSearchBuilder.buildCursor(channel);
                }
            }

            /**
             * Perform Movie Search.
             */
            case Movie: {
                // Movie, series and program searches go to the SearchProxy rather than to the
                // local channel cache.
                List<BaseContentItem> searchResult = searchProxy.voiceSearchMovies(() -> query, limit, offset);
                Log.d(TAG, "Movies search result for '" + query + "' = " + searchResult.size());
                return movieSearchBuilder.buildCursor(searchResult);
            }

            /**
             * Perform Series Search.
             */
            case Series: {
                List<BaseContentItem> searchResult = searchProxy.voiceSearchSeries(() -> query, limit, offset);
                Log.d(TAG, "Series search result for '" + query + "' = " + searchResult.size());
                return seriesSearchBuilder.buildCursor(searchResult);
            }

            /**
             * Perform Programs Search.
             */
            case Program: {
                List<BaseContentItem> searchResult = searchProxy.voiceSearchPrograms(() -> query, limit, offset);
                Log.d(TAG, "Programs search result for '" + query + "' = " + searchResult.size());
                return programSearchBuilder.buildCursor(searchResult);
            }
        }

        // Reached only for a type without a case above, in which case the caller receives no
        // cursor.
        return null;
    }
}
