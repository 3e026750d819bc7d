/*
 * Dispatches a content search to the type-specific search methods. It reads the "type" filter and
 * the search term from the module data source's params. It converts the filter to a
 * LocalSearchType and calls the matching method with the paging values. Types without a case are
 * logged and produce null.
 */
package tv.caldelio.threeready.data.search;

import java.io.IOException;

import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.LocalSearchType;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Base implementation for the SearchProxy interface.
 *
 */
public abstract class BaseSearchProxy implements SearchProxy {
    private static final String TAG = LogTag.makeTag(BaseSearchProxy.class);

    @Override
    public DataSource<BaseContentItem> searchContent(ModuleDataSource dataSource, int offset, int limit) throws IOException {
        // valueOf needs an exact, case-sensitive constant name. An unknown name throws
        // IllegalArgumentException, and a null filter throws NullPointerException, before any
        // search runs.
        LocalSearchType type = LocalSearchType.valueOf(dataSource.getParams().getFilter("type"));
        SearchTerm searchTerm = dataSource.getParams().getSearchTerm();

        switch (type) {
            case Series:
                return searchSeries(searchTerm, offset, limit);
            case Movie:
                return searchMovies(searchTerm, offset, limit);
            case Program:
                return searchPrograms(searchTerm, offset, limit);
        }

        // This is reached by any LocalSearchType constant other than Series, Movie or Program. The
        // caller gets null instead of an exception.
        Log.w(TAG, "Unhandled search type [" + type + "]");
        return null;
    }
}
