/*
 * Declares the on-device side of config handling as a Component. It covers reading the bundled,
 * offline and cached config per language code, replacing the cached copy from a stream, and
 * reading and replacing translation maps keyed by language. It also covers loading font settings,
 * storing API endpoints, keeping per-hint viewed flags, and adding or removing pinned modules
 * inside a given config for a page id.
 */
package tv.caldelio.threeready.api.config;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;

/**
 * Proxy interface to handle the local data caching.
 * Implements the methods to load the config files and translations,
 * and also to update the existing ones.
 */
public interface ConfigCacheProxy extends Component {

    ConfigResponse loadLocalConfig(String languageCode);

    ConfigResponse loadOfflineConfig();

    ConfigResponse loadCachedConfig(String languageCode);

    void updateCachedConfig(InputStream inputStream, String languageCode);

    Map<String, Map<String, String>> getLocalTranslations(String languageCode);

    Map<String, Map<String, String>> getLocalTranslations();

    void updateTranslations(Map<String, Map<String, String>> translations);

    /**
     * Declares a checked Exception, so every caller must catch or rethrow it.
     */
    FontConfig[] getFontConfigs() throws Exception;

    void updateApiEndpoints(ApiConfig generalConfig);

    void setHintViewed(String hintName, boolean isHintViewed);

    Boolean isHintViewed(String hintName);

    void addPinnedStripesToConfig(Config config, List<ModuleConfig> pinnedStripesData, String savePageId);

    void removePinnedModuleFromConfig(Config config, String savePageId, String moduleConfigId);
}
