package tv.caldelio.threeready.api.config.model.module.datasource;

import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Data source of a search result module: the given data source with the search term set on its
 * params. The params are shared with the given data source, so it gets the term as well.
 */
public class SearchModuleDataSource extends DefaultModuleDataSource {

    public SearchModuleDataSource(DefaultModuleDataSource dataSource, SearchTerm searchTerm) {
        super(dataSource.getService(), dataSource.getRequest(), dataSource.getParams());
        getParams().setSearchTerm(searchTerm);
    }
}
