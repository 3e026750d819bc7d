/*
 * Pairs a module configuration with the data source that fills it, and decides from the item count
 * whether the module is shown. Equality and hashing both use the config and the data source.
 */
package tv.caldelio.threeready.api.home;

import java.util.Objects;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;

/**
 * Data class for a module configuration with a data source containing the list.
 *
 */
public class ModuleData {

    private final ModuleConfig moduleConfig;
    private final DataSource<?> dataSource;

    public ModuleData(ModuleConfig moduleConfig, DataSource<?> dataSource) {
        this.moduleConfig = moduleConfig;
        this.dataSource = dataSource;
    }

    public DataSource<?> getDataSource() {
        return dataSource;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    /**
     * Shown once the list reaches the configured minimum: with a minimum of 3, two items hide the
     * module and three show it.
     */
    public boolean isVisible() {
        return dataSource.getList().size() >= moduleConfig.getMinElements();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a ModuleData.
        if (o == null || ModuleData.class != o.getClass()) return false;
        ModuleData that = (ModuleData) o;
        return Objects.equals(moduleConfig, that.moduleConfig) &&
                Objects.equals(dataSource, that.dataSource);
    }

    @Override
    public int hashCode() {
        return Objects.hash(moduleConfig, dataSource);
    }
}
