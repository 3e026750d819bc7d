package tv.caldelio.threeready.api.config.model.module.datasource;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Cast;

/**
 * Data source of a module showing the given cast and crew.
 */
public class CastModuleDataSource extends DefaultModuleDataSource {

    private final ArrayList<Cast> castList;

    public CastModuleDataSource(DefaultModuleDataSource dataSource, List<Cast> castList) {
        super(dataSource.getService(), dataSource.getRequest(), dataSource.getParams());
        // Kept in an ArrayList so the data source stays serializable.
        this.castList = new ArrayList<>(castList);
    }

    public List<Cast> getCastList() {
        return castList;
    }
}
