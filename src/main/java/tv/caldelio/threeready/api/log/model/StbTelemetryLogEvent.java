/*
 * Single telemetry event whose name is its constant name and whose domain is the fixed string
 * Telemetry.
 */
package tv.caldelio.threeready.api.log.model;

/**
 * Telemetry event base model.
 */
public enum StbTelemetryLogEvent implements BaseLogEvent {

    TelemetryEvent;

    private final static String DOMAIN = "Telemetry";

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }
}
