/*
 * Implements the middleware contract for devices that expose vendor content providers, system
 * properties and OTA services. Probe states are read from a provider cursor, and time validity is
 * judged against the firmware build timestamp. System update checks are sent as service intents,
 * while the next automatic check is persisted in Settings and scheduled through MwService. Serial
 * numbers come from Build, subclasses can replace them, and generateRandom supplies a digit string
 * for that use.
 */
package tv.caldelio.threeready.middleware.claro;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.model.ProbeState;
import tv.caldelio.threeready.api.tv.model.TvProbe;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.mw.MwService;
import tv.caldelio.threeready.middleware.claro.update.receiver.ClaroSystemUpdateReceiver;

public abstract class ClaroFlavoredMwProxy implements MwProxy, Component {
    static final String TAG = LogTag.makeTag(ClaroFlavoredMwProxy.class);

    private static final Uri URI_SYSTEM = Uri.parse("content://technicolor/system");
    private static final Uri URI_DISPLAY = Uri.parse("content://technicolor/display");
    private static final Uri URI_CAS_INFORMATION = Uri.parse("content://com.technicolor.android.cas.authorities/settings");
    /**
     * Public so ClaroDvbcConnectivityChecker can observe the same provider URI that getTvProbes
     * queries.
     */
    public static final Uri URI_TV_PROBES = Uri.parse("content://com.technicolor.android.dtvprovider/tvprobes");

    private static final Map<String, String> CAS_KEYS = new HashMap<>();

    static {
        CAS_KEYS.put("cas.nagra.cma.version", "SETTINGS_NAGRA_CMA_VERSION");
        CAS_KEYS.put("cas.nagra.cta.version", "SETTINGS_NAGRA_CTA_VERSION");
        CAS_KEYS.put("cas.nagra.device.unique.id", "SETTINGS_NAGRA_DEVICE_UNIQUE_ID"); // DUID
        CAS_KEYS.put("cas.nagra.nuid", "SETTINGS_NAGRA_NAGRA_UNIQUE_ID");
        CAS_KEYS.put("cas.nagra.nuid.kind", "SETTINGS_NAGRA_NAGRA_UNIQUE_ID_KIND");

        CAS_KEYS.put("cas.nagra.integration.context.name", "SETTINGS_NAGRA_INTEGRATION_CONTEXT_NAME");
        CAS_KEYS.put("cas.nagra.integration.context.type", "SETTINGS_NAGRA_INTEGRATION_CONTEXT_TYPE");
        CAS_KEYS.put("cas.nagra.platform.name", "SETTINGS_NAGRA_INTEGRATION_CONTEXT_PLATFORM");
        CAS_KEYS.put("cas.nagra.platform.operator.id", "SETTINGS_NAGRA_INTEGRATION_OPERATOR_ID");
        CAS_KEYS.put("cas.nagra.security.level", "SETTINGS_NAGRA_INTEGRATION_SECURITY_LEVEL");
        CAS_KEYS.put("cas.nagra.production.flag", "SETTINGS_NAGRA_INTEGRATION_PRODUCTION_FLAG");
        CAS_KEYS.put("cas.nagra.init.status", "SETTINGS_NAGRA_INTEGRATION_INITIALIZATION_STATUS");
    }

    protected final Application app;
    private final AppSettings appSettings = Components.get(AppSettings.class);

    public ClaroFlavoredMwProxy(Application application) {
        this.app = application;
        // The instance is not kept, only its registration is needed
        new ClaroSystemUpdateReceiver(this).registerReceiver(application);
    }

    @Override
    public List<TvProbe> getTvProbes() {
        ArrayList<TvProbe> probes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Columns are read back by index, so this order must match the getString indexes
            // below: 0 is name, 1 is state and 2 is URI.
            String[] projection = {"probe_name", "ref_channel_state", "ref_channel_uri"};
            cursor = app.getContentResolver().query(URI_TV_PROBES, projection, null, null);
            // A null cursor yields an empty list. Any exception stops the loop and is logged, and
            // the probes read up to that point are still returned.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String stateStr = cursor.getString(1);
                String URIStr = cursor.getString(2);

                ProbeState state = ProbeState.match(stateStr);

                Log.d(TAG, "Got TvProbe{name[" + name + "],state[" + stateStr + "],uri[" + URIStr + "]}");

                probes.add(new TvProbe(name, URIStr, state));
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to retrieve TvProbes", e);
        } finally {
            // Runs on every path, so the cursor is closed even after a failure partway through the
            // read.
            FileUtils.closeSafe(cursor);
        }
        return probes;
    }

    @Override
    public boolean isTimeSet() {
        long buildTimestamp;
        try {
            // The property holds the build time in seconds. A value that Long.parseLong rejects
            // throws here and selects the fallback threshold.
            buildTimestamp = Long.parseLong(FlavoredDeviceUtils.getSystemProperty("ro.build.date.utc"));

            // Adjust the build timestamp by 1 hour (in seconds)
            buildTimestamp += 3600;

            // For a build at 1,600,000,000 seconds the threshold becomes 1,600,003,600,000 ms. The
            // clock therefore counts as set only once it is more than an hour past the build.
            buildTimestamp *= 1000; // Return millis instead

            Log.d(TAG, "Checking if TIME_SET by using adjusted build timestamp: "
                    + TimeUtils.formatISO8601(buildTimestamp));
        } catch (Exception e) {
            Log.e(TAG, "Failed to read build timestamp", e);
            buildTimestamp = 1420070431157L; // Jan 1, 2015
        }

        return System.currentTimeMillis() > buildTimestamp;
    }

    @Override
    public void checkSystemUpdates(boolean reset, boolean fromUser, boolean manual) {
        try {
            // Start system update service to check for system updates
            Settings.manualSystemUpdateCheck.put(app, manual);
            scheduleNextSystemUpdateCheck(null);
            // reset and fromUser travel to the OTA service as extras, and the explicit package
            // restricts the intent to that one service package.
            final Intent intent = new Intent("com.technicolor.ota.firmware.CHECK_SYSTEM_UPDATE");
            intent.putExtra("reset", reset);
            intent.putExtra("rollout_bypass", fromUser);
            intent.setPackage("com.technicolor.ota");
            app.startService(intent);
            Log.d(TAG, "Send check for system update service.");
        } catch (Exception e) {
            Log.e(TAG, "Failed to start system update service.", e);
            // If the service cannot be started, a local broadcast reports that no update is
            // available, so in-app listeners still receive a result.
            final Intent intent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_AVAILABLE");
            intent.putExtra("update_available", false);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    }

    @Override
    public void scheduleNextSystemUpdateCheck(Long forceTime) {
        if (!Settings.manualSystemUpdateCheck.get(app, false)) {
            int checkHour = appSettings.getSystemUpdateCheckPeriodHours();
            long nextCheckTime;
            // A forced time is used as given. Otherwise the next check is now plus the configured
            // hours, with distribute applied over a window from 60 minutes before to 0 minutes.
            if (forceTime != null) {
                nextCheckTime = forceTime;
            } else {
                TimeBuilder builder = TimeUtils.builder();
                builder.add(TimeUnit.HOURS, checkHour);
                builder.distribute(TimeUnit.MINUTES, -60, 0);
                nextCheckTime = builder.get();
            }
            // Persisted together with the scheduled job, so the chosen time can be read back later
            // from Settings.
            Settings.nextSystemUpdateCheckTime.put(app, nextCheckTime);

            //Schedule the next system update check on the next check time.
            MwService.scheduleSystemUpdateCheck(app, nextCheckTime);
        }
    }

    @Override
    public void applySystemUpdate() {
        try {
            // Cleared before the service is started, so the pending flag is reset even when
            // starting the service fails.
            Settings.applyUpdatePending.put(app, false);
            final Intent intent = new Intent("com.technicolor.ota.firmware.APPLY_UPDATE");
            intent.setPackage("com.technicolor.ota");
            app.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to start apply system update service", e);
        }
    }

    @Override
    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getMiddlewareVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    @Override
    public String getAndroidSerialNumber() {
        // Delegates to getHardwareSerialNumber, so a subclass that overrides that method changes
        // both values.
        return getHardwareSerialNumber();
    }

    /**
     * @return The hardware serial number.
     */
    public String getHardwareSerialNumber() {
        return Build.getSerial();
    }

    /**
     * Generate random serial number.
     *
     * @return The new random serial number.
     */
    protected static String generateRandom() {
        // Produces 12 decimal digits with a first digit from 1 to 9, so the result never starts
        // with zero and lies between 100000000000 and 999999999999.
        Random random = new Random();
        char[] number = new char[12];

        number[0] = (char) (random.nextInt(9) + '1');

        for (int i = 1; i < number.length; i++) {
            number[i] = (char) (random.nextInt(10) + '0');
        }

        return new String(number);
    }
}
