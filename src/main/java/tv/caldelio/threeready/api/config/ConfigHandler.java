package tv.caldelio.threeready.api.config;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.ConfigWrapper;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;

/**
 * Interface for communication with the modules.
 * <p>
 * Class which performs local and remote config updates.
 *
 */
public interface ConfigHandler extends Component {

    /**
     * Perform the caching of the remote files.
     *
     * @return A signal returning result of the caching.
     */
    Observable<Void> performCaching();

    /**
     * Fetches the config file.
     *
     * @return A signal returning the parsed generic config model.
     */
    Observable<Config> getConfig();

    /**
     * Fetches the translations.
     *
     * @return A signal returning a map of key/value pairs per language.
     */
    Observable<Map<String, Map<String, String>>> getTranslations();

    /**
     * Update the config.
     */
    Completable updateConfig();

    /**
     * Remove the pinned module with the given id from the config.
     */
    Completable removePinnedModuleFromConfig(String moduleConfigId);

    /**
     * Get a signal for storing a long setting for the given caching method.
     */
    Observable<Void> getLongSettingSetObservable(CacheMethods eventId, long timeStamp);

    /**
     * Subscribe to get notified about errors.
     */
    Disposable subscribeToErrors(Consumer<tv.caldelio.threeready.api.log.model.Error> consumer);

    /**
     * Get the local translations available on the device.
     */
    Map<String, Map<String, String>> getLocalTranslations();

    /**
     * @return the font configuration for the app.
     */
    Observable<FontConfig[]> getFontConfigs();

    /**
     * Get the final config applied.
     */
    ConfigWrapper getConfigWrapper();

    /**
     * Checks whether a specific hint was viewed.
     *
     * @param hintId The id of the hint.
     * @return A signal returning whether the hint was viewed.
     */
    Observable<Boolean> isHintViewed(String hintId);

    /**
     * Marks a hint as viewed or not viewed.
     *
     * @param hintId The id of the hint.
     * @param viewed Whether the hint was viewed.
     */
    Disposable setHintViewed(String hintId, boolean viewed);

    /**
     * Counterpart of ConfigCacheProxy.addPinnedStripesToConfig, but it takes no arguments, so the
     * implementation must supply the config, stripes and page id itself.
     */
    Completable addPinnedStripesToConfig();

    /**
     * Takes the whole Config, while ConfigCacheProxy.updateApiEndpoints takes only an ApiConfig.
     */
    void updateApiEndpoints(Config config);

    /**
     * Gives modules access to the Application instance without holding their own reference.
     */
    Application getApp();
}
