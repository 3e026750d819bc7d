package tv.caldelio.threeready.api.config.model.module.datasource;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;

/**
 * Where a module takes its data from: the service, the request made to it and its parameters.
 */
public interface ModuleDataSource {

    ModuleDataSourceService getService();

    ModuleDataSourceRequest getRequest();

    ModuleDataSourceParams getParams();
}
