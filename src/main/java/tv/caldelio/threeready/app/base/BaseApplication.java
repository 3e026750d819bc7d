/*
 * Application base that runs startup once per process. onCreate installs an RxJava error handler
 * and schedulers, then runs initializeComponents, then registers the locale receiver.
 * initializeComponents always runs the basic initializer and the config-dependent setup. Resetting
 * settings, installing the crash handler, starting the foreground helper, loading the event config
 * and starting the event service happen only in the main process. The remaining
 * ComponentsInitializer calls are forwarded to the initializer that the subclass's
 * getComponentInitializer returns.
 */
package tv.caldelio.threeready.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.Glide;

import io.reactivex.plugins.RxJavaPlugins;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.generic.ComponentsInitializer;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.EventConfig;
import tv.caldelio.threeready.api.log.model.LogLevel;
import tv.caldelio.threeready.app.ClaroComponentsInitializer;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.log.EventService;
import tv.caldelio.threeready.data.generic.ForegroundStarter;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.receiver.LocaleChangedReceiver;
import tv.caldelio.threeready.ui.generic.utils.ActivityIntentSupplier;
import tv.caldelio.threeready.ui.utils.SystemUtils;

public abstract class BaseApplication extends Application implements ComponentsInitializer {
    protected final String TAG = LogTag.makeTag(getClass());
    /**
     * Guards initializeComponents so that later calls return at once. The flag is set before any
     * work begins, so a failure partway through is not retried.
     */
    protected boolean mInitialized = false;
    private final LocaleChangedReceiver localeChangedReceiver = new LocaleChangedReceiver();

    @Override
    public void onCreate() {
        super.onCreate();

        // Errors that RxJava cannot deliver are logged when they are Exceptions; any other
        // Throwable, such as an Error, is wrapped and rethrown from the handler.
        RxJavaPlugins.setErrorHandler(e -> {
            if (!(e instanceof Exception)) {
                throw new Exception(e);
            }
            Log.e(TAG, "Rx Error Handler", e);
        });
        RxUtils.initSchedulers();

        initializeComponents();
        localeChangedReceiver.registerReceiver(this);
    }

    @Override
    public void initializeComponents() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;

        // Initialize basic components
        ClaroComponentsInitializer componentInitializer = getComponentInitializer();

        componentInitializer.initializeComponents();

        // Only initialize functionality when the process is the main process
        if (isMainProcess(SystemUtils.getCurrentProcessType(this))) {
            Log.d(TAG, "Initializing main process components");

            // Each main-process start begins unauthenticated: the stored flag is set to false and
            // the stored id is cleared.
            Settings.authenticated.put(this, false);
            Settings.claroId.put(this, "");

            // Initialize uncaught exception handler
            Thread.setDefaultUncaughtExceptionHandler(new SaveCrashUncaughtExceptionHandler(getApplicationContext(),
                    Thread.getDefaultUncaughtExceptionHandler()));

            ForegroundStarter.ensureForeground(this, false, new ActivityIntentSupplier(this).get());

            // Init event config
            EventConfig.getInstance().init(getApplicationContext());

            // Start the event service's repeating jobs: sending events, stats and the heart beat.
            // Each run schedules the next one.
            for (String action : new String[]{"intent.action.INTENT_ACTION_SCHEDULED_SEND_EVENTS",
                    "intent.action.INTENT_ACTION_SCHEDULED_SEND_STATS", "intent.action.INTENT_ACTION_SCHEDULED_SAVE_HEART_BEAT"}) {
                // startService can throw IllegalStateException when the app may not start
                // background services. Each action has its own try, so one failure does not keep
                // the other jobs from starting.
                try {
                    startService(new Intent(action, null, this, EventService.class));
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Could not start the event service: " + action, e);
                }
            }

        } else {
            Log.d(TAG, "Current process is not main: skipping initialization.");
        }

        // Initialize components that depend on the config
        componentInitializer.initConfigDependentComponents(Components.get(ConfigHandler.class).getConfigWrapper().getConfigResponse().getConfig());

        // Init logging mechanism
        tv.caldelio.threeready.api.log.Log.getInstance().init(getApplicationContext(), LogLevel.DEBUG);
    }

    @Override
    public void initConfigDependentComponents(Config config) {
        // Forwards to the subclass's initializer, as the other ComponentsInitializer overrides
        // below also do.
        getComponentInitializer().initConfigDependentComponents(config);
    }

    @Override
    public void initFontConfigs(FontConfig[] fontConfigs) {
        getComponentInitializer().initFontConfigs(fontConfigs);
    }

    @Override
    public void initNavigator(Activity activity) {
        getComponentInitializer().initNavigator(activity);
    }

    @Override
    public void reinitPlaybackComponents() {
        getComponentInitializer().reinitPlaybackComponents();
    }

    /**
     * Every forwarding method calls this anew, so those calls reach the same initializer only if
     * it returns the same instance each time.
     */
    protected abstract ClaroComponentsInitializer getComponentInitializer();

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory: level[" + level + "]");
        super.onTrimMemory(level);
        // Glide's memory cache is cleared only in the main process and only for levels above
        // TRIM_MEMORY_RUNNING_CRITICAL, such as the UI-hidden and background levels.
        if (SystemUtils.getCurrentProcessType(this) == SystemUtils.ProcessType.MAIN && level > TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.d(TAG, "Clearing Glide memory");
            Glide.get(this).clearMemory();
        }
    }

    private static boolean isMainProcess(SystemUtils.ProcessType currentProcessType) {
        return currentProcessType == SystemUtils.ProcessType.MAIN;
    }
}
