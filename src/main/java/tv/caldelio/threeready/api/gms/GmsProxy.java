package tv.caldelio.threeready.api.gms;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.gms.model.AppInfo;

/**
 * Interface for GMS queries without cache.
 *
 */
public interface GmsProxy extends Component {

    /**
     * Get the data for the existing apps in the store.
     * @param params The datasource with provides the apps data.
     * @param featuredPackages Featured packages for the apps.
     * @param availablePackages Available packages in the store.
     * @return A list of apps.
     */
    List<AppInfo> getApps(ModuleDataSourceParams params,
                                 List<String> featuredPackages,
                                 List<String> availablePackages);
}
