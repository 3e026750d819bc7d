/*
 * Maps session state text to constants, matching case-insensitively so "playing" gives PLAYING.
 */
package tv.caldelio.threeready.api.playback.model.session;

public enum StreamSessionState{

    CREATED("Created"),
    PLAYING("Playing"),
    PAUSED("Paused"),
    UNDEFINED("_Undefined");

    private final String state;

    StreamSessionState(String status) {
        this.state = status;
    }

    public static StreamSessionState getStateByValue(String type) {
        for (StreamSessionState state : StreamSessionState.values()) {
            if (state.state.equalsIgnoreCase(type)) {
                return state;
            }
        }
        // Unmatched or null input falls through to UNDEFINED.
        return UNDEFINED;
    }
}
