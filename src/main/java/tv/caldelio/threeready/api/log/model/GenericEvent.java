/*
 * Two generic event kinds, ErrorEvent and LogEvent, each named by its constant name and sharing
 * the domain Generic.
 */
package tv.caldelio.threeready.api.log.model;

/**
 * Generic common error/log event constants.
 */
public enum GenericEvent implements BaseLogEvent {

    ErrorEvent,

    LogEvent;

    public final static String DOMAIN = "Generic";

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }
}
