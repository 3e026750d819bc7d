/*
 * Opens and closes Claro OTT streaming sessions for live TV, radio, catch-up or start-over,
 * recordings, VOD and trailers. Each open method except the trailer one posts a JSON body to a
 * playback-info endpoint. It checks the response, then fills a ClaroOttStreamingSession builder
 * with the returned URL, license and private data, plus a playback type, item id and start time.
 * Closing reads back that type, item id and start time to report a stop with bookmark and play
 * time, then broadcasts a bookmark change. Every network call runs synchronously on the caller's
 * thread.
 */
package tv.caldelio.threeready.data.claro.playback;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.playback.FlavoredStreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.claro.generic.helper.FilterUtils;
import tv.caldelio.threeready.data.claro.generic.model.ResponseModel;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.FlavoredRetrofitAdapter;
import tv.caldelio.threeready.data.claro.generic.network.Http;
import tv.caldelio.threeready.data.claro.home.ClaroProxy;
import tv.caldelio.threeready.data.claro.playback.model.ClaroOttStreamingSession;
import tv.caldelio.threeready.data.claro.playback.model.info.ClaroOttPlaybackInfo;

/**
 * Flavored StreamingSessionProxy implementation for Claro.
 *
 */
public class ClaroFlavoredStreamingSessionProxy implements FlavoredStreamingSessionProxy, ClaroProxy {

    static final String TAG = LogTag.makeTag(ClaroFlavoredStreamingSessionProxy.class);

    protected final Application app;

    /**
     * Supplies the OTT playback timeout that each session builder receives in milliseconds.
     */
    private final PlaybackSettings playbackSettings;
    protected final AppSettings appSettings;

    /**
     * Provides the playback-session and VOD API services used for all requests here.
     */
    private final ClaroRetrofitAdapter retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);

    public ClaroFlavoredStreamingSessionProxy(Application app) {
        HomeProxy homeProxy = Components.get(HomeProxy.class);
        playbackSettings = Components.get(PlaybackSettings.class);
        appSettings = Components.get(AppSettings.class);
        this.app = app;
    }

    @Override
    public OttStreamingSession openChannelOttStreamingSession(String channelId) throws IOException {
        return buildLiveStreamingSession(channelId);
    }

    @Override
    public OttStreamingSession openRadioStreamingSession(String channelId) throws IOException {
        // A station's live session is opened as a TV channel's.
        return buildLiveStreamingSession(channelId);
    }

    @Override
    public OttStreamingSession openReplayStreamingSession(Broadcast broadcast) throws IOException {
        return createReplaySession(broadcast);
    }

    @Override
    public OttStreamingSession openRecordingStreamingSession(Recording recording) throws IOException {
        return createRecordingSession(recording);
    }

    @Override
    public OttStreamingSession openVodStreamingSession(VodItem vodItem, VodVariant variant) throws IOException {
        // The variant id goes to the backend as content_id, while the VOD item id is kept as the
        // session's item id for the stop report.
        return buildVodStreamingSession(variant, vodItem.getId());
    }

    @Override
    public OttStreamingSession openTrailerStreamingSession(VodItem vodItem) {
        return buildTrailerVodStreamingSession(vodItem);
    }

    private OttStreamingSession buildTrailerVodStreamingSession(VodItem vodItem){
        // Trailers need no backend request; the session is built from the item's own trailer URL.
        // A configured timeout of 0 falls back to 5 s, that is 5000 ms.
        long playbackTimeout = playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS);
        Log.i(TAG, "build vod session with: id[" + vodItem.getId() + "] ; playbackType" +
                "[VOD] ; time[" + System.currentTimeMillis() + "] ; itemId[" + vodItem.getId() + "]");
        ClaroOttStreamingSession.Builder streamSession = new ClaroOttStreamingSession.Builder(
                vodItem.getId(), vodItem.getTrailerPlaybackUrl(),
                playbackTimeout != 0 ? playbackTimeout : TimeUnit.SECONDS.toMillis(5));

        streamSession.setPlaybackType("VOD");
        streamSession.setItemId(vodItem.getId());
        streamSession.setSessionStart(System.currentTimeMillis());
        return streamSession.build();
    }

    @Override
    public void closeStreamingSession(StreamingSession streamSession, long playTimeWatched,
                                      SessionEndCode endCode) throws IOException {

        // Sessions that are not OttStreamingSession instances are ignored: no request and no
        // broadcast.
        if (streamSession instanceof OttStreamingSession) {
            JsonObject body = new JsonObject();
            String playbackType = ((OttStreamingSession) streamSession).getPlaybackType();

            // Any type other than VOD is reported as TV. CATCHUP, STARTOVER and RECORDING sessions
            // all close as "TV", and "vod" in any case passes through unchanged.
            body.addProperty("type", "VOD".equalsIgnoreCase(playbackType) ? playbackType : "TV");
            // The session must be a ClaroOttStreamingSession, which every builder in this class
            // produces.
            body.addProperty("id", ((ClaroOttStreamingSession) streamSession).getItemId());
            // Sent as given. ClaroStreamingSessionHandler passes seconds here.
            body.addProperty("bookmark", playTimeWatched);
            // Play time is measured from the start time set when the session was built and
            // truncated to whole seconds. For example, 90,500 ms elapsed gives 90.
            long playTime = TimeUnit.MILLISECONDS.toSeconds(
                    System.currentTimeMillis() - ((OttStreamingSession) streamSession).getSessionStart());
            body.addProperty("play_time", playTime);

            RequestBody requestBody = RequestBody.create(body.toString(), MediaType.parse("application/json"));

            // Runs synchronously, so the calling thread blocks until the stop request completes.
            Response<ResponseModel<Void>> response = retrofitAdapter.getPlaybackSessionApiService()
                    .stopPlayback(requestBody).execute();

            if (response.isSuccessful()) {
                tv.caldelio.threeready.api.log.Log.d(TAG, "Playback stop was executed for id: [ " + ((OttStreamingSession) streamSession).getId() + " ] and play_time is: " + playTime);
            } else {
                // A failed stop throws before the bookmark broadcast, so no bookmark reload is
                // triggered.
                throw new BackendException(response.code(), response.message());
            }
            //On stop playback, trigger bookmark reload
            if (streamSession instanceof ClaroOttStreamingSession){
                // Uses the measured play time, not the bookmark position, to decide whether
                // anything was watched.
                notifyBookmarkChange(playTime, ((ClaroOttStreamingSession) streamSession).getItemId());
            }
        }
    }

    /**
     * Notify that a bookmark was changed.
     *
     * @param itemId Bookmark item id.
     */
    private void notifyBookmarkChange(long playTimeSeconds, String itemId) {
        // Notify application changes.
        if (!StringUtils.isBlank(itemId) && playTimeSeconds > 0) {
            // Only sent for a non-blank item id and at least one whole second of play. A session
            // stopped after 800 ms gives 0 and broadcasts nothing.
            Intent i = new Intent("intent.action.ACTION_BOOKMARK_CHANGED");
            i.putExtra("intent.extra.EXTRA_BOOKMARK_ITEM_ID", itemId);
            app.sendBroadcast(i);
        }
    }

    @Override
    public StreamSessionState sendKeepAlive() throws IOException {

        // A failed keep-alive throws. A successful one always yields PLAYING, whatever the
        // response holds.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(retrofitAdapter.getPlaybackSessionApiService()
                .keepAlive().execute());
        return StreamSessionState.PLAYING;
    }

    private OttStreamingSession buildLiveStreamingSession(String channelId) throws IOException {
        // The pair's first value is sent as the state and its second as the city.
        Pair geoLocationFilters = FilterUtils.getGeolocationFilters(app);
        JSONObject body = new JSONObject();
        Http.addParameterToJSONBody(TAG, body, "channel_id", channelId);
        Http.addParameterToJSONBody(TAG, body, "type", "TV");
        Http.addParameterToJSONBody(TAG, body, "state", geoLocationFilters.first);
        Http.addParameterToJSONBody(TAG, body, "city", geoLocationFilters.second);

        Log.d(TAG, "buildLiveStreamingSession - body: " + body);

        Response<ResponseModel<ClaroOttPlaybackInfo>> response = retrofitAdapter.getPlaybackSessionApiService()
                .getPlaybackInfo(Http.buildJSONRequestBody(body)).execute();

        // Throws on an unsuccessful response, so getData is read only after success.
        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ClaroOttPlaybackInfo ottPlaybackInfo = response.body().getData();

        long playbackTimeout = playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS);

        Log.i(TAG, "build live session with: id[" + channelId + "] ; playbackType" +
                "[TV] ; time[" + System.currentTimeMillis() + "] ; itemId[" + channelId + "]");

        // Unlike VOD and trailers, the configured timeout is passed unchanged even when it is 0.
        ClaroOttStreamingSession.Builder streamSession = new ClaroOttStreamingSession.Builder(channelId,
                ottPlaybackInfo.getPlaybackUrl(), playbackTimeout);
        streamSession.setLicenseUrl(ottPlaybackInfo.getLicenseUrl());
        streamSession.setPrivateData(ottPlaybackInfo.getPrivateData());
        streamSession.setPlaybackType("TV");
        streamSession.setItemId(channelId);
        // This start time is what closeStreamingSession later subtracts from the current time to
        // get play_time.
        streamSession.setSessionStart(System.currentTimeMillis());
        // Copies the backend's vos flag onto the session.
        streamSession.setVos(ottPlaybackInfo.isVos());

        return streamSession.build();
    }

    private OttStreamingSession buildVodStreamingSession(VodVariant variant, String itemId) throws IOException {

        JSONObject body = new JSONObject();
        Http.addParameterToJSONBody(TAG, body, "content_id", variant.getId());
        Http.addParameterToJSONBody(TAG, body, "type", "VOD");
        Log.d(TAG, "buildVodStreamingSession - body: " + body.toString());

        Response<ResponseModel<ClaroOttPlaybackInfo>> response = retrofitAdapter.getVodApiService()
                .getPlaybackInfo(Http.buildJSONRequestBody(body)).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ClaroOttPlaybackInfo ottPlaybackInfo = response.body().getData();

        long playbackTimeout = playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS);

        Log.i(TAG, "build vod session with: id[" + variant.getId() + "] ; playbackType" +
                "[VOD] ; time[" + System.currentTimeMillis() + "] ; itemId[" + itemId + "]");

        ClaroOttStreamingSession.Builder streamSession = new ClaroOttStreamingSession.Builder(variant.getId(),
                ottPlaybackInfo.getPlaybackUrl(), playbackTimeout != 0 ? playbackTimeout : 5000L);
        streamSession.setLicenseUrl(ottPlaybackInfo.getLicenseUrl());
        streamSession.setPrivateData(ottPlaybackInfo.getPrivateData());
        streamSession.setPlaybackType("VOD");
        streamSession.setItemId(itemId);
        streamSession.setSessionStart(System.currentTimeMillis());
        streamSession.setVos(ottPlaybackInfo.isVos());
        return streamSession.build();
    }

    /**
     * A recording, finished or still recording, plays as RECORDING from the user's recorded copy;
     * the recording id keys the session and is sent as the item id when it stops.
     */
    private OttStreamingSession createRecordingSession(Recording recording) throws IOException {
        JSONObject body = new JSONObject();
        // Recordings send no state or city, unlike live and replay requests.
        Http.addParameterToJSONBody(TAG, body, "channel_id", recording.getChannelId());
        Http.addParameterToJSONBody(TAG, body, "content_id", recording.getRecordingId());
        Http.addParameterToJSONBody(TAG, body, "type", "RECORDING");
        Log.d(TAG, "createRecordingSession - body: " + body);

        Response<ResponseModel<ClaroOttPlaybackInfo>> response = retrofitAdapter.getPlaybackSessionApiService()
                .getPlaybackInfo(Http.buildJSONRequestBody(body)).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ClaroOttPlaybackInfo ottPlaybackInfo = response.body().getData();

        // The configured timeout is used as is, with no fallback for 0.
        ClaroOttStreamingSession.Builder streamSession = new ClaroOttStreamingSession.Builder(recording.getRecordingId(),
                ottPlaybackInfo.getPlaybackUrl(), playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS));
        streamSession.setLicenseUrl(ottPlaybackInfo.getLicenseUrl());
        streamSession.setPrivateData(ottPlaybackInfo.getPrivateData());
        streamSession.setSessionStart(System.currentTimeMillis());
        streamSession.setPlaybackType("RECORDING");
        streamSession.setItemId(recording.getRecordingId());
        streamSession.setVos(ottPlaybackInfo.isVos());
        return streamSession.build();
    }

    private OttStreamingSession createReplaySession(Broadcast broadcast) throws IOException {
        // Replay requests carry the same geolocation filters as live requests.
        Pair geoLocationFilters = FilterUtils.getGeolocationFilters(app);
        JSONObject body = new JSONObject();
        Http.addParameterToJSONBody(TAG, body, "channel_id", broadcast.getChannelId());
        Http.addParameterToJSONBody(TAG, body, "content_id", broadcast.getProgramId());
        String playbackType = "CATCHUP";
        // A broadcast that has already ended plays as CATCHUP; one still airing or not yet started
        // plays as STARTOVER. For example, with an end at 20:00, a request at 20:05 gives CATCHUP
        // and one at 19:30 gives STARTOVER. End equal to now also gives STARTOVER because the test
        // is strict.
        if(broadcast.getEnd() < System.currentTimeMillis()){
            Http.addParameterToJSONBody(TAG, body, "type", playbackType);
        }else{
            playbackType = "STARTOVER";
            Http.addParameterToJSONBody(TAG, body, "type", playbackType);
        }
        Http.addParameterToJSONBody(TAG, body, "state", geoLocationFilters.first);
        Http.addParameterToJSONBody(TAG, body, "city", geoLocationFilters.second);
        Log.d(TAG, "createReplaySession - body: " + body);

        Response<ResponseModel<ClaroOttPlaybackInfo>> response = retrofitAdapter.getPlaybackSessionApiService()
                .getPlaybackInfo(Http.buildJSONRequestBody(body)).execute();

        FlavoredRetrofitAdapter.assertSuccessfulResponse(response);
        ClaroOttPlaybackInfo ottPlaybackInfo = response.body().getData();

        long playbackTimeout = playbackSettings.getOttPlaybackTimeout(TimeUnit.MILLISECONDS);

        Log.i(TAG, "build replay session with: id[" + broadcast.getProgramId() + "] ; channel[" + broadcast.getChannelId() + "] ; playbackType" +
                "[" + playbackType + "] ; time[" + System.currentTimeMillis() + "] ; itemId[" + broadcast.getProgramId() + "]");

        ClaroOttStreamingSession.Builder streamSession = new ClaroOttStreamingSession.Builder(broadcast.getProgramId(),
                ottPlaybackInfo.getPlaybackUrl(), playbackTimeout);
        streamSession.setLicenseUrl(ottPlaybackInfo.getLicenseUrl());
        streamSession.setPrivateData(ottPlaybackInfo.getPrivateData());
        streamSession.setSessionStart(System.currentTimeMillis());
        // The chosen type is stored on the session, but closing reports both replay types as TV.
        streamSession.setPlaybackType(playbackType);
        // The program id serves as both the session id and the item id reported at stop.
        streamSession.setItemId(broadcast.getProgramId());
        streamSession.setVos(ottPlaybackInfo.isVos());
        
        return streamSession.build();
    }

}
