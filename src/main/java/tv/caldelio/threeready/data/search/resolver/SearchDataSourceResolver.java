package tv.caldelio.threeready.data.search.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.search.SearchHandler;

/**
 * Resolver for search data source implementations based on the data source details.
 *
 */
public class SearchDataSourceResolver implements Component {
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private final SearchHandler searchHandler = Components.get(SearchHandler.class);

    public SearchDataSourceResolver() {
        // Search data sources
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_search", 100);

        // Global search data sources
        uriMatcher.addURI(ModuleDataSourceService.SEARCH.toString(), "vod_search", 200);
    }

    /**
     * Resolve the implementation for a specific data source.
     *
     * @param config             The configuration to load the items for.
     * @param pageOffset         The page index to request.
     * @param pageSize           The number of items for a page.
     * @return The source to load the data from.
     */
    public Observable resolve(ModuleConfig config, int pageOffset, int pageSize) {

        // The match key is the data source service's toString() as authority and the request
        // method as path. It is compared with the patterns registered in the constructor.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case 100:
            // Both codes lead to the same content search.
            case 200:
                return searchHandler.getContentSearchResults(config, pageOffset, pageSize);
            // For an unmatched service and method pair the result is null, not an empty
            // observable, so callers must check for null.
            default:
                return null;
        }
    }

}
