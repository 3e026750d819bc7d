package tv.caldelio.threeready.api.tv.model;

/**
 * Provides a type safe way to handle the state
 * of the signal received from the tuner.
 *
 * @see TvProbe
 */
public enum ProbeState {
    Available("AVAILABLE"),
    Unavailable("UNAVAILABLE"),
    AssesmentSuspended("ASSESSMENT SUSPENDED"),
    BadUri("BAD URI");

    private final String value;

    ProbeState(String value) {
        this.value = value;
    }

    /**
     * @param str: String representation of the state value.
     * @return The state matching the given string. Unknown strings return Unavailable.
     */
    public static ProbeState match(String str) {
        for (ProbeState state : values()) {
            // The match ignores case against the spaced strings, so "bad uri" gives BadUri. A null
            // or unknown input falls through to Unavailable.
            if (state.value.equalsIgnoreCase(str)) {
                return state;
            }
        }

        return Unavailable;
    }
}
