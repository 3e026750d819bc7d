/*
 * Holds the page configurations and main menu items read from JSON, and finds pages by id and
 * modules by module id. getPageConfig builds a HashMap from page id to page on its first call and
 * reuses it afterwards. Builder.setPageConfigs replaces the page list and rebuilds that map at
 * once. The map is not rebuilt when the list returned by getPageConfigs is changed in place, so
 * later lookups still see the old contents.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.menu.MenuItem;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;

public class ContentConfig implements Serializable, Component {

    @SerializedName("main_menu")
    private List<MenuItem> mMainMenuItemList = new ArrayList<>();

    @SerializedName("configs")
    private List<PageConfig> mPageConfigs = new ArrayList<>();

    /**
     * Lazy index from page id to page, null until populateConfigMap runs.
     */
    private Map<String, PageConfig> mConfigMap;

    public ContentConfig() {
    }

    /**
     * Returns the list of Menu Items for the application.
     */
    public List<MenuItem> getMainMenuItemList() {
        return mMainMenuItemList;
    }

    /**
     * Returns the list of the Page configurations.
     */
    public List<PageConfig> getPageConfigs() {
        return mPageConfigs;
    }

    /**
     * Returns the page from the configuration
     * with the given id.
     */
    public PageConfig getPageConfig(String id) {
        // The first lookup builds the index; a null or empty page list yields an empty map, so
        // every id then returns null.
        if (mConfigMap == null) {
            populateConfigMap();
        }
        if (mConfigMap.containsKey(id)) {
            return mConfigMap.get(id);
        }
        return null;
    }

    /**
     *
     * @param moduleId Module to search for.
     * @return The first occurrence of the given module.
     */
    public ModuleConfig getFirstModuleConfig(String moduleId) {
        // Pages are scanned in list order and pages whose module list is null are skipped, so the
        // match comes from the earliest page that holds the module id; null means no page has it.
        for (int i= 0; i < mPageConfigs.size(); i++) {
            if (mPageConfigs.get(i).getModules() != null) {
                ModuleConfig module = mPageConfigs.get(i).getModules()
                        .stream()
                        .filter(m -> m.getModuleId()
                                .equals(moduleId))
                        .findFirst().orElse(null);
                if (module != null) {
                    return module;
                }
            }
        }
        return null;
    }

    private void populateConfigMap() {
        mConfigMap = new HashMap<>();
        if (mPageConfigs != null && !mPageConfigs.isEmpty()) {
            for (PageConfig config : mPageConfigs) {
                // When two pages share an id, the later one in the list replaces the earlier one
                // in the map.
                mConfigMap.put(config.getId(), config);
            }
        }
    }

    public static class Builder {
        private final ContentConfig config;

        public Builder() {
            config = new ContentConfig();
        }

        public Builder(ContentConfig config) {
            this();
            // Copies the list references, not the elements, so the new config and the source share
            // the same list objects.
            this.config.mMainMenuItemList = config.mMainMenuItemList;
            this.config.mPageConfigs = config.mPageConfigs;
        }

        public Builder setPageConfigs(List<PageConfig> pageConfigs) {
            if (config.mPageConfigs == null) {
                config.mPageConfigs = new ArrayList<>();
            } else {
                config.mPageConfigs.clear();
            }
            config.mPageConfigs.addAll(pageConfigs);
            // Rebuilds the index right away so getPageConfig sees the new pages instead of a map
            // built from the old list.
            config.populateConfigMap();

            return this;
        }

        public ContentConfig build() {
            return config;
        }
    }
}
