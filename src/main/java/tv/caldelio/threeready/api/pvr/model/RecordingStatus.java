/*
 * Holds the recording state of a programme: a single-recording status, a series-recording status
 * and the recording they refer to. All three fields are final and are set once by one of the two
 * constructors. The no-argument constructor stands for "not recorded at all".
 */
package tv.caldelio.threeready.api.pvr.model;

import java.io.Serializable;

/**
 * Status to identify the the state of the record
 */
public class RecordingStatus implements Serializable {
    private final String TAG = RecordingStatus.class.getCanonicalName();

    private final SingleRecordingStatus mSingleRecordingStatus;
    private final SeriesRecordingStatus mSeriesRecordingStatus;
    /**
     * May be null. This is always the case after the no-argument constructor, so callers of
     * getRecording() must check for null.
     */
    private final Recording mRecording;

    /**
     * NONE for both statuses; getRecording() returns null.
     */
    public RecordingStatus() {
        mSingleRecordingStatus = SingleRecordingStatus.NONE;
        mSeriesRecordingStatus = SeriesRecordingStatus.NONE;
        mRecording = null;
    }

    /**
     * Stores the arguments as given, without null checks, so null statuses are possible here.
     */
    public RecordingStatus(SingleRecordingStatus singleRecordingStatus, SeriesRecordingStatus seriesRecordingStatus, Recording recording) {
        mSingleRecordingStatus = singleRecordingStatus;
        mSeriesRecordingStatus = seriesRecordingStatus;
        mRecording = recording;
    }

    // STATUS
    public SingleRecordingStatus getSingleRecordingStatus() { return mSingleRecordingStatus; }
    public SeriesRecordingStatus getSeriesRecordingStatus() {
        return mSeriesRecordingStatus;
    }

    //Related recording
    public Recording getRecording() { return mRecording; }
    @Override
    public String toString() {
        // Prints only the two statuses and leaves out the related recording.
        return "RecordingStatus{" +
                "mSingleRecordingStatus=" + mSingleRecordingStatus +
                ", mSeriesRecordingStatus=" + mSeriesRecordingStatus +
                '}';
    }
}
