/*
 * Runs the app start under Robolectric in three ways: the whole flow to home, a remote key
 * sequence that opens the secret page, and the event service jobs that the start leaves with the
 * alarm manager. Waiting goes through StartedApp.waitUntil, which idles the main looper and runs
 * started services until a condition holds or its 3000 rounds run out.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.data.log.EventService;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.secret.SecretFragment;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void appStartsThroughTheNormalFlowToHome() {
        StartedApp started = StartedApp.toHome();
        assertTrue(started.app instanceof App);
        // onStartupFinished adds the side menu.
        assertNotNull(started.activity.findViewById(R.id.side_menu_id));
    }

    @Test
    public void secretKeySequenceOpensTheSecretPage() {
        // prepare points the app at a fresh backend but skips completeFti, unlike toHome.
        Application app = StartedApp.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] keys = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT};
        // Each key goes to activity.dispatchKeyEvent as a down, then an up, so the sequence
        // reaches the activity's key handling without any focus search moving focus.
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        Navigator navigator = Components.get(Navigator.class);
        // The page opens asynchronously, so the navigator is polled until the secret fragment is
        // its content.
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof SecretFragment);
    }

    @Test
    public void startSchedulesTheEventServiceJobs() {
        // Neither prepare nor an activity is used; the application as created for the test is
        // enough.
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The start queued the three jobs; each run schedules its next one.
        StartedApp.waitUntil(app, () -> shadowOf(alarmManager).getScheduledAlarms().size() == 3);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Each scheduled alarm's pending intent must start EventService.
            assertEquals(EventService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }
}
