/*
 * Loads and stores the app's configuration: per-country and offline JSON bundled in assets, a
 * cached per-country JSON in internal file storage whose name also carries the app version,
 * backend endpoint URLs and translations written through the ContentResolver, and per-hint viewed
 * flags. Cached configs lose their disabled stripes as they are loaded, and updateCachedConfig
 * deletes every "cached_config" file before writing the new one. Pinned-stripe edits change the
 * Config, write it back to the same cached file with Gson and then hand it to the Application to
 * rebuild config-dependent components. The static ENDPOINTS matcher decides which backend routes
 * are stored; unmatched route names are only logged.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.generic.FontStyle;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.Session;

/**
 * Default implementation of ConfigCacheProxy
 */
public abstract class BaseConfigCacheProxy implements ConfigCacheProxy {
    private final String TAG = LogTag.makeTag(BaseConfigCacheProxy.class);

    protected final Application app;

    /**
     * Filled once in the static block below; updateApiEndpoints stores a route only when its name
     * resolves to a Session value here.
     */
    private static final UriMatcher<Session> ENDPOINTS;

    public BaseConfigCacheProxy(Application app) {
        this.app = app;
    }

    @Override
    public ConfigResponse loadLocalConfig(String configName) {
        // Any failure, including a missing asset, is logged and turned into a null result, so
        // callers must handle null; for example configName "de" reads the asset "config-de.json".
        ConfigResponse localConfig = null;

        try {
            String fileName = getLocalConfigFileName(configName);
            localConfig = FileUtils.readJsonFromAssets(app, fileName, ConfigResponse.class);
            Log.d(TAG, "Local config loaded. " + fileName);
        } catch (Exception e) {
            Log.e(TAG, "Could not load local config.", e);
        }
        return localConfig;
    }

    @Override
    public ConfigResponse loadCachedConfig(String configName) {
        ConfigResponse configResponse = null;

        try {
            // Uses the same name builder as updateCachedConfig and writeConfigToCachedFile, so
            // only a file written by this app version is found.
            String fileName = getCachedConfigFileName(configName);
            // configResponse is assigned before filtering. If the config or content section is
            // missing, the exception is caught, and null is returned.
            configResponse = FileUtils.readFromFile(app, fileName, ConfigResponse.class);

            // Filtering mutates the module lists of the freshly parsed response, so the returned
            // object already lacks disabled stripes.
            List<PageConfig> pageConfigs = configResponse.getConfig().getContentConfig().getPageConfigs();
            filterDisabledItems(pageConfigs);

            Log.d(TAG, "Cached config loaded. " + fileName);
        } catch (FileNotFoundException e) {
            // readFromFile threw before assigning, so configResponse is still null here.
            Log.e(TAG, "No cached configuration found: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Could not load config from cache.", e);
            // Reset because parsing may have succeeded before the page or module chain failed; a
            // partly usable response is never returned.
            configResponse = null;
        }

        return configResponse;
    }

    /**
     * Remove the disabled items from pages.
     *
     * @param pageConfigs Config pages to filter.
     */
    private void filterDisabledItems(List<PageConfig> pageConfigs) {
        // removeIf needs mutable module lists; a null page or module list throws, and
        // loadCachedConfig catches that and returns null.
        for (int i = 0; i < pageConfigs.size(); i++) {
            List<ModuleConfig> modules = pageConfigs.get(i).getModules();
            modules.removeIf(ModuleConfig::isStripeDisabled);
        }
    }

    @Override
    public ConfigResponse loadOfflineConfig() {
        ConfigResponse offlineConfig = null;

        try {
            // One fixed asset for all countries, unlike the per-country local config.
            String fileName = "offline_config.json";
            offlineConfig = FileUtils.readJsonFromAssets(app, fileName, ConfigResponse.class);
            Log.d(TAG, "Offline config loaded. " + fileName);
        } catch (Exception e) {
            Log.e(TAG, "Could not load offline config.", e);
        }

        return offlineConfig;
    }

    @Override
    public void updateCachedConfig(InputStream configStream, String country) {
        try {
            // A null stream only logs, but the finally block still runs; the stream is closed in
            // every case, so callers must not reuse it.
            if (configStream != null) {
                // Old files are deleted before the write, so if the write then fails no cached
                // config is left and loadCachedConfig returns null until the next successful
                // update.
                removeCachedConfigs();

                // The name includes the app version, so after an app update the older cached file
                // no longer matches and is removed on the next update.
                String cachedFileName = getCachedConfigFileName(country);
                FileUtils.writeToFile(configStream, cachedFileName, app);
                Log.d(TAG, "Cached client config was updated. " + cachedFileName);
            } else {
                Log.w(TAG, "Could not update cached config because configStream is NULL");
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not update the cached configuration file.", e);
        } finally {
            FileUtils.closeSafe(configStream);
        }
    }

    @Override
    public void updateApiEndpoints(final ApiConfig backendConfig) {
        // One timestamp is shared by every endpoint row of this update.
        long lastUpdated = System.currentTimeMillis();
        List<ContentValues> endpoints = new ArrayList<>();
        // The outer keys only group routes; each inner key is a route name matched against
        // ENDPOINTS and its value is the URL to store.
        HashMap<String, HashMap<String, String>> routes = backendConfig.getRoutes();

        if (routes != null) {
            for (String key : routes.keySet()) {

                HashMap<String, String> endpointMap = routes.get(key);
                for (String endpointPath : endpointMap.keySet()) {

                    String endpointUrl = endpointMap.get(endpointPath);
                    Uri urlArray = ENDPOINTS.getURIParts(endpointPath);
                    // For example the inner key "login" resolves to Session.login and its URL
                    // becomes a row; names not registered in the static block are skipped.
                    Session endpoint = ENDPOINTS.matchEnum(urlArray, null);
                    if (endpoint != null) {
                        Log.d(TAG, "endpoint:" + endpointUrl);
                        endpoints.add(endpoint.toContentValues(lastUpdated, endpointUrl));
                    } else {
                        Log.d("Unused backend endpoint from app: " + endpointPath);
                    }
                }
            }
        }

        // Persist new endpoints.
        ContentResolver resolver = app.getContentResolver();
        // Runs even when routes is null or nothing matched, passing an empty list.
        SqlUtils.bulkReplace(resolver, ConfigContract.Session.CONTENT_URI, endpoints);
    }

    /**
     * Remove all cached configs from the file storage.
     */
    private void removeCachedConfigs() {
        try {
            // File.listFiles returns null on an I/O error; iterating it then throws, and the catch
            // below only logs, so updateCachedConfig still goes on to write the new file.
            File[] cachedFiles = app.getFilesDir().listFiles((dir, name) -> name.startsWith("cached_config"));

            for (File file : cachedFiles) {
                // A failed delete is only logged; that file can stay beside the new one.
                boolean removeSuccess = file.delete();
                Log.d(TAG, "Remove cached config file. " + file.getName()
                        + ", removed : " + removeSuccess);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not clear the config cache.");
        }
    }

    private String getCachedConfigFileName(String country) {
        // The "cached_config" prefix must stay in step with the filter in removeCachedConfigs; for
        // example "de" with app version "2.1.0" gives "cached_config-de-2.1.0.json".
        return String.format("cached_config-%1$s-%2$s.json", country, FlavoredDeviceUtils.getAppVersion(app));
    }

    private String getLocalConfigFileName(String country) {
        // Asset name without a version, for example "config-de.json" for "de".
        return String.format("config-%1$s.json", country);
    }

    static {
        // Each route name must equal the backend's route key exactly, or updateApiEndpoints drops
        // that route as unused.
        ENDPOINTS = new UriMatcher<>("endpoints", Session.class);
        ENDPOINTS.addParts(Session.login, "login");
        ENDPOINTS.addParts(Session.account, "account");
        ENDPOINTS.addParts(Session.resetPin, "reset_pin");
        ENDPOINTS.addParts(Session.changePin, "change_pin");
        ENDPOINTS.addParts(Session.verifyPin, "verify_pin");

        ENDPOINTS.addParts(Session.endpointBookmark, "bookmark");

        ENDPOINTS.addParts(Session.endpointSubscriptions, "subscription_packages");
        ENDPOINTS.addParts(Session.endpointSubscriptionsByChannel, "subscription_packages_by_channel");
        ENDPOINTS.addParts(Session.endpointSubscriptionsByVod, "subscription_packages_by_vod");
        ENDPOINTS.addParts(Session.endpointSubscriptionDetails, "subscription_details");
        ENDPOINTS.addParts(Session.endpointUpdateLikedContent, "account_user_likes");
        ENDPOINTS.addParts(Session.endpointContracts, "contracts");
        ENDPOINTS.addParts(Session.endpointDevices, "devices");
        ENDPOINTS.addParts(Session.endpointUpdateDefaultContract, "update_contracts");
        ENDPOINTS.addParts(Session.endpointGeolocation, "geolocation");
        ENDPOINTS.addParts(Session.logout, "logout");
        ENDPOINTS.addParts(Session.addToFavourites, "favorites");
        ENDPOINTS.addParts(Session.ftpCredentials, "ftp_credentials");

        ENDPOINTS.addParts(Session.endpointVodAssetDetails, "vod_asset_details");
        ENDPOINTS.addParts(Session.endpointVodSeriesDetails, "vod_series_details");
        ENDPOINTS.addParts(Session.endpointVodAssetIndex, "vod_asset_index");
        ENDPOINTS.addParts(Session.endpointVodAssetPersons, "vod_asset_persons");
        ENDPOINTS.addParts(Session.endpointVodSearch, "vod_search");
        ENDPOINTS.addParts(Session.endpointVodSearchAutocomplete, "vod_search_autocomplete");
        ENDPOINTS.addParts(Session.endpointContentByIds, "mixed_content");
        ENDPOINTS.addParts(Session.endpointVodContentRights, "vod_asset_content_rights");
        ENDPOINTS.addParts(Session.endpointVodPurchase, "vod_purchase");
        ENDPOINTS.addParts(Session.endpointVodPurchasedTitles, "vod_purchased_titles");
        ENDPOINTS.addParts(Session.endpointVodPlayback, "vod_playback");
        ENDPOINTS.addParts(Session.endpointVodAssetBinge, "vod_asset_binge");

        ENDPOINTS.addParts(Session.endpointRelatedContent, "reco_similar_content");
        ENDPOINTS.addParts(Session.endpointRecoByTags, "reco_by_tags");
        ENDPOINTS.addParts(Session.endpointRecoRandom, "reco_random");
        ENDPOINTS.addParts(Session.endpointRecoLists, "reco_lists");
        ENDPOINTS.addParts(Session.endpointRecoPopular, "reco_popular");


        ENDPOINTS.addParts(Session.endpointTvChannelIndex, "tv_channel_index");
        ENDPOINTS.addParts(Session.endpointTvProgramIndex, "tv_program_index");
        ENDPOINTS.addParts(Session.endpointTvProgramDetail, "tv_program_detail");
        ENDPOINTS.addParts(Session.endpointTvProgramSearch, "tv_program_search");
        ENDPOINTS.addParts(Session.endpointTvProgramPersons, "tv_program_persons");
        ENDPOINTS.addParts(Session.endpointTVContentRights, "tv_asset_content_rights");
        ENDPOINTS.addParts(Session.endpointLivePlayback, "live_playback");
        ENDPOINTS.addParts(Session.endpointRecordings, "recordings");
        ENDPOINTS.addParts(Session.endpointRecording, "recording");
        ENDPOINTS.addParts(Session.endpointSeriesRecordings, "series_recordings");
        ENDPOINTS.addParts(Session.endpointSeriesRecording, "series_recording");
        ENDPOINTS.addParts(Session.endpointRecordingQuota, "recording_quota");

        ENDPOINTS.addParts(Session.endpointLastSeenChannels, "last_seen_channels");
        ENDPOINTS.addParts(Session.contentProviders, "content_providers");

        ENDPOINTS.addParts(Session.highlights, "highlights");

        ENDPOINTS.addParts(Session.endpointKeepAlive, "heartbeat");
        ENDPOINTS.addParts(Session.stopPlayback, "stop_playback");
        ENDPOINTS.addParts(Session.translation, "translation");

        ENDPOINTS.addParts(Session.signUpQr, "sign_up_qr");
        ENDPOINTS.addParts(Session.loginQr, "login_qr");

        ENDPOINTS.addParts(Session.token, "token");
    }

    @Override
    public void updateTranslations(Map<String, Map<String, String>> translationsBody) {

        // The same timestamp goes into every row and into bulkReplace.
        long lastUpdated = System.currentTimeMillis();
        ArrayList<ContentValues> translations = new ArrayList<>();

        for (String lang : translationsBody.keySet()) {
            // translation key -> value mappings
            Map<String, String> translationKeys = translationsBody.get(lang);
            for (String key : translationKeys.keySet()) {
                ContentValues cv = new ContentValues(3);
                // Keys are lowercased, so keys that differ only by case in one language map to the
                // same _id.
                cv.put("_id", key.toLowerCase());
                cv.put("value", translationKeys.get(key));
                cv.put("language", lang);
                cv.put("last_updated", lastUpdated);
                translations.add(cv);
            }
        }

        ContentResolver resolver = app.getContentResolver();
        SqlUtils.bulkReplace(resolver, ConfigContract.Translations.CONTENT_URI, lastUpdated, translations);
    }

    @Override
    public FontConfig[] getFontConfigs() throws Exception {
        // The asset name comes from the FontStyle instance registered in Components; unlike the
        // other loaders, read failures propagate to the caller.
        String fileName = Components.get(FontStyle.class).fileName;
        Log.d(TAG, "Load font configs config from : " + fileName);

        return FileUtils.readJsonFromAssets(app, fileName, FontConfig[].class);
    }

    @Override
    public void setHintViewed(String hintID, boolean viewed) {
        ContentValues cv = new ContentValues();
        cv.put("hint_id", hintID);
        // The flag is stored as 1 or 0, which isHintViewed reads back with getInt.
        cv.put("viewed", viewed ? 1 : 0);

        ContentResolver contentResolver = app.getContentResolver();
        contentResolver.insert(ConfigContract.Hints.CONTENT_URI, cv);
    }

    @Override
    public Boolean isHintViewed(String hintID) {
        Cursor cr = null;

        try {
            ContentResolver contentResolver = app.getContentResolver();
            cr = contentResolver.query(ConfigContract.Hints.CONTENT_URI, new String[]{"viewed"},
                    "hint_id=?", new String[] {hintID}, null);

            // Only the first matching row counts; a null cursor or no row gives false, so this
            // method never returns null.
            if (cr != null && cr.moveToFirst()) {
                return cr.getInt(0) != 0;
            }

            return false;
        }finally {
            // Closing in finally releases the cursor on both return paths and on exceptions.
            FileUtils.closeSafe(cr);
        }
    }

    @Override
    public void addPinnedStripesToConfig(Config config, List<ModuleConfig> pinnedModules, String configName) {

        Log.d(TAG, "add pinned modules to config");

        // Nothing is written and no components are rebuilt when there is no config or no pinned
        // module.
        if (config == null || pinnedModules == null || pinnedModules.isEmpty()) {
            Log.e(TAG, "fail to add pinned modules to config because config or pinned stripes are empty");
            return;
        }

        Config newConfig = buildConfigWithPinnedStripe(config, pinnedModules);
        // The cache is written before components are rebuilt, so the next loadCachedConfig sees
        // the same pinned layout.
        writeConfigToCachedFile(newConfig, configName);
        updateInjectionConfigComponent(newConfig);
    }

    @Override
    public void removePinnedModuleFromConfig(Config config, String pinnedModuleId, String configName) {
        Log.d(TAG, "remove pinned module with id " + pinnedModuleId + " from config");

        if (config == null || pinnedModuleId == null || pinnedModuleId.isEmpty()) {
            Log.d(TAG, "fail to remove pinned module with id " + pinnedModuleId + " from config");
            return;
        }

        // Mutates the given config in place; that same object is then written and pushed to the
        // components.
        removeModuleFromConfig(config, pinnedModuleId);
        writeConfigToCachedFile(config, configName);
        updateInjectionConfigComponent(config);
    }

    private void removeModuleFromConfig(Config config, String pinnedModuleId) {
        ContentConfig contentConfig = config.getContentConfig();
        List<PageConfig> pageConfigs = contentConfig.getPageConfigs();
        for (PageConfig pageConfig : pageConfigs) {
            List<ModuleConfig> moduleConfigs = pageConfig.getModules();
            // Pages without a pinned stripe are left untouched.
            ModuleConfig pinnedStripe = pageConfig.findModule(ModuleType.PINNED_STRIPE);

            if (pinnedStripe == null) {
                continue;
            }
            int stripeIndex = moduleConfigs.indexOf(pinnedStripe);

            // The search starts just after the stripe, so a module with this id placed above the
            // stripe is never picked.
            ModuleConfig moduleToRemove = findModuleById(moduleConfigs, stripeIndex + 1, pinnedModuleId);

            // Removal happens only while the id occurs at least twice across all pages, counted
            // afresh for each page, so the last remaining copy is kept.
            if (moduleToRemove != null && isSafeToRemove(pageConfigs, pinnedModuleId)) {
                // The subList limits removal to the stripe and the modules after it, so an equal
                // module above the stripe is not removed.
                moduleConfigs.subList(stripeIndex, moduleConfigs.size()).remove(moduleToRemove);
                Log.d(TAG, "remove pinned module " + pinnedModuleId + " success");
            }
        }
    }

    /**
     * Check if a module is present more than once in the config.
     * @param pageConfigs Current pages of the config.
     * @param moduleId Module id to check for duplicates.
     * @return True if the module is present more than once in the config, false otherwise.
     */
    private boolean isSafeToRemove(List<PageConfig> pageConfigs, String moduleId) {
        // Stops at the second match; for example one copy under a pinned stripe and one on another
        // page returns true, a single copy returns false.
        int found = 0;
        for (int i = 0; i < pageConfigs.size(); i++) {
            List<ModuleConfig> pageModules = pageConfigs.get(i).getModules();
            for (int j = 0; j < pageModules.size(); j++) {
                if (pageModules.get(j).getModuleId().equals(moduleId)) {
                    found++;
                    if (found > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives the first module at or after startIndex with the id, or null when there is none,
     * including when startIndex is at or past the end.
     */
    private ModuleConfig findModuleById(List<ModuleConfig> moduleConfigs, int startIndex, String moduleId) {
        for (int i = startIndex; i < moduleConfigs.size(); i++) {
            ModuleConfig moduleConfig = moduleConfigs.get(i);
            if (moduleConfig.getModuleId().equals(moduleId)) {
                return moduleConfig;
            }
        }
        return null;
    }

    private Config buildConfigWithPinnedStripe(Config config, List<ModuleConfig> pinnedModules) {
        List<PageConfig> newPageConfigList = buildPagesWithPinnedStripes(config, pinnedModules);

        Log.i(TAG, "Number of pinned stripes: " + pinnedModules.size());
        // The builders copy the existing content config and config, replacing only the page list.
        ContentConfig.Builder contentConfigBuilder = new ContentConfig.Builder(config.getContentConfig());
        contentConfigBuilder.setPageConfigs(newPageConfigList);
        ContentConfig contentConfig = contentConfigBuilder.build();
        Config.Builder configBuilder = new Config.Builder(config);
        configBuilder.setContentConfig(contentConfig);
        return configBuilder.build();
    }

    private List<PageConfig> buildPagesWithPinnedStripes(Config config, List<ModuleConfig> pinnedModules) {
        List<PageConfig> newPageConfigList = new ArrayList<>();

        for (PageConfig pageConfig : config.getContentConfig().getPageConfigs()) {
            PageConfig.Builder pageConfigBuilder = new PageConfig.Builder(pageConfig);
            List<ModuleConfig> moduleConfigs = pageConfig.getModules();

            // When no stripe is found, indexOf(null) gives -1 for a list without null entries, and
            // the page is copied with its modules unchanged.
            ModuleConfig pinnedStripe = moduleConfigs.stream()
                    .filter(stripe -> stripe.getType() != null && stripe.getType().equals(ModuleType.PINNED_STRIPE))
                    .findFirst().orElse(null);

            int stripeIndex = moduleConfigs.indexOf(pinnedStripe);

            if (stripeIndex != -1) {
                addPinnedStripes(pinnedModules, moduleConfigs, stripeIndex);
            }

            pageConfigBuilder.setModules(moduleConfigs);

            PageConfig newPageConfig = pageConfigBuilder.build();
            newPageConfigList.add(newPageConfig);
        }
        return newPageConfigList;
    }

    private void addPinnedStripes(List<ModuleConfig> pinnedModules, List<ModuleConfig> moduleConfigs, int stripeIndex) {
        // Each module is inserted directly below the stripe, so later entries land above earlier
        // ones: pinned [X, Y] into [S, A] gives [S, X, A], then [S, Y, X, A].
        pinnedModules.forEach(
                moduleToAdd -> {
                    int nextPosition = stripeIndex + 1;
                    // Looks for a copy of this module already below the stripe.
                    ModuleConfig module = findModuleById(moduleConfigs, nextPosition, moduleToAdd.getModuleId());
                    if (module == null) {
                        moduleConfigs.add(nextPosition, moduleToAdd);
                        Log.d(TAG, "pinned stripe added with id " + moduleToAdd.getModuleId() + "1 added on position " + stripeIndex + "1");
                        return;
                    }
                    // The subList index is relative to nextPosition, so realIndex is one less than
                    // the real position: stripe at 2 and a copy at 5 give 2 + 2 = 4.
                    int realIndex = stripeIndex + moduleConfigs.subList(nextPosition, moduleConfigs.size())
                            .indexOf(module);
                    // A new copy is inserted only when the existing one lies beyond the first
                    // pinnedModules.size() slots after the stripe; with the stripe at 0 and two
                    // pinned modules, a copy at 4 gives realIndex 3 > 1 and is duplicated, while a
                    // copy at 1 gives 0 and is skipped. The duplicate is what later lets
                    // isSafeToRemove approve removal.
                    if (realIndex != -1 && realIndex > stripeIndex + pinnedModules.size() - 1) {
                        moduleConfigs.add(nextPosition, moduleToAdd);
                        Log.d(TAG, "pinned stripe added with id " + moduleToAdd.getModuleId() + "1 added on position " + stripeIndex + "1");
                    }
                }
        );
    }

    private void writeConfigToCachedFile(Config newConfig, String country) {
        String fileName = getCachedConfigFileName(country);
        Log.d(TAG, "update local cached config[" + fileName + "] with pinned config changes");

        // The written response holds only the config set here; other response fields keep whatever
        // the builder defaults to.
        ConfigResponse.Builder configResponseBuilder = new ConfigResponse.Builder();
        configResponseBuilder.setConfig(newConfig);
        ConfigResponse configResponse = configResponseBuilder.build();
        Gson gson = new Gson();
        String json = gson.toJson(configResponse);
        // Overwrites the file that loadCachedConfig reads for the same country and app version.
        FileUtils.writeToFile(app, fileName, json);
    }

    /**
     * The Application must implement ComponentsInitializer; otherwise the cast throws
     * ClassCastException after the cache file has already been written.
     */
    private void updateInjectionConfigComponent(Config newConfig) {
        ((ComponentsInitializer) app).initConfigDependentComponents(newConfig);
    }
}
