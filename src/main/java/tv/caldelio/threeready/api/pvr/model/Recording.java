package tv.caldelio.threeready.api.pvr.model;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Basic functionality what every recording has.
 */
public interface Recording extends Broadcast {

    /**
     * Gets the unique identifier for the recording.
     */
    String getRecordingId();

    /**
     * Checks if the recording is completed and playable.
     */
    boolean isRecordingFinished();

    /**
     * Returns the start time of the recording
     */
    long getRecordingStart();

    /**
     * Returns the end time of the recording
     */
    long getRecordingEnd();

    /**
     * Checks if the user file is already recorded for playback.
     */
    boolean canWatchRecording();

    /**
     * Checks if this tv program is recording at the moment or not.
     */
    default boolean isLiveRecording() {
        // Both bounds are strict, so at exactly the start or end millisecond it is not live. Start
        // 1000, end 2000: live only for 1001 to 1999.
        return getRecordingEnd() > System.currentTimeMillis() && getRecordingStart() < System.currentTimeMillis();
    }
}
