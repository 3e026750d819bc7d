/*
 * Covers three background jobs on a prepared environment. The first is the boot-completed
 * broadcast, which prunes the stored reboot times and records the boot id. The second is the HDMI
 * audio plug broadcast, passed through the HDMI receiver to its listeners. The third is caching,
 * run by the config service. Broadcasts are delivered by idling the main looper after sending.
 */
package tv.caldelio.threeready.data.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;
import tv.caldelio.threeready.middleware.generic.receiver.HdmiConnectivityReceiver;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.prepared();

    /**
     * listener appends each reported state here in order.
     */
    private final List<Boolean> states = new ArrayList<>();
    /** Held here: the checkers keep their listeners weakly. */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener listener = states::add;

    @Test
    public void bootStoresTheBootIdAndTheLastDaysBoots() {
        long now = System.currentTimeMillis();
        // Seeds two earlier boots, one 25 hours and one 1 hour before now.
        SharedPreferencesUtils.putLongArrayListValues(app, "reboot_data",
                new ArrayList<>(Arrays.asList(now - TimeUnit.HOURS.toMillis(25), now - TimeUnit.HOURS.toMillis(1))));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<Long> boots = SharedPreferencesUtils.getLongArrayListValues(app, "reboot_data", null);
        // Only the 1 h entry is within a day, so after the boot handler drops the 25 h one and
        // adds the current boot there are 2 entries, with the kept entry first.
        assertEquals(2, boots.size());
        assertEquals(now - TimeUnit.HOURS.toMillis(1), (long) boots.get(0));
        assertEquals(FlavoredDeviceUtils.getBootId(), Settings.bootId.get(app, null));
    }

    @Test
    public void hdmiPlugChangesAreReported() {
        HdmiConnectivityReceiver hdmi = Components.get(HdmiConnectivityReceiver.class);
        // The listener is added before the receiver is registered, so the first plug event reaches
        // it.
        hdmi.addStateChangedListener(listener);
        hdmi.registerReceiver();

        // Plug state 1 reports connected; after idling, the receiver must say connected and the
        // listener must have exactly one true.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(hdmi.isConnected());
        assertEquals(List.of(true), states);
    }

    @Test
    public void cachingRunsInTheConfigService() {
        // test() subscribes before the started services run, so completion can only come from the
        // service's report.
        TestObserver<Void> caching = Components.get(ConfigHandler.class).performCaching().test();
        ClaroDataEnvironment.runStartedServices();

        // the service reported the caching finished (what it caches is the TV part's)
        caching.assertComplete();
    }
}
