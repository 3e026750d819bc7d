package tv.caldelio.threeready.api.log.model;

/**
 * Defines a key for an event.
 */
public interface BaseEventKey {
    /**
     * Returns the string under which the detail is stored in EventDetails; it is not necessarily
     * the constant name.
     */
    String key();
}
