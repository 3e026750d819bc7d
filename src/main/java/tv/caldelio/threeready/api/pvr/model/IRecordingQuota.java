package tv.caldelio.threeready.api.pvr.model;

import java.io.Serializable;

/**
 * Recording quota representation.
 */
public interface IRecordingQuota extends Serializable {

    /**
     * Gets the amount of data used for recordings.
     */
    long getUsedQuota();

    /**
     * Gets the available quota for recordings.
     */
    long getQuota();

    /**
     * Returns the percentage of the used recording space
     * @return percentage of the used recording space
     */
    default int getUsedRecordingSpacePercentage() {
        // A zero quota gives 0 instead of dividing by zero. The division is on longs, so it
        // truncates before rounding: used 2, quota 3 gives 200/3 = 66.
        return getQuota() == 0 ? 0 : Math.round((getUsedQuota() * 100) / getQuota());
    }

    /**
     * Gets next data cleanup date.
     */
    long getCleanupDate();
}
