package tv.caldelio.threeready.api.log.model;

/**
 * Tells how an {@link Error} is handled in the UI.
 */
public enum ErrorHandler {

    /**
     * The error is shown as its error config tells (notification, player error or alert).
     */
    GENERIC,

    /**
     * The error is only logged, never shown.
     */
    NONE
}
