package tv.caldelio.threeready.api.config.model.module.datasource;

/**
 * Data source of a module showing the programs of a series, without the program it is shown for.
 */
public class SeriesFilterDataSource extends DefaultModuleDataSource {

    private final String filter;
    private final String excludeProgramId;

    public SeriesFilterDataSource(DefaultModuleDataSource dataSource, String filter, String excludeProgramId) {
        super(dataSource.getService(), dataSource.getRequest(), dataSource.getParams());
        this.filter = filter;
        this.excludeProgramId = excludeProgramId;
    }

    public String getFilter() {
        return filter;
    }

    public String getExcludeProgramId() {
        return excludeProgramId;
    }
}
