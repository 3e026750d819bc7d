/*
 * Refreshes config-related data in three tasks. Translations are fetched for the languages listed
 * in the current config. The remote client config is fetched and cached, and the API endpoints are
 * updated after it. A sync pass refreshes channels, content rights, broadcasts and content
 * providers through the TV service handler.
 */
package tv.caldelio.threeready.data.claro.config;

import android.app.Application;

import java.io.IOException;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.config.BaseConfigServiceHandler;

/**
 * Service handler whose methods are
 * responsible for refreshing config related items for Claro.
 *
 */
public class ClaroConfigServiceHandler extends BaseConfigServiceHandler {
    static final String TAG = LogTag.makeTag(ClaroConfigServiceHandler.class);
    /**
     * Both components are resolved when the fields are initialized, before the constructor body
     * runs, so they must already be registered.
     */
    private final ClaroConfigHandler configHandler = Components.get(ClaroConfigHandler.class);
    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);

    public ClaroConfigServiceHandler(Application application) {
        super(application);
    }

    @Override
    public void updateCachedTranslations() {
        Log.d(TAG, "updateCachedTranslations is called.");
        // Config is fetched on every call, so the most recently registered instance supplies the
        // language list.
        Config config = Components.get(Config.class);
        configHandler.updateTranslations(config.getTranslationLanguages());
    }

    @Override
    public void updateCachedClientConfig() throws IOException {
        Log.d(TAG, "updateCachedClientConfig");
        // The new config is cached before the endpoints are updated. If the fetch throws, the
        // endpoint update is skipped.
        configHandler.updateCachedConfig(configHandler.getRemoteConfig());
        Log.d(TAG, "updateEndpoints");
        configHandler.updateApiEndpoints();
    }

    @Override
    public void performSyncCaching(boolean needContentProviders) throws IOException {
        // The steps run in a fixed order. An exception in any of them skips all the steps after
        // it.
        tvServiceHandler.updateChannels(needContentProviders);
        tvServiceHandler.updateChannelsContentRights();
        tvServiceHandler.updateBroadcasts(false);
        tvServiceHandler.updateContentProviders();
    }
}
