/*
 * Declares blocking calls to the recording backend that return results directly, with most
 * reporting failure through PvrException. Many share names with PvrHandler's reactive methods.
 * Single recordings are handled per broadcast, series are addressed by a TvSeries or by one of
 * their broadcasts, and getRecordings returns the whole scheduled, ongoing and recorded set.
 */
package tv.caldelio.threeready.api.pvr;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;

/**
 * Proxy interface for the pvr.
 * Interface methods directly contact the pvr backend.
 */
public interface PvrProxy extends Component {
    void scheduleRecording(Broadcast broadcast) throws PvrException;
    void cancelRecording(Broadcast broadcast) throws PvrException;
    void deleteRecording(Broadcast broadcast) throws PvrException;
    RecordingStatus getRecordingStatus(Broadcast broadcast) throws PvrException;
    /**
     * Declares the broader Exception rather than PvrException, so callers must catch general
     * exceptions.
     */
    Recording getRecording(String recordingId) throws Exception;

    void scheduleSeriesRecording(TvSeries series) throws PvrException;
    void cancelSeriesRecording(TvSeries series) throws PvrException;
    SeriesRecordingStatus getSeriesRecordingStatus(TvSeries series) throws PvrException;

    void scheduleSeriesRecording(Broadcast broadcast) throws PvrException;
    void cancelSeriesRecording(Broadcast broadcast) throws PvrException;
    void deleteSeriesRecording(SeriesRecording broadcast) throws PvrException;

    /**
     * Declares no checked exception, unlike its neighbours, as does getSTCRecordingQuota.
     */
    SeriesRecording getSeriesRecording(Broadcast broadcast);

    Bookmark getLastPlayedRecordingInSeries(SeriesRecording series) throws PvrException;

    IRecordingQuota getSTCRecordingQuota();

    /**
     * All the recordings of the user: scheduled, ongoing and recorded.
     */
    List<Recording> getRecordings() throws PvrException;
}
