package tv.caldelio.threeready.player;

import android.content.Intent;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.ModuleFactory;

/**
 * Factory interface to provide player module dependent default values.
 */
public interface PlayerModuleFactory extends ModuleFactory, Component {

    /**
     * @return Service intent to be used when creating service instances.
     */
    Intent getEventServiceIntent();

    /**
     * @return Config name for playback events.
     */
    @Override
    String getEventConfigName();
}
