package tv.caldelio.threeready.api.log.model;

/**
 * One instance is created per handler an event is routed to in EventConfig.init.
 */
public class EventHandlerConfig {

    public EventHandlerConfig(String id, LogLevel logLevel, boolean instant, boolean batch) {
    }
}
