package tv.caldelio.threeready.api.pvr.model;

/**
 * Enumeration to represent the state of the recording status.
 */
public enum SingleRecordingStatus {
    /**
     * NONE is the default set by the RecordingStatus constructor.
     */
    NONE,
    SCHEDULED,
    RECORDING,
    COMPLETED
}
