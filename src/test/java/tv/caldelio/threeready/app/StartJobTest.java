package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import tv.caldelio.lib.di.Components;
import tv.caldelio.stubs.backend.BackendServer;
import tv.caldelio.stubs.tvinput.TvInputHost;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;
import tv.caldelio.threeready.data.claro.generic.ClaroInternetChecker;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.log.EventService;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.utils.SystemUtils;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private static final BackendServer BACKEND = BackendServer.start();

    /** Runs the main looper and the services the app started until the condition holds. */
    private static void waitUntil(Application app, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (IntentService.class.isAssignableFrom(service)) {
                    ReflectionHelpers.callInstanceMethod(Robolectric.setupService(service), "onHandleIntent",
                            ReflectionHelpers.ClassParameter.from(Intent.class, intent));
                } else {
                    Robolectric.buildService(service, intent).create().startCommand(0, 1);
                }
            }
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void appStartsThroughTheNormalFlowToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, BACKEND.controlCenterUrl());
        Components.get(ClaroConfigHandler.class).initialize();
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
        SystemUtils.completeFti(app);
        TvInputHost.install(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Navigator navigator = Components.get(Navigator.class);
        waitUntil(app, () -> navigator.getContentFragment() instanceof HomeFragment);
        // onStartupFinished adds the side menu.
        assertNotNull(activity.findViewById(R.id.side_menu_id));
    }

    @Test
    public void secretKeySequenceOpensTheSecretPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClaroSharedPreferencesUtils.putControlCenterUrl(app, BACKEND.controlCenterUrl());
        Components.get(ClaroConfigHandler.class).initialize();
        TvInputHost.install(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] keys = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT};
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        Navigator navigator = Components.get(Navigator.class);
        waitUntil(app, () -> navigator.getContentFragment() instanceof SecretFragment);
    }

    @Test
    public void startSchedulesTheEventServiceJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The start queued the three jobs; each run schedules its next one.
        waitUntil(app, () -> shadowOf(alarmManager).getScheduledAlarms().size() == 3);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertEquals(EventService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }
}
