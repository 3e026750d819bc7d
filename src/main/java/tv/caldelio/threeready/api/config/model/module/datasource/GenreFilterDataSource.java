package tv.caldelio.threeready.api.config.model.module.datasource;

/**
 * Data source of a module showing the movies of a genre, without the title it is shown for.
 */
public class GenreFilterDataSource extends DefaultModuleDataSource {

    private final String filter;
    private final String excludeTitleId;

    public GenreFilterDataSource(DefaultModuleDataSource dataSource, String filter, String excludeTitleId) {
        super(dataSource.getService(), dataSource.getRequest(), dataSource.getParams());
        this.filter = filter;
        this.excludeTitleId = excludeTitleId;
    }

    public String getFilter() {
        return filter;
    }

    public String getExcludeTitleId() {
        return excludeTitleId;
    }
}
