package tv.caldelio.threeready.data.claro.pvr;

import android.app.Application;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * API implementation for the CO pvr.
 *
 */
public class ClaroPvrProxy implements PvrProxy {

    /**
     * The application argument is not stored.
     */
    public ClaroPvrProxy(Application app) {
    }

    @Override
    public SeriesRecording getSeriesRecording(Broadcast broadcast) {
        return null;
    }

    @Override
    public void scheduleRecording(Broadcast broadcast) throws PvrException {
    }

    @Override
    public void cancelRecording(Broadcast broadcast) throws PvrException {
    }

    @Override
    public void scheduleSeriesRecording(Broadcast broadcast) throws PvrException {

    }

    /**
     * Scheduling a series is delegated to the Broadcast overload, using the first ongoing or
     * future episode. A series with no such episode fails with PvrException.
     */
    @Override
    public void scheduleSeriesRecording(TvSeries tvSeries) throws PvrException {
        Broadcast episode = tvSeries.getFirstOngoingOrFutureEpisode();

        if (episode == null) {
            throw new PvrException("Can't schedule series recording without episode.");
        }
        scheduleSeriesRecording(episode);
    }

    @Override
    public void deleteSeriesRecording(SeriesRecording recording) throws PvrException {

    }

    @Override
    public void deleteRecording(Broadcast broadcast) throws PvrException {

    }

    @Override
    public void cancelSeriesRecording(Broadcast broadcast) throws PvrException {
    }

    /**
     * Cancelling uses the first episode, not the first ongoing or future one. If there is no first
     * episode, it fails with PvrException.
     */
    @Override
    public void cancelSeriesRecording(TvSeries tvSeries) throws PvrException {
        Broadcast episode = tvSeries.getFirstEpisode();

        if (episode == null) {
            throw new PvrException("Can't cancel series recording without episode.");
        }
        cancelSeriesRecording(episode);
    }

    @Override
    public IRecordingQuota getSTCRecordingQuota() {
        return null;
    }

    @Override
    public SeriesRecordingStatus getSeriesRecordingStatus(TvSeries tvseries) throws PvrException {
        // NONE is returned whether or not the series has a first episode.
        if (tvseries.getFirstEpisode() == null) return SeriesRecordingStatus.NONE;
        return SeriesRecordingStatus.NONE;
    }

    @Override
    public Recording getRecording(String recordingId) {
        return null;
    }

    @Override
    public RecordingStatus getRecordingStatus(Broadcast broadcast) throws PvrException {
        return null;
    }

    @Override
    public Bookmark<Recording> getLastPlayedRecordingInSeries(SeriesRecording seriesRecording) {
        // Null seasons are skipped. Each episode list is cast unchecked to List<Recording>, so an
        // element of another type fails with ClassCastException while iterating. The method always
        // returns null.
        for (Season season : seriesRecording.getSeasons()) {
            if (season == null) {
                continue;
            }

            for (Recording episode : (List<Recording>) season.getEpisodes()) {

            }
        }
        return null;
    }
}
