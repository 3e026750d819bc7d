/*
 * Builds the app's dependency graph by registering objects with the shared Components registry,
 * mostly as singleton provider lambdas that construct each object later from the App context.
 * initializeComponents registers everything that doesn't need remote configuration: system and
 * network pieces, the bundled local config, the translator, data proxies, handlers, service
 * handlers, playback and UI/startup components. The other entry points are called separately:
 * initConfigDependentComponents once a Config is available, initFontConfigs with font settings,
 * and initNavigator with the hosting activity. Many providers look up other registrations inside
 * their lambdas, so they depend on those entries being registered by the time the provider runs.
 */
package tv.caldelio.threeready.app;

import android.app.Activity;
import android.content.ComponentName;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.StyleSettings;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.generic.model.InputServiceInfo;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.RecordingPlayOptionFactory;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.worlds.WorldsHandler;
import tv.caldelio.threeready.app.base.ClaroEventHandlerFactory;
import tv.caldelio.threeready.data.account.resolver.AccountDataSourceResolver;
import tv.caldelio.threeready.data.claro.account.ClaroAccountHandler;
import tv.caldelio.threeready.data.claro.account.ClaroAccountProxy;
import tv.caldelio.threeready.data.claro.account.ClaroAccountServiceHandler;
import tv.caldelio.threeready.data.claro.account.ClaroAuthenticatorInterceptor;
import tv.caldelio.threeready.data.claro.api.gms.ClaroGmsCacheProxy;
import tv.caldelio.threeready.data.claro.api.gms.ClaroGmsHandler;
import tv.caldelio.threeready.data.claro.api.gms.ClaroGmsProxy;
import tv.caldelio.threeready.data.claro.config.ClaroConfigCacheProxy;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.config.ClaroConfigProxy;
import tv.caldelio.threeready.data.claro.config.ClaroConfigServiceHandler;
import tv.caldelio.threeready.data.claro.config.ClaroTranslationProxy;
import tv.caldelio.threeready.data.claro.epg.EpgDataHandler;
import tv.caldelio.threeready.data.claro.generic.ClaroInternetChecker;
import tv.caldelio.threeready.data.claro.generic.ClaroMetadataHandler;
import tv.caldelio.threeready.data.claro.generic.ClaroMetadataProxy;
import tv.caldelio.threeready.data.claro.generic.interceptor.ClaroDynamicUrlInterceptor;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.HeaderInterceptor;
import tv.caldelio.threeready.data.claro.generic.network.HttpLoggingInterceptor;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.claro.home.ClaroHomeHandler;
import tv.caldelio.threeready.data.claro.home.ClaroHomeProxy;
import tv.caldelio.threeready.data.claro.home.ClaroHomeServiceHandler;
import tv.caldelio.threeready.data.claro.mw.ClaroMwHandler;
import tv.caldelio.threeready.data.claro.mw.ClaroMwServiceHandler;
import tv.caldelio.threeready.data.claro.playback.ClaroStreamingSessionHandler;
import tv.caldelio.threeready.data.claro.playback.ClaroStreamingSessionProxy;
import tv.caldelio.threeready.data.claro.pvr.ClaroPvrHandler;
import tv.caldelio.threeready.data.claro.pvr.ClaroPvrProxy;
import tv.caldelio.threeready.data.claro.pvr.ClaroPvrServiceHandler;
import tv.caldelio.threeready.data.claro.recommendation.ClaroRecommendationHandler;
import tv.caldelio.threeready.data.claro.recommendation.ClaroRecommendationProxy;
import tv.caldelio.threeready.data.claro.search.ClaroSearchCacheProxy;
import tv.caldelio.threeready.data.claro.search.ClaroSearchProxy;
import tv.caldelio.threeready.data.claro.tv.ClaroTvCacheProxy;
import tv.caldelio.threeready.data.claro.tv.ClaroTvHandler;
import tv.caldelio.threeready.data.claro.tv.ClaroTvProxy;
import tv.caldelio.threeready.data.claro.tv.ClaroTvServiceHandler;
import tv.caldelio.threeready.data.claro.vod.ClaroVodCacheProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodHandler;
import tv.caldelio.threeready.data.claro.vod.ClaroVodProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodServiceHandler;
import tv.caldelio.threeready.data.config.resolver.EditorialDataSourceResolver;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;
import tv.caldelio.threeready.data.generic.resolver.NoDataSourceResolver;
import tv.caldelio.threeready.data.gms.resolver.GmsDataSourceResolver;
import tv.caldelio.threeready.data.netflix.NetflixHandler;
import tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.BaseSearchHandler;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.settings.resolver.MyAccountDataSourceResolver;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;
import tv.caldelio.threeready.data.vod.observable.PinnedConfigUpdateHandler;
import tv.caldelio.threeready.data.vod.resolver.VodCollectionDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodDataSourceResolver;
import tv.caldelio.threeready.data.worlds.ContentWorldCacheProxyImpl;
import tv.caldelio.threeready.data.worlds.WorldsHandlerImpl;
import tv.caldelio.threeready.data.worlds.resolver.WorldDataSourceResolver;
import tv.caldelio.threeready.middleware.claro.ClaroDvbcConnectivityChecker;
import tv.caldelio.threeready.middleware.claro.ClaroMwProxy;
import tv.caldelio.threeready.middleware.generic.receiver.HdmiConnectivityReceiver;
import tv.caldelio.threeready.player.CommandFactoryImpl;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerStateManager;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.inputservices.OttInputService;
import tv.caldelio.threeready.player.plugin.ReportPlugin;
import tv.caldelio.threeready.playerClaro.drm.ClaroDrmProxy;
import tv.caldelio.threeready.playerClaro.player.ClaroControlFactory;
import tv.caldelio.threeready.playerClaro.player.ClaroPlayerWrapper;
import tv.caldelio.threeready.ui.claro.generic.ClaroUIComponentProvider;
import tv.caldelio.threeready.ui.claro.generic.navigator.ClaroNavigator;
import tv.caldelio.threeready.ui.claro.startup.ClaroConfigurationStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroFirstTimeLoginStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroFtiStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroLogoutStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroOfflineStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroStandByStepCreator;
import tv.caldelio.threeready.ui.claro.startup.ClaroStartupStepCreator;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.BackKeyHandler;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.FontStylist;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.settings.model.AccountModelFactory;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.utils.ContentMarkerProvider;

/**
 * Implements ComponentsInitializer for the Claro build; it keeps no state except the App reference
 * that is handed to almost every provider lambda.
 */
public class ClaroComponentsInitializer implements ComponentsInitializer {
    /**
     * Log tag shared by the error log in initLocalConfig and the info log written when the HTTP
     * client is built.
     */
    final String TAG = LogTag.makeTag(ClaroComponentsInitializer.class);
    /**
     * Application context captured by the provider lambdas below; it is also used to read assets,
     * resolve the cache directory and build a ComponentName.
     */
    private App app;

    /**
     * Only stores the App; nothing is registered until one of the init methods is called.
     */
    public ClaroComponentsInitializer(App app) {
        this.app = app;
    }

    @Override
    public void initializeComponents() {
        // System components come first, but the HTTP client lambda registered there reads
        // AppSettings, which initLocalConfig registers next. This order works because the lambda
        // body does not run inside this method.
        initSystemComponents();
        // Registers the bundled local settings so later providers, such as the HTTP client's
        // timeout lookup, can resolve them.
        initLocalConfig();
        // Registered before proxies and handlers; its provider only reaches ConfigHandler when the
        // translator is first built.
        initTranslator();
        // Proxies, then handlers, then service handlers, mirroring the layering of the data
        // classes; each is registered only as a provider here.
        initProxyComponents();
        initHandlerComponents();
        initServiceHandlerComponents();
        initPlaybackComponents();
        initUIComponents();
    }

    /**
     * Registers the loaded Config and its sub-sections so components can look each section up by
     * type. Sections that are always present are registered unconditionally; optional parts of
     * AppConfig are guarded by null checks.
     */
    @Override
    public void initConfigDependentComponents(Config config) {
        // Applies the builder's pin-card step to the received config before any part of it is
        // registered.
        new Config.Builder(config).addPinCardToPinnableModules();
        Components.registerInstance(config);
        Components.registerInstance(config.getApiConfig());
        Components.registerInstance(config.getContentConfig());
        // Registered as a plain provider rather than a singleton, so the lambda computes the
        // layout for whatever fragment is current each time LayoutConfig is requested.
        Components.<LayoutConfig>registerProvider(LayoutConfig.class, () -> {
            LayoutConfig globalConfig = config != null ? config.getLayoutConfig() : null;
            // Needs a ClaroNavigator to be resolvable, which means initNavigator must have run
            // before LayoutConfig is first requested.
            BaseFragment currentFragment = Components.get(ClaroNavigator.class).getContentFragment();
            // Every link from the global config down to the page's layout config is checked, so a
            // fragment without a page config, or a page without its own layout, falls back to the
            // global layout.
            if (globalConfig != null && currentFragment != null && currentFragment.getPageConfig() != null && currentFragment.getPageConfig().getLayoutConfig() != null) {
                BrandedLayoutConfig brandedLayoutConfig = currentFragment.getPageConfig().getLayoutConfig();
                // Mutates the page's branded config by attaching the global config on every
                // lookup. For example, a fragment whose page defines a layout gets that branded
                // object back, linked to the app-wide layout.
                brandedLayoutConfig.setGlobalConfig(globalConfig);
                return brandedLayoutConfig;
            }
            // No current fragment or no page-specific layout: returns the app-wide layout, which
            // may be null when the config has none.
            return globalConfig;
        });
        Components.registerInstance(config.getFeatureControl());

        // The AppConfig block is skipped entirely when the config carries no app section, leaving
        // none of its children registered.
        AppConfig appConfig = config.getAppConfig();
        if (appConfig != null) {
            Components.registerInstance(appConfig);
            Components.registerInstance(appConfig.getContentMarkers());
            Components.registerInstance(appConfig.getLocaleSettings());
            Components.registerInstance(appConfig.getMiscellaniousSettings());
            Components.registerInstance(appConfig.getPinSetting());
            // Manual scan parameters and the template are optional, so they are registered only
            // when present, while the other AppConfig sections are registered even if their getter
            // returns null.
            if (appConfig.getManualScanParams() != null) {
                Components.registerInstance(appConfig.getManualScanParams());
            }
            if (appConfig.getTemplate() != null) {
                Components.registerInstance(appConfig.getTemplate());
            }
            // Button, font and content-marker styles are registered only when style settings
            // exist.
            StyleSettings styleSettings = appConfig.getStyleSettings();
            if (styleSettings != null) {
                Components.registerInstance(styleSettings.getButtonStyle());
                Components.registerInstance(styleSettings.getFontStyle());
                Components.registerInstance(styleSettings.getContentMarkerStyle());
            }
        }
    }

    /**
     * Creates the FontStylist from the given font configs and registers it as a ready-made
     * instance, not as a provider.
     */
    @Override
    public void initFontConfigs(FontConfig[] fontConfigs) {
        Components.<FontStylist>registerInstance(new FontStylist(fontConfigs));
    }

    /**
     * The navigator is built lazily and only once; the activity captured here is the one it is
     * initialised with, even if the provider runs later.
     */
    @Override
    public void initNavigator(Activity activity) {
        Components.<ClaroNavigator>registerSingletonProvider(ClaroNavigator.class, () -> {
            ClaroNavigator navigator = new ClaroNavigator();
            // The activity must be a MainActivity, otherwise the cast throws ClassCastException at
            // the moment the navigator is first built.
            navigator.init((MainActivity) activity);
            return navigator;
        });
    }

    /**
     * Reads local_config.json from the app assets and registers it together with each settings
     * section it contains.
     */
    private void initLocalConfig() {
        try {
            // Parsing happens eagerly, unlike most registrations in this file, because the
            // settings objects are registered as instances.
            LocalConfig localConfig = FileUtils.readJsonFromAssets(app, "local_config.json", LocalConfig.class);
            Components.registerInstance(localConfig);
            Components.registerInstance(localConfig.getFtiSettings());
            Components.registerInstance(localConfig.getAppSettings());
            Components.registerInstance(localConfig.getNotificationSettings());
            Components.registerInstance(localConfig.getOfflineModeSettings());
            Components.registerInstance(localConfig.getPlaybackSettings());
            Components.registerInstance(localConfig.getCacheSettings());
            Components.registerInstance(localConfig.getTestCredentials());
        } catch (Exception e) {
            // Any failure is only logged, so startup continues; if reading fails, none of the
            // local settings are registered, and if a later registration throws, only the sections
            // before it are present.
            Log.e(TAG, "Local config could not be initialized.", e);
        }
    }

    /**
     * Registers network and connectivity helpers, the Retrofit adapter, the module factory and the
     * OkHttp client wrapper, all as lazily built singletons.
     */
    private void initSystemComponents() {
        /** Webservice related Components */

        Components.<NetworkChangeReceiver>registerSingletonProvider(NetworkChangeReceiver.class, NetworkChangeReceiver::new);
        // Kept as a singleton so the HTTP client provider below can fetch the same checker both
        // for the dynamic URL interceptor and for its network interceptors.
        Components.<ClaroInternetChecker>registerSingletonProvider(ClaroInternetChecker.class, () -> new ClaroInternetChecker(app));
        Components.<HdmiConnectivityReceiver>registerSingletonProvider(HdmiConnectivityReceiver.class, () -> new HdmiConnectivityReceiver(app));
        Components.<ClaroDvbcConnectivityChecker>registerSingletonProvider(ClaroDvbcConnectivityChecker.class, () -> new ClaroDvbcConnectivityChecker(app));

        Components.<ClaroRetrofitAdapter>registerSingletonProvider(ClaroRetrofitAdapter.class, () -> new ClaroRetrofitAdapter(app));

        // Same pattern as the others: the factory is constructed from the App only when first
        // requested.
        Components.<AppModuleFactory>registerSingletonProvider(AppModuleFactory.class, () -> new AppModuleFactory(app));

        // Builds two OkHttp clients that share one cookie jar, one disk cache and the same header,
        // authenticator and logging interceptors, and returns them wrapped together.
        Components.<OkHttpClientWrapper>registerSingletonProvider(OkHttpClientWrapper.class, () -> {
            android.util.Log.i(TAG, "Constructing new OkHttpClient");

            File cacheDir = app.getCacheDir();
            File httpCacheDir = new File(cacheDir, "http");
            // 250 × 1024 × 1024 = 262,144,000 bytes, which fits in an int, so the multiplication
            // cannot overflow before it is widened to long.
            long httpCacheSize = 250 * 1024 * 1024; // 250 MB
            // Both clients are handed this same Cache object, so they read and write one shared
            // store under the app cache's http folder.
            Cache cache = new Cache(httpCacheDir, httpCacheSize);

            HeaderInterceptor headerInterceptor = new HeaderInterceptor(app);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Resolved through Components, so ClaroInternetChecker's provider is invoked when this
            // client is built.
            UriBasedInternetChecker internetChecker = Components.get(ClaroInternetChecker.class);
            ClaroDynamicUrlInterceptor dynamicUrlInterceptor =
                    new ClaroDynamicUrlInterceptor(app, internetChecker);
            ClaroAuthenticatorInterceptor authenticatorInterceptor = new ClaroAuthenticatorInterceptor(app);
            // Cookies are held in memory by SetCookieCache and persisted through
            // SharedPreferences, so sessions survive restarts; both clients share this jar.
            SetCookieCache setCookieCache = new SetCookieCache();
            SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(app);
            PersistentCookieJar cookieJar = new PersistentCookieJar(setCookieCache, sharedPrefsCookiePersistor);
            // Requires AppSettings from local config; the query timeout taken from it is in
            // seconds, so a value of 30 gives a 30-second connect timeout and a 30-second read
            // timeout.
            AppSettings appSettings = Components.get(AppSettings.class);

            // Application interceptors run in the order they are added: the dynamic URL rewrite
            // first, then headers, then authentication, with logging last so it sees the request
            // after all changes. The same authenticator object also acts as OkHttp's
            // Authenticator, which is invoked when a response asks for authentication.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar)
                    .cache(cache)
                    .addInterceptor(dynamicUrlInterceptor)
                    .addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor)
                    .addInterceptor(authenticatorInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(Components.get(ClaroInternetChecker.class).createNetworkInterceptor())
                    // Maximum time to establish a connection.
                    .connectTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    // Maximum time to read data from a connection.
                    .readTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    .build();

            // The dry-run client differs from the main client only in lacking the dynamic URL
            // interceptor and the explicit timeouts, so it falls back to OkHttp's default
            // timeouts.
            OkHttpClient clientDryRun = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar)
                    .cache(cache)
                    .addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor)
                    .addInterceptor(authenticatorInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(Components.get(ClaroInternetChecker.class).createNetworkInterceptor())
                    .build();
            // The main and dry-run clients are passed to the wrapper in that order.
            return new OkHttpClientWrapper(client, clientDryRun);
        });
    }

    /**
     * Registers each data proxy as a lazily built singleton; most take the App context.
     */
    private void initProxyComponents() {
        Components.<ClaroTranslationProxy>registerSingletonProvider(ClaroTranslationProxy.class, () -> new ClaroTranslationProxy(app));
        Components.<ClaroMwProxy>registerSingletonProvider(ClaroMwProxy.class, () -> new ClaroMwProxy(app));
        Components.<ClaroAccountProxy>registerSingletonProvider(ClaroAccountProxy.class, () -> new ClaroAccountProxy(app));
        Components.<ClaroTvProxy>registerSingletonProvider(ClaroTvProxy.class, () -> new ClaroTvProxy(app));
        Components.<ClaroTvCacheProxy>registerSingletonProvider(ClaroTvCacheProxy.class, () -> new ClaroTvCacheProxy(app));
        // Search and recommendation proxies are built with no-argument constructors, unlike the
        // rest here.
        Components.<ClaroSearchProxy>registerSingletonProvider(ClaroSearchProxy.class, ClaroSearchProxy::new);
        Components.<ClaroSearchCacheProxy>registerSingletonProvider(ClaroSearchCacheProxy.class, () -> new ClaroSearchCacheProxy(app));
        Components.<ClaroStreamingSessionProxy>registerSingletonProvider(ClaroStreamingSessionProxy.class, () -> new ClaroStreamingSessionProxy(app));
        Components.<ClaroHomeProxy>registerSingletonProvider(ClaroHomeProxy.class, () -> new ClaroHomeProxy(app));
        Components.<ClaroPvrProxy>registerSingletonProvider(ClaroPvrProxy.class, () -> new ClaroPvrProxy(app));
        Components.<ContentWorldCacheProxyImpl>registerSingletonProvider(ContentWorldCacheProxyImpl.class, () -> new ContentWorldCacheProxyImpl(app));
        Components.<ClaroMetadataProxy>registerSingletonProvider(ClaroMetadataProxy.class, () -> new ClaroMetadataProxy(app));
        Components.<ClaroVodProxy>registerSingletonProvider(ClaroVodProxy.class, () -> new ClaroVodProxy(app));
        Components.<ClaroVodCacheProxy>registerSingletonProvider(ClaroVodCacheProxy.class, () -> new ClaroVodCacheProxy(app));
        Components.<ClaroDrmProxy>registerSingletonProvider(ClaroDrmProxy.class, () -> new ClaroDrmProxy(app));
        Components.<ClaroConfigProxy>registerSingletonProvider(ClaroConfigProxy.class, () -> new ClaroConfigProxy(app));
        Components.<ClaroConfigCacheProxy>registerSingletonProvider(ClaroConfigCacheProxy.class, () -> new ClaroConfigCacheProxy(app));
        Components.<ClaroGmsProxy>registerSingletonProvider(ClaroGmsProxy.class, () -> new ClaroGmsProxy(app));
        Components.<ClaroGmsCacheProxy>registerSingletonProvider(ClaroGmsCacheProxy.class, () -> new ClaroGmsCacheProxy(app));
        Components.<ClaroRecommendationProxy>registerSingletonProvider(ClaroRecommendationProxy.class, () -> new ClaroRecommendationProxy());

    }

    private void initHandlerComponents() {
        // Handlers built from method references take no App; the others receive it through the
        // lambda.
        Components.<ClaroStreamingSessionHandler>registerSingletonProvider(ClaroStreamingSessionHandler.class, ClaroStreamingSessionHandler::new);
        Components.<ClaroMwHandler>registerSingletonProvider(ClaroMwHandler.class, () -> new ClaroMwHandler(app));
        Components.<ClaroMwServiceHandler>registerSingletonProvider(ClaroMwServiceHandler.class, ClaroMwServiceHandler::new);
        // Registered under the GmsHandler type, so anything asking for GmsHandler gets the Claro
        // implementation.
        Components.<GmsHandler>registerSingletonProvider(GmsHandler.class, () -> new ClaroGmsHandler(app));
        Components.<ClaroMetadataHandler>registerSingletonProvider(ClaroMetadataHandler.class, ClaroMetadataHandler::new);
        Components.<ClaroAccountHandler>registerSingletonProvider(ClaroAccountHandler.class, () -> new ClaroAccountHandler(app));
        Components.<ClaroAccountServiceHandler>registerSingletonProvider(ClaroAccountServiceHandler.class, () -> new ClaroAccountServiceHandler(app));
        Components.<ClaroConfigHandler>registerSingletonProvider(ClaroConfigHandler.class, () -> new ClaroConfigHandler(app));
        Components.<BaseSearchHandler>registerSingletonProvider(BaseSearchHandler.class, BaseSearchHandler::new);
        Components.<ClaroTvHandler>registerSingletonProvider(ClaroTvHandler.class, () -> new ClaroTvHandler(app));
        Components.<ClaroVodHandler>registerSingletonProvider(ClaroVodHandler.class, () -> new ClaroVodHandler(app));
        Components.<ClaroPvrHandler>registerSingletonProvider(ClaroPvrHandler.class, () -> new ClaroPvrHandler(app));
        Components.<ClaroHomeHandler>registerSingletonProvider(ClaroHomeHandler.class, () -> new ClaroHomeHandler(app));
        // Same interface-to-implementation mapping as GmsHandler: WorldsHandler requests resolve
        // to WorldsHandlerImpl.
        Components.<WorldsHandler>registerSingletonProvider(WorldsHandler.class, () -> new WorldsHandlerImpl(app));
        Components.<NetflixHandler>registerSingletonProvider(NetflixHandler.class, () -> new NetflixHandler(app));
        Components.<ClaroEventHandlerFactory>registerSingletonProvider(ClaroEventHandlerFactory.class, () -> new ClaroEventHandlerFactory(app));
        Components.<ClaroRecommendationHandler>registerSingletonProvider(ClaroRecommendationHandler.class, ClaroRecommendationHandler::new);
        Components.<PinnedConfigUpdateHandler>registerSingletonProvider(PinnedConfigUpdateHandler.class, () -> new PinnedConfigUpdateHandler(app));
    }

    /**
     * Registers the Translator provider, which fills the translator from the local translations
     * held by ConfigHandler.
     */
    private void initTranslator() {
        Components.<Translator>registerSingletonProvider(Translator.class, () -> {
            Translator translator = new Translator();

            // ConfigHandler must be resolvable when the translator is first built, because its
            // translations are copied in at construction.
            translator.setTranslations(Components.get(ConfigHandler.class).getLocalTranslations());
            return translator;
        });
    }

    /**
     * Service handlers each take the App and are registered after the handlers and proxies.
     */
    private void initServiceHandlerComponents() {
        Components.<ClaroConfigServiceHandler>registerSingletonProvider(ClaroConfigServiceHandler.class, () -> new ClaroConfigServiceHandler(app));
        Components.<ClaroTvServiceHandler>registerSingletonProvider(ClaroTvServiceHandler.class, () -> new ClaroTvServiceHandler(app));
        Components.<ClaroVodServiceHandler>registerSingletonProvider(ClaroVodServiceHandler.class, () -> new ClaroVodServiceHandler(app));
        Components.<ClaroPvrServiceHandler>registerSingletonProvider(ClaroPvrServiceHandler.class, () -> new ClaroPvrServiceHandler(app));
        Components.<ClaroHomeServiceHandler>registerSingletonProvider(ClaroHomeServiceHandler.class, () -> new ClaroHomeServiceHandler(app));
    }

    /**
     * Registers the control factory, the OTT input-service description, the player wrapper and the
     * play-option factories, then the playback details manager.
     */
    private void initPlaybackComponents() {
        // Unlike its neighbours, the control factory is created right away and registered as a
        // finished instance.
        Components.registerInstance(new ClaroControlFactory());

        // Points at OttInputService inside this app's package, built from the App context when
        // first requested.
        Components.<InputServiceInfo>registerSingletonProvider(InputServiceInfo.class,
                () -> new InputServiceInfo(new ComponentName(app, OttInputService.class)));
        Components.<ClaroPlayerWrapper>registerSingletonProvider(ClaroPlayerWrapper.class, () -> new ClaroPlayerWrapper(app));
        Components.<BroadcastPlayOptionFactory>registerSingletonProvider(BroadcastPlayOptionFactory.class, BroadcastPlayOptionFactory::new);
        Components.<RecordingPlayOptionFactory>registerSingletonProvider(RecordingPlayOptionFactory.class, RecordingPlayOptionFactory::new);
        Components.<VodPlayOptionFactory>registerSingletonProvider(VodPlayOptionFactory.class, VodPlayOptionFactory::new);

        initPlaybackDetailComponent();
    }

    /**
     * Registers the PlaybackDetailsManager provider on its own, after the other playback pieces
     * have been registered.
     */
    public void initPlaybackDetailComponent() {

        Components.<PlaybackDetailsManager>registerSingletonProvider(PlaybackDetailsManager.class, () -> {
            // The manager holds the App only through a WeakReference, and it needs a
            // ControlFactory to be resolvable when it is built.
            PlaybackDetailsManager playbackDetailsManager = new PlaybackDetailsManager(new WeakReference<>(app),
                    Components.get(ControlFactory.class), new CommandFactoryImpl(app));
            // The report plugin receives a reference back to the manager, then is registered as
            // both a plugin and a callback, so it sees playback events through both channels.
            ReportPlugin reportPlugin = new ReportPlugin();
            reportPlugin.setPlaybackManager(playbackDetailsManager);
            playbackDetailsManager.registerPlugin(reportPlugin);
            playbackDetailsManager.registerCallback(reportPlugin);
            return playbackDetailsManager;
        });
    }

    /**
     * Registers startup step creators, UI helpers, the startup flow, player state and every
     * data-source resolver as lazy singletons.
     */
    private void initUIComponents() {
        Components.<ClaroStartupStepCreator>registerSingletonProvider(ClaroStartupStepCreator.class, ClaroStartupStepCreator::new);
        Components.<ClaroConfigurationStepCreator>registerSingletonProvider(ClaroConfigurationStepCreator.class, ClaroConfigurationStepCreator::new);
        Components.<ClaroStandByStepCreator>registerSingletonProvider(ClaroStandByStepCreator.class, ClaroStandByStepCreator::new);
        Components.<ClaroOfflineStepCreator>registerSingletonProvider(ClaroOfflineStepCreator.class, ClaroOfflineStepCreator::new);
        Components.<ClaroFtiStepCreator>registerSingletonProvider(ClaroFtiStepCreator.class, ClaroFtiStepCreator::new);
        Components.<ClaroFirstTimeLoginStepCreator>registerSingletonProvider(ClaroFirstTimeLoginStepCreator.class, ClaroFirstTimeLoginStepCreator::new);
        Components.<ClaroLogoutStepCreator>registerSingletonProvider(ClaroLogoutStepCreator.class, ClaroLogoutStepCreator::new);
        Components.<EpgDataHandler>registerSingletonProvider(EpgDataHandler.class, EpgDataHandler::new);

        Components.<ClaroUIComponentProvider>registerSingletonProvider(ClaroUIComponentProvider.class, ClaroUIComponentProvider::new);

        Components.<ContentMarkerProvider>registerSingletonProvider(ContentMarkerProvider.class, ContentMarkerProvider::new);
        Components.<BackKeyHandler>registerSingletonProvider(BackKeyHandler.class, BackKeyHandler::new);
        // Error handlers are read through FileUtils only when ErrorHelper is first built.
        Components.<ErrorHelper>registerSingletonProvider(ErrorHelper.class,
                () -> new ErrorHelper(FileUtils.getErrorHandlers(app)));
        Components.<ParentalControlManager>registerSingletonProvider(ParentalControlManager.class,
                () -> new ParentalControlManager(app));
        Components.<ClaroUIComponentProvider>registerSingletonProvider(ClaroUIComponentProvider.class, ClaroUIComponentProvider::new);
        Components.<StartupFlow>registerSingletonProvider(StartupFlow.class, StartupFlow::new);
        Components.<RecordingActionHelper>registerSingletonProvider(RecordingActionHelper.class, RecordingActionHelper::new);
        Components.<ClaroStartupStepCreator>registerSingletonProvider(ClaroStartupStepCreator.class, ClaroStartupStepCreator::new);
        Components.<ClaroFtiStepCreator>registerSingletonProvider(ClaroFtiStepCreator.class, ClaroFtiStepCreator::new);
        Components.<ClaroFirstTimeLoginStepCreator>registerSingletonProvider(ClaroFirstTimeLoginStepCreator.class, ClaroFirstTimeLoginStepCreator::new);
        Components.<ClaroStandByStepCreator>registerSingletonProvider(ClaroStandByStepCreator.class, ClaroStandByStepCreator::new);
        Components.<PlayerStateManager>registerSingletonProvider(PlayerStateManager.class, PlayerStateManager::new);
        // The base DataSourceResolver and each specialised resolver are registered under their own
        // class, so each type resolves to its own singleton.
        Components.<DataSourceResolver>registerSingletonProvider(DataSourceResolver.class, DataSourceResolver::new);
        Components.<TvDataSourceResolver>registerSingletonProvider(TvDataSourceResolver.class, TvDataSourceResolver::new);
        Components.<EditorialDataSourceResolver>registerSingletonProvider(EditorialDataSourceResolver.class, EditorialDataSourceResolver::new);
        Components.<GmsDataSourceResolver>registerSingletonProvider(GmsDataSourceResolver.class, GmsDataSourceResolver::new);
        Components.<NetflixDataSourceResolver>registerSingletonProvider(NetflixDataSourceResolver.class, NetflixDataSourceResolver::new);
        Components.<PvrDataSourceResolver>registerSingletonProvider(PvrDataSourceResolver.class, PvrDataSourceResolver::new);
        Components.<VodDataSourceResolver>registerSingletonProvider(VodDataSourceResolver.class, VodDataSourceResolver::new);
        Components.<SearchDataSourceResolver>registerSingletonProvider(SearchDataSourceResolver.class, SearchDataSourceResolver::new);
        // This provider delegates to BucketManager's own static accessor instead of constructing a
        // new object.
        Components.<BucketManager>registerSingletonProvider(BucketManager.class, BucketManager::getInstance);
        Components.<RecommendationDataSourceResolver>registerSingletonProvider(RecommendationDataSourceResolver.class, RecommendationDataSourceResolver::new);
        Components.<AccountDataSourceResolver>registerSingletonProvider(AccountDataSourceResolver.class, AccountDataSourceResolver::new);
        Components.<WorldDataSourceResolver>registerSingletonProvider(WorldDataSourceResolver.class, WorldDataSourceResolver::new);
        Components.<AccountModelFactory>registerSingletonProvider(AccountModelFactory.class, AccountModelFactory::new);
        Components.<MyAccountDataSourceResolver>registerSingletonProvider(MyAccountDataSourceResolver.class, MyAccountDataSourceResolver::new);
        Components.<VodCollectionDataSourceResolver>registerSingletonProvider(VodCollectionDataSourceResolver.class, VodCollectionDataSourceResolver::new);
        Components.<NoDataSourceResolver>registerSingletonProvider(NoDataSourceResolver.class, NoDataSourceResolver::new);
    }

    /**
     * Playback components are not re-created for this build; the method does nothing.
     */
    @Override
    public void reinitPlaybackComponents() {
        // NA
    }
}
