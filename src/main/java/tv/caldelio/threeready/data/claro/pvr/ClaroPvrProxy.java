/*
 * Sends the CO PVR requests to the backend through the RecordingsApiService of the
 * ClaroRetrofitAdapter. Every request goes through execute, which runs the Retrofit call on the
 * calling thread and blocks it until the reply arrives. execute then unwraps the ResponseModel
 * data and turns I/O failures into PvrException. No recording state is stored here:
 * getRecordingStatus derives the single status from the recording's times and gets the series
 * status from a second request.
 */
package tv.caldelio.threeready.data.claro.pvr;

import android.app.Application;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.IRecordingQuota;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.pvr.model.ClaroSeriesRecording;
import tv.caldelio.threeready.data.claro.pvr.retrofit.RecordingsApiService;

/**
 * API implementation for the CO pvr.
 *
 */
public class ClaroPvrProxy implements PvrProxy {
    private static final String TAG = LogTag.makeTag(ClaroPvrProxy.class);

    /**
     * Taken from Components when the proxy is created; api() reads the service from it on every
     * request.
     */
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    public ClaroPvrProxy(Application app) {
    }

    @Override
    public SeriesRecording getSeriesRecording(Broadcast broadcast) {
        // Failures are logged and turned into null, so callers get no exception and must handle a
        // null result.
        try {
            return execute(api().getSeriesRecording(broadcast.getSeriesId()));
        } catch (PvrException e) {
            Log.e(TAG, "Could not get the series recording of " + broadcast.getSeriesId(), e);
            return null;
        }
    }

    @Override
    public void scheduleRecording(Broadcast broadcast) throws PvrException {
        // The schedule request carries only channel_id and program_id, as built by broadcastBody.
        execute(api().scheduleRecording(Http.buildJSONRequestBody(broadcastBody(broadcast))));
    }

    @Override
    public void cancelRecording(Broadcast broadcast) throws PvrException {
        // Cancelling and deleting a single recording both send the same delete request, keyed by
        // the broadcast id.
        execute(api().deleteRecording(broadcast.getId()));
    }

    @Override
    public void scheduleSeriesRecording(Broadcast broadcast) throws PvrException {
        JSONObject body = broadcastBody(broadcast);
        // A series request is the single-recording body plus series_id.
        Http.addParameterToJSONBody(TAG, body, "series_id", broadcast.getSeriesId());
        execute(api().scheduleSeriesRecording(Http.buildJSONRequestBody(body)));
    }

    @Override
    public void scheduleSeriesRecording(TvSeries tvSeries) throws PvrException {
        // A series is scheduled through its first ongoing or future episode; a series without such
        // an episode fails before any request is sent.
        Broadcast episode = tvSeries.getFirstOngoingOrFutureEpisode();

        if (episode == null) {
            throw new PvrException("Can't schedule series recording without episode.");
        }
        scheduleSeriesRecording(episode);
    }

    @Override
    public void deleteSeriesRecording(SeriesRecording recording) throws PvrException {
        // Only the recorded episodes are deleted; the scheduled ones stay.
        for (Season<Recording> season : recording.getSeasons()) {
            for (Recording episode : season.getEpisodes()) {
                if (episode.isRecordingFinished()) {
                    // Each episode is deleted by its own request, so a failure partway leaves the
                    // earlier episodes deleted and stops the loop with the thrown PvrException.
                    deleteRecording(episode);
                }
            }
        }
    }

    @Override
    public void deleteRecording(Broadcast broadcast) throws PvrException {
        execute(api().deleteRecording(broadcast.getId()));
    }

    @Override
    public void cancelSeriesRecording(Broadcast broadcast) throws PvrException {
        execute(api().cancelSeriesRecording(broadcast.getSeriesId()));
    }

    @Override
    public void cancelSeriesRecording(TvSeries tvSeries) throws PvrException {
        // Cancelling uses the first episode, even a past one, since only its series id is sent.
        Broadcast episode = tvSeries.getFirstEpisode();

        if (episode == null) {
            throw new PvrException("Can't cancel series recording without episode.");
        }
        cancelSeriesRecording(episode);
    }

    @Override
    public IRecordingQuota getSTCRecordingQuota() {
        try {
            // As in getSeriesRecording, a failed quota request is logged and returns null.
            return execute(api().getQuota());
        } catch (PvrException e) {
            Log.e(TAG, "Could not get the recording quota.", e);
            return null;
        }
    }

    @Override
    public SeriesRecordingStatus getSeriesRecordingStatus(TvSeries tvseries) throws PvrException {
        // The series is looked up by the series id of its first episode.
        if (tvseries.getFirstEpisode() == null) return SeriesRecordingStatus.NONE;
        return getSeriesRecordingStatus(tvseries.getFirstEpisode().getSeriesId());
    }

    @Override
    public Recording getRecording(String recordingId) throws PvrException {
        return execute(api().getRecording(recordingId));
    }

    @Override
    public RecordingStatus getRecordingStatus(Broadcast broadcast) throws PvrException {
        Recording recording = getRecording(broadcast.getId());
        SingleRecordingStatus singleStatus = SingleRecordingStatus.NONE;
        if (recording != null) {
            // The single status comes from the recording's times: a start later than now gives
            // SCHEDULED, a finished recording gives COMPLETED, and anything else gives RECORDING.
            // No recording means NONE. A recording starting one minute from now gives SCHEDULED;
            // one that started a minute ago and has not finished gives RECORDING.
            if (recording.getRecordingStart() > System.currentTimeMillis()) {
                singleStatus = SingleRecordingStatus.SCHEDULED;
            } else if (recording.isRecordingFinished()) {
                singleStatus = SingleRecordingStatus.COMPLETED;
            } else {
                singleStatus = SingleRecordingStatus.RECORDING;
            }
        }

        // Non-episodes skip the extra series request and always report series status NONE.
        SeriesRecordingStatus seriesStatus = broadcast.isEpisode()
                ? getSeriesRecordingStatus(broadcast.getSeriesId()) : SeriesRecordingStatus.NONE;
        return new RecordingStatus(singleStatus, seriesStatus, recording);
    }

    @Override
    public List<Recording> getRecordings() throws PvrException {
        // The list comes from the items of the response data, cast unchecked to List<Recording>.
        return (List<Recording>) execute(api().getRecordings()).getItems();
    }

    private SeriesRecordingStatus getSeriesRecordingStatus(String seriesId) throws PvrException {
        ClaroSeriesRecording series = execute(api().getSeriesRecording(seriesId));
        // A missing series (null data) and a series that is not scheduled both map to NONE.
        return series != null && series.isScheduled() ? SeriesRecordingStatus.SCHEDULED : SeriesRecordingStatus.NONE;
    }

    @Override
    public Bookmark<Recording> getLastPlayedRecordingInSeries(SeriesRecording seriesRecording) {
        for (Season season : seriesRecording.getSeasons()) {
            if (season == null) {
                continue;
            }

            for (Recording episode : (List<Recording>) season.getEpisodes()) {

            }
        }
        return null;
    }

    private RecordingsApiService api() {
        return retrofitAdapter.getRecordingsApiService();
    }

    /**
     * The channel and program ids by which the backend knows the broadcast.
     */
    private JSONObject broadcastBody(Broadcast broadcast) {
        JSONObject body = new JSONObject();
        Http.addParameterToJSONBody(TAG, body, "channel_id", broadcast.getChannelId());
        Http.addParameterToJSONBody(TAG, body, "program_id", broadcast.getProgramId());
        return body;
    }

    /**
     * Runs the call and returns its data; a failed call is thrown as PvrException.
     */
    private <T> T execute(Call<ResponseModel<T>> call) throws PvrException {
        try {
            // execute blocks until the reply arrives, and the response must pass
            // assertSuccessfulResponse before its body is read.
            Response<ResponseModel<T>> response = call.execute();
            FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
            return response.body().getData();
        } catch (IOException e) {
            // Only the exception message is kept in the PvrException.
            throw new PvrException(e.getMessage());
        }
    }
}
