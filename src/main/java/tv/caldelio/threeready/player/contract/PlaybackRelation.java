package tv.caldelio.threeready.player.contract;

/**
 * How a new command treats a queued or running one.
 */
public enum PlaybackRelation {
    /**
     * Both stay.
     */
    None,
    /**
     * The other is merged into the new one and removed.
     */
    Cumulate,
    /**
     * The other is cancelled.
     */
    CancelOther,
    /**
     * The new one is cancelled.
     */
    CancelSelf,
    /**
     * Both are cancelled.
     */
    CancelBoth
}
