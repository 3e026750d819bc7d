package tv.caldelio.threeready.data.claro.pvr.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;

/**
 * Recording quota of the user, in seconds of recording.
 */
public class ClaroRecordingQuota implements IRecordingQuota {

    @SerializedName("quota")
    private long quota;

    @SerializedName("used_quota")
    private long usedQuota;

    /**
     * Seconds since the epoch, like the broadcast air times.
     */
    @SerializedName("cleanup_date")
    private long cleanupDate;

    @Override
    public long getUsedQuota() {
        return usedQuota;
    }

    @Override
    public long getQuota() {
        return quota;
    }

    @Override
    public long getCleanupDate() {
        return cleanupDate * 1000;
    }
}
