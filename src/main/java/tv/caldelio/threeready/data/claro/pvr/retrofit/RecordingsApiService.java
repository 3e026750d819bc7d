package tv.caldelio.threeready.data.claro.pvr.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.pvr.model.ClaroRecording;
import tv.caldelio.threeready.data.claro.pvr.model.ClaroRecordingQuota;
import tv.caldelio.threeready.data.claro.pvr.model.ClaroSeriesRecording;
import tv.caldelio.threeready.data.claro.tv.model.ClaroCollectionResponse;

/**
 * Recording (network PVR) calls of the user's session. A recording's id is the id of the
 * broadcast it records.
 */
public interface RecordingsApiService {

    @GET("<recordings>")
    Call<ResponseModel<ClaroCollectionResponse<ClaroRecording>>> getRecordings();

    /**
     * The body holds the channel_id and program_id of the broadcast to record.
     */
    @POST("<recordings>")
    Call<ResponseModel<ClaroRecording>> scheduleRecording(@Body RequestBody body);

    /**
     * The data is null when the broadcast has no recording.
     */
    @GET("<recording>[id:{id}]")
    Call<ResponseModel<ClaroRecording>> getRecording(@Path("id") String id);

    @DELETE("<recording>[id:{id}]")
    Call<ResponseModel<Object>> deleteRecording(@Path("id") String id);

    /**
     * The body holds the series_id, channel_id and program_id of an episode of the series.
     */
    @POST("<series_recordings>")
    Call<ResponseModel<ClaroSeriesRecording>> scheduleSeriesRecording(@Body RequestBody body);

    @GET("<series_recording>[id:{id}]")
    Call<ResponseModel<ClaroSeriesRecording>> getSeriesRecording(@Path("id") String seriesId);

    /**
     * Stops recording the series: its scheduled episodes are dropped, recorded ones stay.
     */
    @DELETE("<series_recording>[id:{id}]")
    Call<ResponseModel<Object>> cancelSeriesRecording(@Path("id") String seriesId);

    @GET("<recording_quota>")
    Call<ResponseModel<ClaroRecordingQuota>> getQuota();
}
