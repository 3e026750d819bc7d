package tv.caldelio.threeready.data.claro;

import android.app.Activity;
import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.backend.BackendServer;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.worlds.WorldsHandler;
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
import tv.caldelio.threeready.data.claro.generic.ClaroInternetChecker;
import tv.caldelio.threeready.data.claro.generic.ClaroMetadataHandler;
import tv.caldelio.threeready.data.claro.generic.ClaroMetadataProxy;
import tv.caldelio.threeready.data.claro.generic.interceptor.ClaroDynamicUrlInterceptor;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.HeaderInterceptor;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.claro.home.ClaroHomeHandler;
import tv.caldelio.threeready.data.claro.home.ClaroHomeProxy;
import tv.caldelio.threeready.data.claro.home.ClaroHomeServiceHandler;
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
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.claro.vod.ClaroVodCacheProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodHandler;
import tv.caldelio.threeready.data.claro.vod.ClaroVodProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodServiceHandler;
import tv.caldelio.threeready.data.gms.resolver.GmsDataSourceResolver;
import tv.caldelio.threeready.data.netflix.NetflixHandler;
import tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.BaseSearchHandler;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;
import tv.caldelio.threeready.data.vod.observable.PinnedConfigUpdateHandler;
import tv.caldelio.threeready.data.vod.resolver.VodCollectionDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodDataSourceResolver;
import tv.caldelio.threeready.data.worlds.ContentWorldCacheProxyImpl;
import tv.caldelio.threeready.data.worlds.WorldsHandlerImpl;
import tv.caldelio.threeready.data.worlds.resolver.WorldDataSourceResolver;
import tv.caldelio.threeready.middleware.claro.ClaroMwProxy;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * The data side of the app for tests. As the app's App, it is the ComponentsInitializer that the
 * content providers call: its components are registered as ClaroComponentsInitializer registers
 * them (same constructors, same lazy singletons). start() runs the backend stand-in, points the
 * control-center preference at it and loads the config through the app's own config handler
 * (which stores the API routes), registered as initConfigDependentComponents does.
 */
public class ClaroDataEnvironment extends Application implements ComponentsInitializer {

    public Application app;
    public BackendServer backend;
    public Config config;

    public static ClaroDataEnvironment start() throws Exception {
        ClaroDataEnvironment env = (ClaroDataEnvironment) RuntimeEnvironment.getApplication();
        Application app = env;
        env.app = app;
        env.backend = BackendServer.start();
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, env.backend.controlCenterUrl());

        // The steps of ClaroConfigServiceHandler.updateCachedClientConfig (whose construction
        // already needs the registered config).
        ClaroConfigHandler configHandler = Components.get(ClaroConfigHandler.class);
        configHandler.initialize();
        configHandler.updateCachedConfig(configHandler.getRemoteConfig());
        configHandler.updateApiEndpoints();
        env.config = Components.get(ConfigHandler.class).getConfig().blockingFirst();
        env.initConfigDependentComponents(env.config);
        return env;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // As BaseApplication does.
        initializeComponents();
    }

    @Override
    public void initializeComponents() {
        try {
            registerComponents(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void initConfigDependentComponents(Config config) {
        Components.registerInstance(config);
        Components.registerInstance(config.getApiConfig());
        Components.registerInstance(config.getContentConfig());
        // The app's LayoutConfig provider falls back to this global layout without a page.
        Components.registerInstance(config.getLayoutConfig());
        Components.registerInstance(config.getFeatureControl());
        AppConfig appConfig = config.getAppConfig();
        if (appConfig != null) {
            Components.registerInstance(appConfig);
            Components.registerInstance(appConfig.getLocaleSettings());
            Components.registerInstance(appConfig.getMiscellaniousSettings());
            Components.registerInstance(appConfig.getPinSetting());
        }
    }

    @Override
    public void initFontConfigs(FontConfig[] configs) {
    }

    @Override
    public void initNavigator(Activity context) {
    }

    @Override
    public void reinitPlaybackComponents() {
    }

    /**
     * Signs in through the account handler and waits for the account details that the app stores
     * in the background after a login (user id, names, languages).
     */
    public void login(String username, String password) throws InterruptedException {
        Components.get(tv.caldelio.threeready.api.account.AccountHandler.class)
                .authenticate(username, password).blockingAwait();
        for (int i = 0; i < 500 && tv.caldelio.threeready.data.config.Settings.userId.get(app, null) == null; i++) {
            Thread.sleep(10);
        }
    }

    public void stop() {
        backend.stop();
    }

    private static void registerComponents(Application app) throws Exception {
        // initSystemComponents
        Components.<NetworkChangeReceiver>registerSingletonProvider(NetworkChangeReceiver.class, NetworkChangeReceiver::new);
        Components.<ClaroInternetChecker>registerSingletonProvider(ClaroInternetChecker.class, () -> new ClaroInternetChecker(app));
        Components.<ClaroRetrofitAdapter>registerSingletonProvider(ClaroRetrofitAdapter.class, () -> new ClaroRetrofitAdapter(app));
        Components.<OkHttpClientWrapper>registerSingletonProvider(OkHttpClientWrapper.class, () -> {
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(app);
            ClaroDynamicUrlInterceptor dynamicUrlInterceptor =
                    new ClaroDynamicUrlInterceptor(app, Components.get(ClaroInternetChecker.class));
            ClaroAuthenticatorInterceptor authenticatorInterceptor = new ClaroAuthenticatorInterceptor(app);
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app));
            AppSettings appSettings = Components.get(AppSettings.class);
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar)
                    .addInterceptor(dynamicUrlInterceptor)
                    .addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor)
                    .addInterceptor(authenticatorInterceptor)
                    .connectTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    .readTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    .build();
            OkHttpClient clientDryRun = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar)
                    .addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor)
                    .addInterceptor(authenticatorInterceptor)
                    .build();
            return new OkHttpClientWrapper(client, clientDryRun);
        });

        // initLocalConfig
        LocalConfig localConfig = FileUtils.readJsonFromAssets(app, "local_config.json", LocalConfig.class);
        Components.registerInstance(localConfig);
        Components.registerInstance(localConfig.getFtiSettings());
        Components.registerInstance(localConfig.getAppSettings());
        Components.registerInstance(localConfig.getNotificationSettings());
        Components.registerInstance(localConfig.getOfflineModeSettings());
        Components.registerInstance(localConfig.getPlaybackSettings());
        Components.registerInstance(localConfig.getCacheSettings());
        Components.registerInstance(localConfig.getTestCredentials());

        // initTranslator
        Components.<Translator>registerSingletonProvider(Translator.class, () -> {
            Translator translator = new Translator();
            translator.setTranslations(Components.get(ConfigHandler.class).getLocalTranslations());
            return translator;
        });

        // initProxyComponents
        Components.<ClaroTranslationProxy>registerSingletonProvider(ClaroTranslationProxy.class, () -> new ClaroTranslationProxy(app));
        Components.<ClaroMwProxy>registerSingletonProvider(ClaroMwProxy.class, () -> new ClaroMwProxy(app));
        Components.<ClaroAccountProxy>registerSingletonProvider(ClaroAccountProxy.class, () -> new ClaroAccountProxy(app));
        Components.<ClaroTvProxy>registerSingletonProvider(ClaroTvProxy.class, () -> new ClaroTvProxy(app));
        Components.<ClaroTvCacheProxy>registerSingletonProvider(ClaroTvCacheProxy.class, () -> new ClaroTvCacheProxy(app));
        Components.<ClaroPvrProxy>registerSingletonProvider(ClaroPvrProxy.class, () -> new ClaroPvrProxy(app));
        Components.<ClaroSearchProxy>registerSingletonProvider(ClaroSearchProxy.class, ClaroSearchProxy::new);
        Components.<ClaroSearchCacheProxy>registerSingletonProvider(ClaroSearchCacheProxy.class, () -> new ClaroSearchCacheProxy(app));
        Components.<ClaroStreamingSessionProxy>registerSingletonProvider(ClaroStreamingSessionProxy.class, () -> new ClaroStreamingSessionProxy(app));
        Components.<ClaroHomeProxy>registerSingletonProvider(ClaroHomeProxy.class, () -> new ClaroHomeProxy(app));
        Components.<ContentWorldCacheProxyImpl>registerSingletonProvider(ContentWorldCacheProxyImpl.class, () -> new ContentWorldCacheProxyImpl(app));
        Components.<ClaroMetadataProxy>registerSingletonProvider(ClaroMetadataProxy.class, () -> new ClaroMetadataProxy(app));
        Components.<ClaroVodProxy>registerSingletonProvider(ClaroVodProxy.class, () -> new ClaroVodProxy(app));
        Components.<ClaroVodCacheProxy>registerSingletonProvider(ClaroVodCacheProxy.class, () -> new ClaroVodCacheProxy(app));
        Components.<ClaroConfigProxy>registerSingletonProvider(ClaroConfigProxy.class, () -> new ClaroConfigProxy(app));
        Components.<ClaroConfigCacheProxy>registerSingletonProvider(ClaroConfigCacheProxy.class, () -> new ClaroConfigCacheProxy(app));
        Components.<ClaroGmsProxy>registerSingletonProvider(ClaroGmsProxy.class, () -> new ClaroGmsProxy(app));
        Components.<ClaroGmsCacheProxy>registerSingletonProvider(ClaroGmsCacheProxy.class, () -> new ClaroGmsCacheProxy(app));
        Components.<ClaroRecommendationProxy>registerSingletonProvider(ClaroRecommendationProxy.class, () -> new ClaroRecommendationProxy());

        // initHandlerComponents
        Components.<ClaroStreamingSessionHandler>registerSingletonProvider(ClaroStreamingSessionHandler.class, ClaroStreamingSessionHandler::new);
        Components.<tv.caldelio.threeready.api.gms.GmsHandler>registerSingletonProvider(tv.caldelio.threeready.api.gms.GmsHandler.class, () -> new ClaroGmsHandler(app));
        Components.<ClaroMetadataHandler>registerSingletonProvider(ClaroMetadataHandler.class, ClaroMetadataHandler::new);
        Components.<ClaroAccountHandler>registerSingletonProvider(ClaroAccountHandler.class, () -> new ClaroAccountHandler(app));
        Components.<ClaroAccountServiceHandler>registerSingletonProvider(ClaroAccountServiceHandler.class, () -> new ClaroAccountServiceHandler(app));
        Components.<ClaroConfigHandler>registerSingletonProvider(ClaroConfigHandler.class, () -> new ClaroConfigHandler(app));
        Components.<BaseSearchHandler>registerSingletonProvider(BaseSearchHandler.class, BaseSearchHandler::new);
        Components.<ClaroTvHandler>registerSingletonProvider(ClaroTvHandler.class, () -> new ClaroTvHandler(app));
        Components.<ClaroPvrHandler>registerSingletonProvider(ClaroPvrHandler.class, () -> new ClaroPvrHandler(app));
        Components.<ClaroVodHandler>registerSingletonProvider(ClaroVodHandler.class, () -> new ClaroVodHandler(app));
        Components.<ClaroHomeHandler>registerSingletonProvider(ClaroHomeHandler.class, () -> new ClaroHomeHandler(app));
        Components.<WorldsHandler>registerSingletonProvider(WorldsHandler.class, () -> new WorldsHandlerImpl(app));
        Components.<NetflixHandler>registerSingletonProvider(NetflixHandler.class, () -> new NetflixHandler(app));
        Components.<ClaroRecommendationHandler>registerSingletonProvider(ClaroRecommendationHandler.class, ClaroRecommendationHandler::new);
        Components.<PinnedConfigUpdateHandler>registerSingletonProvider(PinnedConfigUpdateHandler.class, () -> new PinnedConfigUpdateHandler(app));

        // initServiceHandlerComponents
        Components.<ClaroConfigServiceHandler>registerSingletonProvider(ClaroConfigServiceHandler.class, () -> new ClaroConfigServiceHandler(app));
        Components.<ClaroTvServiceHandler>registerSingletonProvider(ClaroTvServiceHandler.class, () -> new ClaroTvServiceHandler(app));
        Components.<ClaroPvrServiceHandler>registerSingletonProvider(ClaroPvrServiceHandler.class, () -> new ClaroPvrServiceHandler(app));
        Components.<ClaroVodServiceHandler>registerSingletonProvider(ClaroVodServiceHandler.class, () -> new ClaroVodServiceHandler(app));
        Components.<ClaroHomeServiceHandler>registerSingletonProvider(ClaroHomeServiceHandler.class, () -> new ClaroHomeServiceHandler(app));

        // initUIComponents (data resolvers and the parental control manager)
        Components.<ParentalControlManager>registerSingletonProvider(ParentalControlManager.class, () -> new ParentalControlManager(app));
        Components.<TvDataSourceResolver>registerSingletonProvider(TvDataSourceResolver.class, TvDataSourceResolver::new);
        Components.<PvrDataSourceResolver>registerSingletonProvider(PvrDataSourceResolver.class, PvrDataSourceResolver::new);
        Components.<GmsDataSourceResolver>registerSingletonProvider(GmsDataSourceResolver.class, GmsDataSourceResolver::new);
        Components.<NetflixDataSourceResolver>registerSingletonProvider(NetflixDataSourceResolver.class, NetflixDataSourceResolver::new);
        Components.<VodDataSourceResolver>registerSingletonProvider(VodDataSourceResolver.class, VodDataSourceResolver::new);
        Components.<SearchDataSourceResolver>registerSingletonProvider(SearchDataSourceResolver.class, SearchDataSourceResolver::new);
        Components.<RecommendationDataSourceResolver>registerSingletonProvider(RecommendationDataSourceResolver.class, RecommendationDataSourceResolver::new);
        Components.<AccountDataSourceResolver>registerSingletonProvider(AccountDataSourceResolver.class, AccountDataSourceResolver::new);
        Components.<WorldDataSourceResolver>registerSingletonProvider(WorldDataSourceResolver.class, WorldDataSourceResolver::new);
        Components.<VodCollectionDataSourceResolver>registerSingletonProvider(VodCollectionDataSourceResolver.class, VodCollectionDataSourceResolver::new);
    }
}
