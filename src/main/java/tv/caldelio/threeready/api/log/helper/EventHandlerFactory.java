package tv.caldelio.threeready.api.log.helper;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.log.EventHandler;

/**
 * Factory that provides an EventHandler for a given name.
 *
 * @see EventHandler
 */
public interface EventHandlerFactory extends Component {

    /**
     * Get an event handler instance for the given name.
     *
     * @param handlerName The name of the handler to get as defined in the event log config.
     * @return An EventHandler instance or null if name is invalid or handler not available.
     */
    EventHandler getEventHandler(String handlerName);
}
