/*
 * Immutable holder of one tuner probe result; the URI has no getter and appears only in toString.
 */
package tv.caldelio.threeready.api.tv.model;

/**
 * Provide information about the signal received from the tuner.
 *
 * @see ProbeState
 */
public class TvProbe {

    private final String name;
    private final String uri;
    private final ProbeState state;

    public TvProbe(String name, String uri, ProbeState state) {
        this.name = name;
        this.uri = uri;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public ProbeState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Log form with each field in brackets; null fields print as null.
        return "TvProbe{"
                + "name[" + name + "],"
                + "state[" + state + "],"
                + "uri[" + uri + "]"
                + "}";
    }
}
