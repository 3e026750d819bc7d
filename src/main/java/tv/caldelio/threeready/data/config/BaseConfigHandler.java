/*
 * Loads, caches and updates the app configuration and translations through the config cache proxy,
 * and relays logged errors from a local broadcast to subscribers. Construction registers the error
 * receiver. getConfigWrapper picks the first config available from the cache, the bundled local
 * file or the offline copy, and getConfig wraps that choice in an Observable limited by the query
 * timeout. Many cache reads and writes are keyed by the language the subclass returns from
 * getConfigLanguage. The Observables built here with lambdas do their work when subscribed, on the
 * subscribing thread; setHintViewed instead subscribes itself on the io scheduler.
 */
package tv.caldelio.threeready.data.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.ConfigProxy;
import tv.caldelio.threeready.api.config.ConfigServiceHandler;
import tv.caldelio.threeready.api.config.TranslationProxy;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.ConfigWrapper;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseLocalBroadcastReceiver;
import tv.caldelio.threeready.api.log.ConfigLog;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy;
import tv.caldelio.threeready.data.config.observable.CachingObservable;
import tv.caldelio.threeready.data.config.observable.GetPinnedStripesCallable;
import tv.caldelio.threeready.data.config.observable.SetLongSettingObservable;
import tv.caldelio.threeready.data.config.observable.TranslationObservable;

/**
 * Base {@link ConfigHandler} implementation.
 */
public abstract class BaseConfigHandler implements ConfigHandler {
    protected String TAG = LogTag.makeTag(BaseConfigHandler.class);

    /**
     * Collaborators are looked up from Components once, when the handler is constructed, and are
     * reused for its lifetime.
     */
    protected final ConfigProxy configProxy = Components.get(ConfigProxy.class);
    protected final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);
    private final TranslationProxy translationProxy = Components.get(TranslationProxy.class);
    private final ContentWorldCacheProxy contentWorldCacheProxy = Components.get(ContentWorldCacheProxy.class);

    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    protected final Application app;

    /**
     * Hot subject fed by the log broadcast receiver; a subscriber sees only errors broadcast after
     * it subscribed, because nothing is replayed.
     */
    private final PublishSubject<Error> mPublishSubject = PublishSubject.create();

    public BaseConfigHandler(Application app) {
        this.app = app;
        // Registering here relays errors from construction onwards, so errors broadcast before any
        // consumer subscribes pass through the subject unseen.
        initLoggerBroadcast();
    }

    @Override
    public Application getApp() {
        return app;
    }

    public void initialize() throws Exception {
        // Copies the four timeouts from the local config into app-wide settings in milliseconds,
        // so a 30 second timeout is stored as 30000.
        Settings.scanTimeout.put(app, localConfig.getAppSettings().getScanTimeout(TimeUnit.MILLISECONDS));
        Settings.mwPlaybackTimeout.put(app, localConfig.getPlaybackSettings().getMwPlaybackTimeout(TimeUnit.MILLISECONDS));
        Settings.ottPlaybackTimeout.put(app, localConfig.getPlaybackSettings().getOttPlaybackTimeout(TimeUnit.MILLISECONDS));
        Settings.playbackFallbackTimeout.put(app, localConfig.getPlaybackSettings().getPlaybackFallbackTimeout(TimeUnit.MILLISECONDS));
    }

    private void initLoggerBroadcast() {
        new BaseLocalBroadcastReceiver() {
            @Override
            public IntentFilter getIntentFilter() {
                return new IntentFilter("tv.caldelio.threeready.ACTION_LOG");
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast must carry an Error under the "error" extra, since the value is
                // cast to that type.
                Error error = (Error) intent.getSerializableExtra("error");
                mPublishSubject.onNext(error);
            }
        }.registerReceiver(app);
    }

    @Override
    public Disposable subscribeToErrors(Consumer<Error> consumer) {
        // The consumer is invoked on the Android main thread; disposing the returned Disposable
        // stops delivery.
        return mPublishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    @Override
    public ConfigWrapper getConfigWrapper() {
        // check whether loading the local config is forced
        boolean forceLocalConfig = Settings.localConfig.get(app, false);
        // When local config is forced, the cache is skipped and the search starts at the bundled
        // local config.
        boolean loadFromCache = !forceLocalConfig;

        Log.d(TAG, "forceLocalConfig:" + forceLocalConfig);

        ConfigResponse configResponse = null;
        // Holds the last source tried, so if every load returns null the wrapper reports Offline
        // with a null response. Example: not forced, cache empty, local found gives source Local.
        ConfigLog.ConfigSource configSource = null;
        if (loadFromCache) {
            //try load config from cache
            configSource = ConfigLog.ConfigSource.Cached;
            configResponse = configCacheProxy.loadCachedConfig(getConfigLanguage());
        }

        if (configResponse == null) {
            // try load the local config
            configSource = ConfigLog.ConfigSource.Local;
            configResponse = configCacheProxy.loadLocalConfig(getConfigLanguage());
        }

        if (configResponse == null) {
            // try load the offline config
            configSource = ConfigLog.ConfigSource.Offline;
            // The offline fallback takes no language argument, unlike the cached and local loads.
            configResponse = configCacheProxy.loadOfflineConfig();
        }

        Log.d(TAG, "getConfig" + " configType:" + configSource + ". is config loaded:" + (configResponse != null));
        return new ConfigWrapper(configResponse, configSource);
    }

    @Override
    public Map<String, Map<String, String>> getLocalTranslations() {
        return configCacheProxy.getLocalTranslations();
    }

    @Override
    public Observable<Void> performCaching() {
        // No timeout is applied here, unlike getConfig and getTranslations.
        return Observable.create(new CachingObservable(app));
    }

    public InputStream getRemoteConfig() throws IOException {
        return configProxy.getRemoteConfig();
    }

    @Override
    public Observable<Config> getConfig() {
        // The config is loaded when subscribed, not when this method is called; any exception goes
        // to onError, and the stream fails with a TimeoutException if nothing arrives within the
        // query timeout in seconds.
        return Observable.<Config>create(emitter -> {
            try {
                ConfigWrapper configWrapper = getConfigWrapper();

                ConfigLog.logLoadConfig(configWrapper);

                emitter.onNext(configWrapper.getConfigResponse().getConfig());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Completable updateConfig() {
        // The method reference evaluates Components.get when updateConfig is called, so the
        // ConfigServiceHandler is fixed then, while updateCachedClientConfig runs only on
        // subscription.
        return Completable.fromAction(Components.get(ConfigServiceHandler.class)::updateCachedClientConfig);
    }

    public void updateCachedConfig(InputStream configStream) {
        // Stores the stream as the cached config for the current language, which is the entry
        // getConfigWrapper tries first.
        configCacheProxy.updateCachedConfig(configStream, getConfigLanguage());
    }

    public void updateApiEndpoints() {
        // Rebuilds the endpoints from the cached config of the current language; getApiConfig
        // expects that cached config to exist.
        configCacheProxy.updateApiEndpoints(getApiConfig());
    }

    @Override
    public void updateApiEndpoints(Config config) {
        configCacheProxy.updateApiEndpoints(config.getApiConfig());
        Log.d(TAG, "Api endpoints updated");
    }

    private ApiConfig getApiConfig() {
        ConfigResponse cachedConfig = loadCachedConfig();
        return cachedConfig.getConfig().getApiConfig();
    }

    public ConfigResponse loadCachedConfig() {
        return configCacheProxy.loadCachedConfig(getConfigLanguage());
    }

    public void updateTranslations(HashMap<String, Object> translationsMap) {
        // The raw map is converted by the translation proxy before the cache stores it.
        configCacheProxy.updateTranslations(translationProxy.getTranslations(translationsMap));
    }

    @Override
    public Observable<Map<String, Map<String, String>>> getTranslations() {
        return Observable.create(new TranslationObservable(app))
                .timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Observable<FontConfig[]> getFontConfigs() {
        return Observable.create(emitter -> {
            // Read from the cache on the subscribing thread when subscribed, with no timeout.
            emitter.onNext(configCacheProxy.getFontConfigs());
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Void> getLongSettingSetObservable(CacheMethods cacheKey, long timeout) {
        // The setter observable is bounded by the same query timeout as getConfig.
        return Observable.create(new SetLongSettingObservable(app, cacheKey, timeout))
                .timeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Disposable setHintViewed(String hintId, boolean viewed) {
        // Subscribes immediately on the io scheduler, so the write happens in the background;
        // failures are only logged, and the returned Disposable can cancel a write not yet
        // started.
        return Observable.create(emitter -> {
            configCacheProxy.setHintViewed(hintId, viewed);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(b -> { },
                        e -> Log.d(TAG, "Hint id: " + hintId + " set viewed failed: " + e),
                        () -> Log.d("Hint id: " + hintId + "set viewed: " + viewed));
    }

    @Override
    public Observable<Boolean> isHintViewed(String hintId) {
        return Observable.create(emitter -> {
            emitter.onNext(configCacheProxy.isHintViewed(hintId));
            emitter.onComplete();
        });
    }

    @Override
    public Completable addPinnedStripesToConfig() {
        // Config is resolved when this method is called, so the Completable uses that instance
        // even if subscribed later; removePinnedModuleFromConfig instead resolves it at
        // subscription.
        Config config = Components.get(Config.class);
        return Observable.fromCallable(new GetPinnedStripesCallable(config))
                .flatMapCompletable(list -> {
                    // The cache write runs synchronously inside flatMapCompletable, so the
                    // returned Completable completes only after it.
                    configCacheProxy.addPinnedStripesToConfig(config, list, getConfigLanguage());
                    return Completable.complete();
                });
    }

    @Override
    public Completable removePinnedModuleFromConfig(String moduleId) {
        return Completable.fromAction(() -> {
            // Resolved inside the action, so the Config registered at subscription time is used.
            Config config = Components.get(Config.class);
            configCacheProxy.removePinnedModuleFromConfig(config, moduleId, getConfigLanguage());
        });
    }

    /**
     * Language key used for the cached and local config loads, cache updates and pinned-module
     * writes.
     */
    abstract protected String getConfigLanguage();
}
