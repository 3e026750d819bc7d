package tv.caldelio.threeready.api.log.model;

/**
 * Defines an event that can be logged.
 */
public interface BaseLogEvent {

    /**
     * Get the event name.
     *
     * @return The name of the event.
     */
    String getName();

    /**
     * Get the event domain.
     *
     * @return The domain of the event.
     */
    String getDomain();
}
