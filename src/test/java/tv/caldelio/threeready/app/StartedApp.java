package tv.caldelio.threeready.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.backend.BackendServer;
import tv.caldelio.stubs.tvinput.TvInputHost;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.generic.ClaroInternetChecker;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * The start as the tests use it: the real App (from the manifest) pointed at stubs/backend, then
 * MainActivity through the normal startup flow to home.
 */
public final class StartedApp {
    /** The backend of the running test: each test starts one in its first state. */
    public static BackendServer BACKEND;

    public final Application app;
    public final MainActivity activity;
    public final Navigator navigator;

    private StartedApp(Application app, MainActivity activity) {
        this.app = app;
        this.activity = activity;
        this.navigator = Components.get(Navigator.class);
    }

    /** Points the app at the backend, as the control-center preference does on a box. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        if (BACKEND != null) {
            BACKEND.stop();
        }
        BACKEND = BackendServer.start();
        // A box has no touch screen: its windows are never in touch mode. (Touch mode is the
        // process's, so an earlier test would otherwise leave its own.)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, BACKEND.controlCenterUrl());
        try {
            Components.get(ClaroConfigHandler.class).initialize();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The host has no /system/bin/ping: the internet is there when the backend answers.
        Components.<ClaroInternetChecker>registerSingletonProvider(ClaroInternetChecker.class, () -> new ClaroInternetChecker(app) {
            @Override
            public boolean checkInternetConnection() {
                Uri uri = Uri.parse(BACKEND.baseUrl());
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 2000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        TvInputHost.install(app);
        return app;
    }

    /** Starts MainActivity after the first-time setup and waits for home. */
    public static StartedApp toHome() {
        Application app = prepare();
        SystemUtils.completeFti(app);
        StartedApp started = new StartedApp(app, Robolectric.buildActivity(MainActivity.class).setup().get());
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof HomeFragment);
        return started;
    }

    /**
     * One remote key, down and up, as the box delivers it: into the view root of the topmost
     * focusable window (the activity's or an open dialog's), given window focus first, so that
     * Android's own focus search moves focus (activity.dispatchKeyEvent skips it).
     */
    public void press(int key) {
        hold(key, 0);
    }

    /** Like press, the key held down for this long of the looper's clock: OK held is a long press. */
    public void hold(int key, long ms) {
        Object viewRoot = viewRoot();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            KeyEvent event = new KeyEvent(now, now, action, key, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD);
            ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchInputEvent", ReflectionHelpers.ClassParameter.from(InputEvent.class, event));
            ShadowLooper.idleMainLooper(action == KeyEvent.ACTION_DOWN ? ms : 0, TimeUnit.MILLISECONDS);
        }
    }

    /** Like hold, with the repeats a box sends while a key is held down: one every 50 ms. */
    public void holdRepeating(int key, long ms) {
        long down = SystemClock.uptimeMillis();
        for (int repeat = 0; repeat * 50L <= ms + 50; repeat++) {
            int action = repeat * 50L <= ms ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
            KeyEvent event = new KeyEvent(down, SystemClock.uptimeMillis(), action, key, action == KeyEvent.ACTION_DOWN ? repeat : 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD);
            ReflectionHelpers.callInstanceMethod(viewRoot(), "dispatchInputEvent", ReflectionHelpers.ClassParameter.from(InputEvent.class, event));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private Object viewRoot() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        View top = null;
        for (View root : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            boolean focusable = !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (focusable && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                top = root;
            }
        }
        Object viewRoot = ReflectionHelpers.callInstanceMethod(top, "getViewRootImpl");
        if (!top.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(viewRoot)).callWindowFocusChanged(true);
            ShadowLooper.idleMainLooper();
        }
        return viewRoot;
    }

    /**
     * Lets this much time pass as on a box, where the app's wall clock and the main looper's clock
     * run together: the player's position and the TV input's position reports move on the
     * looper's, and the app accepts a reported position only as far from the last one as the wall
     * clock has moved (PlaybackControl.applyPosition).
     */
    public void letTimePass(long ms) {
        try {
            for (long last = System.currentTimeMillis(), end = last + ms; last < end; ) {
                Thread.sleep(20);
                long now = System.currentTimeMillis();
                ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
                ClaroDataEnvironment.runStartedServices();
                last = now;
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and the services the app started until the condition holds. */
    public void waitUntil(BooleanSupplier condition) {
        waitUntil(app, condition);
    }

    /** Like waitUntil, letting the main looper's clock run too (dialogs are shown 200 ms later). */
    public void waitWithClock(BooleanSupplier condition) {
        waitWithClock(app, condition);
    }

    public static void waitWithClock(Application app, BooleanSupplier condition) {
        waitUntil(app, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    public static void waitUntil(Application app, BooleanSupplier condition) {
        try {
            for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
                ShadowLooper.idleMainLooper();
                ClaroDataEnvironment.runStartedServices();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(condition.getAsBoolean());
    }
}
