/*
 * Declares three Retrofit calls for a playback session: a POST returning playback info for a
 * request body, a DELETE carrying a body to stop playback, and a body-less GET keep-alive.
 */
package tv.caldelio.threeready.data.claro.generic.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.playback.model.info.ClaroOttPlaybackInfo;

public interface PlaybackSessionApiService {

    @POST("<live_playback>")
    Call<ResponseModel<ClaroOttPlaybackInfo>> getPlaybackInfo(@Body RequestBody body);

    @HTTP(
            method = "DELETE",
            path = "<stop_playback>",
            hasBody = true)
    Call<ResponseModel<Void>> stopPlayback(@Body RequestBody body);

    @GET("<heartbeat>")
    Call<ResponseModel<Void>> keepAlive();

}
