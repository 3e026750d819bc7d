package tv.caldelio.threeready.data.claro.pvr.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.data.claro.tv.model.ClaroBroadcast;

/**
 * A recording: the recorded broadcast with the window of its recording.
 */
public class ClaroRecording extends ClaroBroadcast implements Recording {

    /**
     * Seconds since the epoch, like the broadcast air times.
     */
    @SerializedName("recording_start")
    private long recordingStart;

    @SerializedName("recording_end")
    private long recordingEnd;

    /**
     * A broadcast is recorded at most once, so the recording shares the broadcast's id.
     */
    @Override
    public String getRecordingId() {
        return getId();
    }

    @Override
    public boolean isRecordingFinished() {
        return getRecordingEnd() <= System.currentTimeMillis();
    }

    @Override
    public long getRecordingStart() {
        return recordingStart * 1000;
    }

    @Override
    public long getRecordingEnd() {
        return recordingEnd * 1000;
    }

    @Override
    public boolean canWatchRecording() {
        return getRecordingStart() <= System.currentTimeMillis();
    }
}
