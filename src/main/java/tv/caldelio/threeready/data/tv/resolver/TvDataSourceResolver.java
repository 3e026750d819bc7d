/*
 * Routes a module configuration to the handler call that supplies its content and returns that
 * call's Observable. The data source's service becomes a URI authority and its request method
 * becomes the path. A UriMatcher filled in the instance initializer turns that URI into one of the
 * integer codes below. Each code selects a call on the home, TV or search handler, and some cases
 * first read extra filters or subclass fields from the data source. An unmatched URI, and a
 * channel-by-category request without a category id, end with a null result.
 */
package tv.caldelio.threeready.data.tv.resolver;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.Log;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.GenreFilterDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SeriesFilterDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.api.search.SearchHandler;
import tv.caldelio.threeready.api.tv.TvHandler;

public class TvDataSourceResolver implements Component {
    final static String TAG = LogTag.makeTag(TvDataSourceResolver.class);

    /**
     * Match codes returned by the UriMatcher. They only need to differ from each other and from
     * NO_MATCH; their grouping by hundreds has no effect on matching.
     */
    private static final int TV_PROGRAM_INDEX = 100;
    private static final int TV_PROGRAM_SEARCH = 101;
    private static final int LAST_SEEN_CHANNELS = 102;
    private static final int CHANNEL_INDEX = 200;
    private static final int CHANNEL_SEARCH = 201;
    private static final int TV_PROGRAM_NOW = 300;
    private static final int TV_PROGRAM_NOW_NEXT = 301;
    private static final int CONTINUE_WATCHING_PROGRAMS = 401;
    private static final int TV_CHANNEL_LIST = 601;
    private static final int TV_CHANNEL_BY_CATEGORY = 602;
    private static final int TV_SERIES = 700;
    private static final int TV_RECOMMENDATIONS = 701;
    private static final int TV_FILTERED_SERIES = 502;
    private static final int TV_FILTERED_BROADCASTS = 501;
    private static final int TV_FILTERED_MOVIES = 503;
    private static final int TV_FILTERED_CAST_AND_CREW = 504;

    /**
     * Looked up through Components.get when the resolver is constructed, so those components must
     * be available by then.
     */
    private final HomeHandler homeHandler = Components.get(HomeHandler.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final SearchHandler mSearchHandler = Components.get(SearchHandler.class);
    private final UriMatcher uriMatcher;

    {
        // Built per instance. Every registration uses the TV service as authority, so
        // configurations from other services fall to NO_MATCH and reach the final return of null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_program_index", TV_PROGRAM_INDEX);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_program_search", TV_PROGRAM_SEARCH);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_program_now", TV_PROGRAM_NOW);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "last_seen_channels", LAST_SEEN_CHANNELS);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_series", TV_SERIES);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "recommendations", TV_RECOMMENDATIONS);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_channel_index", CHANNEL_INDEX);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_channel_search", CHANNEL_SEARCH);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_program_now_next", TV_PROGRAM_NOW_NEXT);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "continue_watching", CONTINUE_WATCHING_PROGRAMS);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_channel_list", TV_CHANNEL_LIST);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_channels_by_category", TV_CHANNEL_BY_CATEGORY);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "broadcasts_between", TV_FILTERED_BROADCASTS);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "series_between", TV_FILTERED_SERIES);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "movies_between", TV_FILTERED_MOVIES);
        uriMatcher.addURI(ModuleDataSourceService.TV.toString(), "tv_program_persons", TV_FILTERED_CAST_AND_CREW);
    }

    /**
     * The configuration must carry a data source with a service and request method, because both
     * are read before matching; a TV data source whose method is "tv_channel_list", for example,
     * matches TV_CHANNEL_LIST. Offset and limit are forwarded only where a case passes them on,
     * and several cases ignore one or both.
     */
    @SuppressWarnings("unchecked")
    public Observable resolve(ModuleConfig moduleConfig, int offset, int limit) {
        // We build uri from the data source service field and the data source request method.
        Uri uri = new Uri.Builder().authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case TV_PROGRAM_INDEX: {
                // The current-programs call is used only when both air time filters are ":now".
                // Any other combination, or no params at all, goes to getCategoryContent.
                if (isNowBroadcastsNeeded(moduleConfig)) {
                    Log.d(TAG, "Query current programs from DB!");
                    return homeHandler.getNowOnTV(moduleConfig, offset, limit);
                } else {
                    Log.d(TAG, "Download programs from BE!");
                    return homeHandler.getCategoryContent(moduleConfig, offset, limit);
                }
            }
            case TV_PROGRAM_SEARCH: {
                return mSearchHandler.getProgramSearchResults(moduleConfig, offset, limit);
            }
            case LAST_SEEN_CHANNELS:
                // Only limit is passed on; offset is not used for this source.
                return tvHandler.getLastSeenChannelBroadcasts(limit);
            case TV_PROGRAM_NOW:
                return homeHandler.getNowOnTV(moduleConfig, offset, limit);
            case TV_PROGRAM_NOW_NEXT:
                return homeHandler.getNowNext(moduleConfig, offset, limit);
            case CHANNEL_SEARCH:
                return mSearchHandler.getChannelSearchResults(moduleConfig, offset, limit);
            case CHANNEL_INDEX:
                return homeHandler.getChannels(moduleConfig, limit);
            case CONTINUE_WATCHING_PROGRAMS:
                return homeHandler.getContinueWatching(moduleConfig, offset, limit);
            case TV_SERIES: {
                // categoryId comes from the data source params filters and is passed on as read,
                // with no blank check in this case.
                String categoryId = moduleConfig.getDataSourceParamsFilter("categoryId");
                return homeHandler.getCategoryTvSeries(categoryId);
            }
            case TV_RECOMMENDATIONS: {
                String categoryId = moduleConfig.getDataSourceParamsFilter("categoryId");
                return homeHandler.getTvSeriesRecommendations(categoryId);
            }
            case TV_CHANNEL_LIST: {
                return tvHandler.getTvGuideChannels()
                        .map(tvChannels -> new DataSource<>("Channels", tvChannels));
            }
            case TV_CHANNEL_BY_CATEGORY: {
                String categoryId = moduleConfig.getDataSourceParamsFilter("categoryId");

                // A blank id logs a warning and breaks out of the switch, so this request gets
                // null.
                if (!StringUtils.isBlank(categoryId)) {
                    return tvHandler.getTvChannelsByCategory(categoryId, limit);
                }

                Log.w(TAG, "Missing categoryId in DataSource: " + moduleConfig.getDataSource());
                break;
            }
            case TV_FILTERED_SERIES: {
                // The cast requires the data source to be a SeriesFilterDataSource; any other type
                // throws ClassCastException here.
                SeriesFilterDataSource dataSource = (SeriesFilterDataSource) moduleConfig.getDataSource();
                String filter = dataSource.getFilter();
                String excludeId = dataSource.getExcludeProgramId();
                int[] size = dataSource.getParams().getSize();
                // The first size entry is the requested count, so size {12, 4} gives 12, while a
                // null or empty array gives 0.
                return tvHandler.getFilteredSeriesBetween(filter, excludeId, size != null && size.length > 0 ? size[0] : 0);
            }
            case TV_FILTERED_MOVIES: {
                // Same shape as the series case, but it requires a GenreFilterDataSource and
                // excludes by title id.
                GenreFilterDataSource dataSource = (GenreFilterDataSource) moduleConfig.getDataSource();
                String filter = dataSource.getFilter();
                String excludeId = dataSource.getExcludeTitleId();
                int[] size = dataSource.getParams().getSize();
                return tvHandler.getFilteredMoviesBetween(filter, excludeId, size != null && size.length > 0 ? size[0] : 0);
            }
            case TV_FILTERED_CAST_AND_CREW:
                List castList = ((CastModuleDataSource) moduleConfig.getDataSource()).getCastList();
                // Emits one DataSource wrapping the cast list that was read when resolve ran.
                return Observable.create(emitter -> {
                    emitter.onNext(new DataSource<>(castList));
                });

        }

        return null;
    }


    /**
     * Check if only the broadcasts currently on air are requested.
     *
     * @param moduleConfig The module configuration which should be checked.
     * @return True if both air time filters are set to now.
     */
    private boolean isNowBroadcastsNeeded(ModuleConfig moduleConfig) {
        // A null data source or null params gives false rather than failing.
        ModuleDataSource dataSource = moduleConfig.getDataSource();
        if (dataSource != null && moduleConfig.getDataSource().getParams() != null) {
            // Both filters are compared to ":now" without regard to case. Start ":NOW" with end
            // ":now" gives true, while an absent end filter makes equalsIgnoreCase return false.
            String timeStart = moduleConfig.getDataSource().getParams().getFilter("air_time_start");
            String timeEnd = moduleConfig.getDataSource().getParams().getFilter("air_time_end");
            return ":now".equalsIgnoreCase(timeStart) && ":now".equalsIgnoreCase(timeEnd);
        }

        return false;
    }
}
