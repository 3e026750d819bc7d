/*
 * Config handler that runs its initialization during construction. That step registers the
 * logged-in and guest config endpoints in the session table, both pointing at the stored control
 * center URL. A failure there is logged and swallowed, so the handler is still created. Config is
 * always requested in English, and the event config file name comes from the proxy.
 */
package tv.caldelio.threeready.data.claro.config;

import android.app.Application;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.claro.utils.ClaroSharedPreferencesUtils;
import tv.caldelio.threeready.data.config.BaseConfigHandler;
import tv.caldelio.threeready.data.generic.Session;

/**
 * Claro implementation to handle the config data.
 *
 */
public class ClaroConfigHandler extends BaseConfigHandler implements Component {
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    /**
     * @param application running for this TV app.
     */
    public ClaroConfigHandler(Application application) {
        super(application);

        // Any exception from initialization, including one from the base class, is caught here.
        // Construction then completes, but the endpoint rows may not have been written.
        try {
            initialize();
        } catch (Exception e) {
            Log.e(TAG, "Failed to init config handler.");
        }
    }

    @Override
    public void initialize() throws Exception {
        super.initialize();

        // Both endpoint rows share this single timestamp.
        long now = System.currentTimeMillis();

        List<ContentValues> sessionEndpoints = new ArrayList<>();

        // The path is appended to the stored base URL as is, so a base that already ends in "/"
        // produces a double slash.
        String controlCenterUrl = ClaroSharedPreferencesUtils.getControlCenterUrl(app) + "/api/config/v2";

        sessionEndpoints.add(Session.endpointConfig.toContentValues(now, controlCenterUrl));
        sessionEndpoints.add(Session.endpointGuestConfig.toContentValues(now, controlCenterUrl));

        //Bulk replace the endpoints into the db.
        SqlUtils.bulkReplace(app.getContentResolver(), ConfigContract.Session.CONTENT_URI, sessionEndpoints);
    }


    /**
     * Delegates to the config proxy. When that proxy is ClaroConfigProxy, the result is
     * "event_config.json".
     */
    public String getEventConfigFileName() {
        return configProxy.getEventConfigFileName();
    }

    @Override
    protected String getConfigLanguage() {
        // The config is always loaded in English.
        return "en";
    }
}
