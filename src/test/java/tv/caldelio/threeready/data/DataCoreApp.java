package tv.caldelio.threeready.data;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.EventConfig;
import tv.caldelio.threeready.api.log.model.LogLevel;
import tv.caldelio.threeready.api.worlds.WorldsHandler;
import tv.caldelio.threeready.app.AppModuleFactory;
import tv.caldelio.threeready.app.base.ClaroEventHandlerFactory;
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
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.claro.vod.ClaroVodCacheProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodHandler;
import tv.caldelio.threeready.data.claro.vod.ClaroVodProxy;
import tv.caldelio.threeready.data.claro.vod.ClaroVodServiceHandler;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.helper.UriBasedInternetChecker;
import tv.caldelio.threeready.data.netflix.NetflixHandler;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.BaseSearchHandler;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.vod.observable.PinnedConfigUpdateHandler;
import tv.caldelio.threeready.data.worlds.ContentWorldCacheProxyImpl;
import tv.caldelio.threeready.data.worlds.WorldsHandlerImpl;
import tv.caldelio.threeready.middleware.claro.ClaroDvbcConnectivityChecker;
import tv.caldelio.threeready.middleware.claro.ClaroMwProxy;
import tv.caldelio.threeready.middleware.generic.receiver.HdmiConnectivityReceiver;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of the data core's tests: BaseApplication.initializeComponents with the data
 * part of ClaroComponentsInitializer (the same registrations, line for line), until App with its
 * UI and player parts runs under the tests.
 */
public class DataCoreApp extends Application implements ComponentsInitializer {
    /** The backend every test app points its control-center preference at. */
    public static final BackendServer BACKEND = BackendServer.start();

    private boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        RxUtils.initSchedulers();
        initializeComponents();
    }

    @Override
    public void initializeComponents() {
        if (initialized) {
            return;
        }
        initialized = true;
        Application app = this;
        // As chosen on the secret page before a restart.
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, BACKEND.controlCenterUrl());

        // ClaroComponentsInitializer.initSystemComponents
        Components.<NetworkChangeReceiver>registerSingletonProvider(NetworkChangeReceiver.class, NetworkChangeReceiver::new);
        Components.<ClaroInternetChecker>registerSingletonProvider(ClaroInternetChecker.class, () -> new ClaroInternetChecker(app));
        Components.<HdmiConnectivityReceiver>registerSingletonProvider(HdmiConnectivityReceiver.class, () -> new HdmiConnectivityReceiver(app));
        Components.<ClaroDvbcConnectivityChecker>registerSingletonProvider(ClaroDvbcConnectivityChecker.class, () -> new ClaroDvbcConnectivityChecker(app));
        Components.<ClaroRetrofitAdapter>registerSingletonProvider(ClaroRetrofitAdapter.class, () -> new ClaroRetrofitAdapter(app));
        Components.<AppModuleFactory>registerSingletonProvider(AppModuleFactory.class, () -> new AppModuleFactory(app));
        Components.<OkHttpClientWrapper>registerSingletonProvider(OkHttpClientWrapper.class, () -> {
            Cache cache = new Cache(new File(app.getCacheDir(), "http"), 250 * 1024 * 1024);
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(app);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            UriBasedInternetChecker internetChecker = Components.get(ClaroInternetChecker.class);
            ClaroDynamicUrlInterceptor dynamicUrlInterceptor = new ClaroDynamicUrlInterceptor(app, internetChecker);
            ClaroAuthenticatorInterceptor authenticatorInterceptor = new ClaroAuthenticatorInterceptor(app);
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app));
            AppSettings appSettings = Components.get(AppSettings.class);
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar).cache(cache)
                    .addInterceptor(dynamicUrlInterceptor).addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor).addInterceptor(authenticatorInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(Components.get(ClaroInternetChecker.class).createNetworkInterceptor())
                    .connectTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    .readTimeout(appSettings.getQueryTimeout(), TimeUnit.SECONDS)
                    .build();
            OkHttpClient clientDryRun = new OkHttpClient().newBuilder()
                    .cookieJar(cookieJar).cache(cache)
                    .addInterceptor(headerInterceptor)
                    .authenticator(authenticatorInterceptor).addInterceptor(authenticatorInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(Components.get(ClaroInternetChecker.class).createNetworkInterceptor())
                    .build();
            return new OkHttpClientWrapper(client, clientDryRun);
        });

        // ClaroComponentsInitializer.initLocalConfig
        try {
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
            throw new IllegalStateException(e);
        }

        // ClaroComponentsInitializer.initTranslator
        Components.<Translator>registerSingletonProvider(Translator.class, () -> {
            Translator translator = new Translator();
            translator.setTranslations(Components.get(ConfigHandler.class).getLocalTranslations());
            return translator;
        });

        // ClaroComponentsInitializer.initProxyComponents (less the player's ClaroDrmProxy)
        Components.<ClaroTranslationProxy>registerSingletonProvider(ClaroTranslationProxy.class, () -> new ClaroTranslationProxy(app));
        Components.<ClaroMwProxy>registerSingletonProvider(ClaroMwProxy.class, () -> new ClaroMwProxy(app));
        Components.<ClaroAccountProxy>registerSingletonProvider(ClaroAccountProxy.class, () -> new ClaroAccountProxy(app));
        Components.<ClaroTvProxy>registerSingletonProvider(ClaroTvProxy.class, () -> new ClaroTvProxy(app));
        Components.<ClaroTvCacheProxy>registerSingletonProvider(ClaroTvCacheProxy.class, () -> new ClaroTvCacheProxy(app));
        Components.<ClaroSearchProxy>registerSingletonProvider(ClaroSearchProxy.class, ClaroSearchProxy::new);
        Components.<ClaroSearchCacheProxy>registerSingletonProvider(ClaroSearchCacheProxy.class, () -> new ClaroSearchCacheProxy(app));
        Components.<ClaroStreamingSessionProxy>registerSingletonProvider(ClaroStreamingSessionProxy.class, () -> new ClaroStreamingSessionProxy(app));
        Components.<ClaroHomeProxy>registerSingletonProvider(ClaroHomeProxy.class, () -> new ClaroHomeProxy(app));
        Components.<ClaroPvrProxy>registerSingletonProvider(ClaroPvrProxy.class, () -> new ClaroPvrProxy(app));
        Components.<ContentWorldCacheProxyImpl>registerSingletonProvider(ContentWorldCacheProxyImpl.class, () -> new ContentWorldCacheProxyImpl(app));
        Components.<ClaroMetadataProxy>registerSingletonProvider(ClaroMetadataProxy.class, () -> new ClaroMetadataProxy(app));
        Components.<ClaroVodProxy>registerSingletonProvider(ClaroVodProxy.class, () -> new ClaroVodProxy(app));
        Components.<ClaroVodCacheProxy>registerSingletonProvider(ClaroVodCacheProxy.class, () -> new ClaroVodCacheProxy(app));
        Components.<ClaroConfigProxy>registerSingletonProvider(ClaroConfigProxy.class, () -> new ClaroConfigProxy(app));
        Components.<ClaroConfigCacheProxy>registerSingletonProvider(ClaroConfigCacheProxy.class, () -> new ClaroConfigCacheProxy(app));
        Components.<ClaroGmsProxy>registerSingletonProvider(ClaroGmsProxy.class, () -> new ClaroGmsProxy(app));
        Components.<ClaroGmsCacheProxy>registerSingletonProvider(ClaroGmsCacheProxy.class, () -> new ClaroGmsCacheProxy(app));
        Components.<ClaroRecommendationProxy>registerSingletonProvider(ClaroRecommendationProxy.class, () -> new ClaroRecommendationProxy());

        // ClaroComponentsInitializer.initHandlerComponents
        Components.<ClaroStreamingSessionHandler>registerSingletonProvider(ClaroStreamingSessionHandler.class, ClaroStreamingSessionHandler::new);
        Components.<ClaroMwHandler>registerSingletonProvider(ClaroMwHandler.class, () -> new ClaroMwHandler(app));
        Components.<ClaroMwServiceHandler>registerSingletonProvider(ClaroMwServiceHandler.class, ClaroMwServiceHandler::new);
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
        Components.<WorldsHandler>registerSingletonProvider(WorldsHandler.class, () -> new WorldsHandlerImpl(app));
        Components.<NetflixHandler>registerSingletonProvider(NetflixHandler.class, () -> new NetflixHandler(app));
        Components.<ClaroEventHandlerFactory>registerSingletonProvider(ClaroEventHandlerFactory.class, () -> new ClaroEventHandlerFactory(app));
        Components.<ClaroRecommendationHandler>registerSingletonProvider(ClaroRecommendationHandler.class, ClaroRecommendationHandler::new);
        Components.<PinnedConfigUpdateHandler>registerSingletonProvider(PinnedConfigUpdateHandler.class, () -> new PinnedConfigUpdateHandler(app));

        // ClaroComponentsInitializer.initServiceHandlerComponents
        Components.<ClaroConfigServiceHandler>registerSingletonProvider(ClaroConfigServiceHandler.class, () -> new ClaroConfigServiceHandler(app));
        Components.<ClaroTvServiceHandler>registerSingletonProvider(ClaroTvServiceHandler.class, () -> new ClaroTvServiceHandler(app));
        Components.<ClaroVodServiceHandler>registerSingletonProvider(ClaroVodServiceHandler.class, () -> new ClaroVodServiceHandler(app));
        Components.<ClaroPvrServiceHandler>registerSingletonProvider(ClaroPvrServiceHandler.class, () -> new ClaroPvrServiceHandler(app));
        Components.<ClaroHomeServiceHandler>registerSingletonProvider(ClaroHomeServiceHandler.class, () -> new ClaroHomeServiceHandler(app));

        // ClaroComponentsInitializer.initUIComponents, the data part
        Components.<ParentalControlManager>registerSingletonProvider(ParentalControlManager.class, () -> new ParentalControlManager(app));
        Components.<BucketManager>registerSingletonProvider(BucketManager.class, BucketManager::getInstance);

        // BaseApplication.initializeComponents, main process
        Settings.authenticated.put(this, false);
        Settings.claroId.put(this, "");
        EventConfig.getInstance().init(this);
        initConfigDependentComponents(Components.get(ConfigHandler.class).getConfigWrapper().getConfigResponse().getConfig());
        Log.getInstance().init(this, LogLevel.DEBUG);
    }

    /**
     * ClaroComponentsInitializer.initConfigDependentComponents, less the navigator's LayoutConfig.
     */
    @Override
    public void initConfigDependentComponents(Config config) {
        Components.registerInstance(config);
        Components.registerInstance(config.getApiConfig());
        Components.registerInstance(config.getContentConfig());
        Components.registerInstance(config.getFeatureControl());
        AppConfig appConfig = config.getAppConfig();
        if (appConfig != null) {
            Components.registerInstance(appConfig);
            Components.registerInstance(appConfig.getContentMarkers());
            Components.registerInstance(appConfig.getLocaleSettings());
            Components.registerInstance(appConfig.getMiscellaniousSettings());
            Components.registerInstance(appConfig.getPinSetting());
            if (appConfig.getManualScanParams() != null) {
                Components.registerInstance(appConfig.getManualScanParams());
            }
            if (appConfig.getTemplate() != null) {
                Components.registerInstance(appConfig.getTemplate());
            }
            if (appConfig.getStyleSettings() != null) {
                Components.registerInstance(appConfig.getStyleSettings().getButtonStyle());
                Components.registerInstance(appConfig.getStyleSettings().getFontStyle());
                Components.registerInstance(appConfig.getStyleSettings().getContentMarkerStyle());
            }
        }
    }

    /**
     * Runs an intent service's handling of the intent on the calling thread, then delivers what it
     * broadcast.
     */
    public static void handle(Class<? extends IntentService> service, Intent intent) {
        IntentService instance = Robolectric.setupService(service);
        ReflectionHelpers.callInstanceMethod(instance, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the services started so far, as the system would start them.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
                component = new ComponentName(info.packageName, info.name);
            }
            Class<? extends Service> service = (Class<? extends Service>) ReflectionHelpers.loadClass(DataCoreApp.class.getClassLoader(), component.getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                handle((Class<? extends IntentService>) service, intent);
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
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
}
