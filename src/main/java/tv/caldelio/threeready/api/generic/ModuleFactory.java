package tv.caldelio.threeready.api.generic;

import tv.caldelio.lib.di.Component;

/**
 * Factory component of a module.
 *
 */
public interface ModuleFactory extends Component {

    /**
     * Get the name of the event configuration name.
     * @return The event configuration name.
     */
    String getEventConfigName();
}
