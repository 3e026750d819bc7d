package tv.caldelio.threeready.api.tv.model;

import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Generic interface for all broadcasts.
 */
public interface Broadcast extends ContentItem {

    /**
     * @return True if the broadcast has already finished playing false otherwise.
     */
    default boolean isPast() {
        // An end time equal to now already counts as past, so a broadcast is never past and now at
        // the same instant.
        return getEnd() <= System.currentTimeMillis();
    }

    /**
     * Check if the given broadcast is a broadcast of the live TV. The result is independent of the user's access rights.
     * return true if the broadcast is live at the moment, false otherwise.
     */
    default boolean isNow() {
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive. When start <= end, exactly one of isPast, isNow
        // and isFuture holds for a single instant. Each call reads the clock separately, so
        // separate calls can disagree at a boundary.
        return getStart() <= now && getEnd() > now;
    }

    /**
     * Get information whether the given broadcast will air in future.
     * return true if the broadcast has not started yet, false otherwise.
     */
    default boolean isFuture() {
        return getStart() > System.currentTimeMillis();
    }

    /**
     * @return True if the broadcast is in the catchup window, false otherwise.
     */
    default boolean isInReplayWindow() {
        // Only the start is checked. With now 10,000,000 and a window of 3,600,000, anything
        // starting at 6,400,000 or later is inside, including future broadcasts.
        long replayWindowStart = System.currentTimeMillis() - getReplayWindow();
        return getStart() >= replayWindowStart;
    }

    /**
     * @return True if the broadcast is enabled for replay and allowed by blacklist.
     */
    default boolean canReplay() {
        // Neither the replay window nor entitlement is checked here.
        return isReplayEnabled() && !isBlackListed();
    }

    /**
     * Check whether the broadcast can be played as dash recording on device.
     */
    boolean canPlayDashRecordingOnDevice();

    /**
     * @return The identifier of the program which this broadcast is based on.
     */
    String getProgramId();

    /**
     * @return Duration of the pre padding segment in milliseconds.
     */
    long getPrePadding();

    /**
     * @return Duration of the post padding segment in milliseconds.
     */
    long getPostPadding();

    boolean isLive();

    boolean isCatchup();

    /**
     * @return True if the user has already granted access to the channel
     * this broadcast was aired on, false otherwise.
     */
    boolean isEntitled();

    /**
     * @return True if this broadcast is enabled for replay TV feature, false otherwise.
     */
    boolean isReplayEnabled();

    /**
     * @return The identifier of the channel on which the broadcast aired.
     */
    String getChannelId();

    /**
     * @return The UTC timestamp (in milliseconds) when the broadcast started to air on TV.
     */
    long getStart();

    /**
     * @return The UTC timestamp (in milliseconds) when the broadcast stopped airing on TV.
     */
    long getEnd();

    /**
     * @return The replay TV window in milliseconds.
     */
    long getReplayWindow();

    /**
     * @return True if this broadcast has been manually blacklisted from replay, false otherwise.
     */
    boolean isBlackListed();

    /**
     * @return Boolean value to indicate whether this {@link Broadcast} instance can be recorded or not.
     */
    boolean isNPVREnabled();
}
