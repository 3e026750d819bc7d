package tv.caldelio.threeready.player.contract;

/**
 * Why a command failed.
 */
public enum FailureReason {
    /**
     * Cancelled by another command or by a newer request for the same playback.
     */
    Cancelled,
    /**
     * No result arrived within the command's timeout.
     */
    TimedOut,
    /**
     * The command is not valid for the current playback state.
     */
    Invalid,
    /**
     * The streaming session could not be opened.
     */
    InvalidSession,
    /**
     * Any other failure.
     */
    Generic,
    /**
     * The command reached the queue after a newer one.
     */
    Delayed
}
