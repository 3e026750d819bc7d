package tv.caldelio.threeready.api.pvr.model;

import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Basic functionality what every series recording has.
 */
public interface SeriesRecording extends TvSeries<Recording> {

    /**
     * Get the first playable episode of this series.
     * @return The recording if the series has playable recordings.
     *         Null if there is no playable recording available.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    default Recording getFirstPlayableEpisode() {
        // Walks seasons and episodes in the order returned, so the first finished and watchable
        // episode wins. Returns null when nothing qualifies or there are no seasons.
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording :  season.getEpisodes()) {
                if (recording.isRecordingFinished() && recording.canWatchRecording()) {
                    return recording;
                }
            }
        }

        return null;
    }

    /**
     * Return true if there is a live episode of this series whose recording has already ended.
     */
    @SuppressWarnings("ConstantConditions")
    default boolean hasPartiallyRecordedLiveEpisode() {
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                // The broadcast is still airing, but its recording window has already closed, so
                // only part of the airing was captured.
                if (recording.isNow() && recording.getRecordingEnd() < System.currentTimeMillis()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the series has an episode whose recording has ended.
     */
    @SuppressWarnings("ConstantConditions")
    default boolean hasCompletedEpisode() {
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                // Only the recording end is checked, so an ended recording counts even when
                // isRecordingFinished() or canWatchRecording() is false.
                if (recording.getRecordingEnd() < System.currentTimeMillis()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if there is an ongoing episode which is currently recording.
     */
    default boolean hasOnGoingEpisode() {
        return getOnGoingEpisode() != null;
    }

    /**
     * Gets the recording which is currently recording.
     */
    @SuppressWarnings("ConstantConditions")
    default Recording getOnGoingEpisode() {
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                // Same strict window as Recording.isLiveRecording(). The first match in season
                // order is returned.
                if (recording.getRecordingStart() < System.currentTimeMillis()
                        && recording.getRecordingEnd() > System.currentTimeMillis()) {
                    return recording;
                }
            }
        }

        return null;
    }

    /**
     * Checks if there is an episode which is scheduled to be recorded in the future.
     */
    @SuppressWarnings("ConstantConditions")
    default boolean hasScheduledEpisode() {
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                // Strictly after now. An episode starting at this exact millisecond is neither
                // scheduled nor ongoing here.
                if (recording.getRecordingStart() > System.currentTimeMillis()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return True if there is at least one upcoming episode or the currently airing
     * episode has not ended yet.
     */
    @SuppressWarnings("ConstantConditions")
    default boolean hasFutureOrLiveEpisode() {
        for (Season<Recording> season : getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                // Uses the broadcast end, not the recording end, so an airing episode counts even
                // after its recording has stopped.
                if (recording.getEnd() > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }
}
