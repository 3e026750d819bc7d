package tv.caldelio.threeready.api.tv.model;

/**
 * Information about the state which the tuner
 * currently is in.
 */
public enum ScanStatus {
    /**
     * Keep the declaration order stable, because ScanEvent parcels statuses by ordinal.
     */
    Started,
    Canceled,
    Failed,
    Complete,
}
