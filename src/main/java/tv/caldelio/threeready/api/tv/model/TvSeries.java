/*
 * Default series helpers that walk seasons and episodes in list order, picking an episode by its
 * timing or taking the first episode of the first season.
 */
package tv.caldelio.threeready.api.tv.model;

import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Interface of TV series.
 */
public interface TvSeries<TBroadcast extends Broadcast> extends Series<TBroadcast> {

    @Override
    default TBroadcast getFirstEpisode() {
        // Only the first season is checked, so null is returned when it is empty even if later
        // seasons have episodes.
        if (getSeasons().isEmpty()) return null;

        if (getSeasons().get(0).getEpisodes().isEmpty()) return null;

        return getSeasons().get(0).getEpisodes().get(0);
    }

    default Broadcast getFirstOngoingOrFutureEpisode() {
        // Returns the first episode, across seasons in order, that ends after the current time, so
        // a running episode counts; null once all have ended.
        for (Season<? extends Broadcast> season : getSeasons()) {
            for (Broadcast episode : season.getEpisodes()) {

                //Return the first broadcast that isn't old
                if(episode.getEnd() > System.currentTimeMillis())
                    return episode;
            }
        }
        return null;
    }

    /**
     * Check whether the show is NPVR enabled or not
     * @return boolean flag
     */
    default boolean isNPVREnabled() {
        TBroadcast episode = getFirstEpisode();
        // Recording support comes from the first episode alone, and a series without one reports
        // false.
        if (episode == null) return false;
        return episode.isNPVREnabled();
    }

    default boolean hasLiveEpisode() {
        return getLiveEpisode() != null;
    }

    default Broadcast getLiveEpisode() {
        for (Season<? extends Broadcast> season : getSeasons()) {
            for (Broadcast episode : season.getEpisodes()) {
                if (episode.isNow()) {
                    return episode;
                }
            }
        }
        return null;
    }

    default boolean canPlayDashRecordingOnDevice() {
        return getFirstEpisode() != null && getFirstEpisode().canPlayDashRecordingOnDevice();
    }
}
