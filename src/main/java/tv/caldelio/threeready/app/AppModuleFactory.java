/*
 * App-level module factory: it inherits the event service intent from the base factory and
 * supplies the event config file name from the Claro config handler.
 */
package tv.caldelio.threeready.app;

import android.app.Application;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.app.base.BaseModuleFactory;
import tv.caldelio.threeready.data.claro.config.ClaroConfigHandler;

/**
 * App specific module factory.
 * Provides implementation for interfaces defined in the player submodule.
 */
public class AppModuleFactory extends BaseModuleFactory implements Component {
    private static final String TAG = LogTag.makeTag(AppModuleFactory.class);

    public AppModuleFactory(Application application) {
        super(application);
    }

    @Override
    public String getEventConfigName() {
        // Looks up ClaroConfigHandler on every call, so the handler must already be registered in
        // Components when this runs.
        return Components.get(ClaroConfigHandler.class).getEventConfigFileName();
    }
}
