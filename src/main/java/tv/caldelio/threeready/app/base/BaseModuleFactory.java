/*
 * Base module factory for the player submodule. It keeps the application so that it can build the
 * event service's send-events intent whenever that intent is requested.
 */
package tv.caldelio.threeready.app.base;

import android.app.Application;
import android.content.Intent;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.log.EventService;
import tv.caldelio.threeready.player.PlayerModuleFactory;

/**
 * Base module factory for the submodules.
 *
 */
public abstract class BaseModuleFactory implements PlayerModuleFactory, Component {

    private final String TAG = LogTag.makeTag(getClass());

    private final Application application;

    public BaseModuleFactory(Application application) {
        this.application = application;
    }

    @Override
    public Intent getEventServiceIntent() {
        return EventService.buildSendEventsIntent(application);
    }
}
