package tv.caldelio.threeready.data.claro;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.backend.BackendServer;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.app.App;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;

/**
 * The data side as the app runs it: the real App (ClaroComponentsInitializer registers every
 * component), pointed at a fresh backend replacement through the control-center preference.
 * prepared() points it there; started() also loads the config as the startup's config step does
 * (ClaroConfigServiceHandler.updateCachedClientConfig), which stores the API routes, registers
 * what depends on the config and creates MainActivity.
 */
public final class ClaroDataEnvironment extends ExternalResource {
    private final boolean loadConfig;
    public App app;
    public BackendServer backend;
    public Config config;
    public MainActivity activity;

    private ClaroDataEnvironment(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    /** As a rule: the app pointed at the backend before each test. */
    public static ClaroDataEnvironment prepared() {
        return new ClaroDataEnvironment(false);
    }

    /** As a rule: the app pointed at the backend with its config loaded before each test. */
    public static ClaroDataEnvironment started() {
        return new ClaroDataEnvironment(true);
    }

    public ClaroDataEnvironment start() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The event service's jobs that App.onCreate started, as the system runs them.
        runStartedServices();
        backend = BackendServer.start();
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, backend.controlCenterUrl());
        ClaroConfigHandler configHandler = Components.get(ClaroConfigHandler.class);
        configHandler.initialize();
        if (loadConfig) {
            configHandler.updateCachedConfig(configHandler.getRemoteConfig());
            configHandler.updateApiEndpoints();
            config = Components.get(ConfigHandler.class).getConfig().blockingFirst();
            app.initConfigDependentComponents(config);
            // MainActivity's onCreate registers the navigator, which the LayoutConfig lookups
            // need. The startup flow itself (run from onStart) is left out.
            activity = Robolectric.buildActivity(MainActivity.class).create().get();
        }
        return this;
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Signs in through the account handler and waits for the account details that the app stores
     * in the background after a login (user id, names, languages).
     */
    public void login(String username, String password) throws InterruptedException {
        Components.get(AccountHandler.class).authenticate(username, password).blockingAwait();
        for (int i = 0; i < 500 && Settings.userId.get(app, null) == null; i++) {
            Thread.sleep(10);
        }
    }

    public void stop() {
        backend.stop();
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
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
                component = new ComponentName(info.packageName, info.name);
            }
            Class<? extends Service> service = (Class<? extends Service>) ReflectionHelpers.loadClass(ClaroDataEnvironment.class.getClassLoader(), component.getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                handle((Class<? extends IntentService>) service, intent);
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
