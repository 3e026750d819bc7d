package tv.caldelio.threeready.api.playback;

import java.io.IOException;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Interface for the streaming session proxy.
 */
public interface FlavoredStreamingSessionProxy extends Component {

    /**
     * Open a new OTT streaming session for a channel.
     *
     * @param channelId Id of the channel which needs to be played.
     * @return Streaming session which can be played on the player.
     */
    OttStreamingSession openChannelOttStreamingSession(String channelId) throws IOException;

    /**
     * Open a new OTT streaming session for a VOD item.
     *
     * @param item           Item which needs to be opened.
     * @param bestQualityVmx Variant of the item which needs to be played.
     * @return Streaming session which can be used to play the VOD item.
     */
    OttStreamingSession openVodStreamingSession(VodItem item, VodVariant bestQualityVmx) throws IOException;

    /**
     * Open a new OTT streaming session for a Trailer item.
     *
     * @param vodItem Trailer item which needs to be opened.
     * @return Streaming session which can be used to play the Trailer item.
     */
    OttStreamingSession openTrailerStreamingSession(VodItem vodItem) throws IOException;

    /**
     * Open a new OTT streaming session for a radio channel.
     *
     * @param channelId Id of the radio channel which needs to be opened.
     * @return Streaming session which can be used to play the radio channel.
     */
    OttStreamingSession openRadioStreamingSession(String channelId) throws IOException;

    /**
     * Open a new OTT streaming session for a recording.
     *
     * @param recording Recording which needs to be opened.
     * @return Streaming session which can be used to play the recording.
     */
    OttStreamingSession openRecordingStreamingSession(Recording recording) throws IOException;

    /**
     * Open a new OTT streaming session for a past broadcast event.
     *
     * @param broadcast Broadcast event which needs to be opened.
     * @return Streaming session which can be used to play the past broadcast.
     */
    OttStreamingSession openReplayStreamingSession(Broadcast broadcast) throws IOException;

    /**
     * Close a streaming session when is no longer needed.
     *
     * @param streamingSession whose resources are no longer needed.
     * @param bookmark         Latest seek position.
     * @param endReason        Session close reason code.
     */
    void closeStreamingSession(StreamingSession streamingSession, long bookmark, SessionEndCode endReason) throws IOException;

    /**
     * Send the latest state of the session and get the current session response.
     * May contain updates regarding the streaming session. The URL of the update
     * will depend on the type of the session.
     *
     * @return Streaming session keep alive.
     */
    StreamSessionState sendKeepAlive() throws IOException;
}
