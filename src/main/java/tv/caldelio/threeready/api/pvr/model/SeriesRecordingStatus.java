package tv.caldelio.threeready.api.pvr.model;

/**
 * Enumeration to represent the series of the recording status.
 */
public enum SeriesRecordingStatus {
    /**
     * Series level has no RECORDING or COMPLETED. NONE is the RecordingStatus default.
     */
    NONE,
    SCHEDULED
}
