/*
 * Exercises middleware jobs. MwService handles the system update check and apply intents by
 * calling the device's OTA service, and reports to the UI through local broadcasts. MwHandler
 * answers device facts such as the serial number and middleware version.
 * DvbCableConnectivityChecker watches a TV probes content provider and reports cable state to its
 * listeners. The OTA service is registered in the shadow package manager so the app's intents
 * resolve, and runStartedServices runs the services started along the way.
 */
package tv.caldelio.threeready.data.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings.Secure;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.technicolor.android.dtvprovider.TvProbesProvider;
import com.technicolor.ota.OtaService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.data.config.Settings;

@RunWith(RobolectricTestRunner.class)
public class MwJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.prepared();

    private final List<Boolean> states = new ArrayList<>();
    /** Held here: the checkers keep their listeners weakly. */
    private final ConnectivityStateChangeReceiver.OnStateChangedListener listener = states::add;

    @Test
    public void systemUpdateCheckAndApplyReachTheUi() {
        // the device's OTA service, answering the app's intents
        ComponentName ota = new ComponentName("com.technicolor.ota", OtaService.class.getName());
        // The OTA component and one filter for both actions are registered in the shadow package
        // manager, so the service intents the app sends resolve to it.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(ota);
        IntentFilter otaFilter = new IntentFilter(OtaService.ACTION_CHECK);
        otaFilter.addAction(OtaService.ACTION_APPLY);
        shadowOf(app.getPackageManager()).addIntentFilterForService(ota, otaFilter);
        // The urgency offered here is the value expected later in the reboot broadcast's
        // update_urgency extra.
        OtaService.offerUpdate("Mandatory");

        List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("tv.caldelio.threeready.SYSTEM_UPDATE_AVAILABLE");
        filter.addAction("tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED");
        // The local receiver collects both update actions in arrival order: index 0 comes from the
        // check and index 1 from the apply.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        ClaroDataEnvironment.handle(MwService.class, new Intent("intent.action.CHECK_SYSTEM_UPDATE", null, app, MwService.class));
        // The check reaches the UI only after the services it started have been run.
        ClaroDataEnvironment.runStartedServices();
        assertTrue(received.get(0).getBooleanExtra("update_available", false));
        // the next automatic check is scheduled
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        ClaroDataEnvironment.handle(MwService.class, new Intent("intent.action.APPLY_SYSTEM_UPDATE", null, app, MwService.class));
        ClaroDataEnvironment.runStartedServices();
        // The apply ends in the reboot-needed broadcast carrying the offered urgency, and it
        // leaves applyUpdatePending set in Settings.
        assertEquals("tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED", received.get(1).getAction());
        assertEquals("Mandatory", received.get(1).getStringExtra("update_urgency"));
        assertTrue(Settings.applyUpdatePending.get(app, false));
    }

    @Test
    public void middlewareFactsComeFromTheDevice() {
        // ANDROID_ID is written to secure settings so the serial number can be compared with a
        // known value.
        Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, "4711");
        MwHandler mwHandler = Components.get(MwHandler.class);

        assertEquals("4711", mwHandler.getAndroidSerialNumber().blockingGet());
        // The middleware version must equal the build's incremental version.
        assertEquals(Build.VERSION.INCREMENTAL, mwHandler.getMiddlewareVersion().blockingGet());
        assertTrue(mwHandler.isTimeSet().blockingGet());
    }

    @Test
    public void dvbCableProbeChangesAreReported() throws Exception {
        // The probes provider is registered under its authority, so the insert below reaches it
        // and the checker sees the change.
        Robolectric.setupContentProvider(TvProbesProvider.class, TvProbesProvider.AUTHORITY);
        DvbCableConnectivityChecker checker = Components.get(DvbCableConnectivityChecker.class);
        checker.addStateChangedListener(listener);
        checker.registerReceiver();

        // A probe row of type TYPE_DVB_C with an AVAILABLE reference channel, which the checker
        // must report as connected.
        ContentValues probe = new ContentValues();
        probe.put("probe_name", "TYPE_DVB_C");
        probe.put("ref_channel_state", "AVAILABLE");
        probe.put("ref_channel_uri", "content://android.media.tv/channel/1");
        app.getContentResolver().insert(TvProbesProvider.URI_TV_PROBES, probe);

        // The wait is up to 50 × 100 ms, idling the main looper each time so the checker's report
        // reaches the listener.
        for (int i = 0; i < 50 && states.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true), states);
    }
}
