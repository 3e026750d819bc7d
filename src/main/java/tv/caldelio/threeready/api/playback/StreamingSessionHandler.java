package tv.caldelio.threeready.api.playback;

import io.reactivex.Single;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;

/**
 * Reactive form of the keep-alive and close calls. Here the caller passes the session id and the
 * current position to the keep-alive, and close emits a Boolean result instead of throwing.
 */
public interface StreamingSessionHandler extends Component {

    /**
     * Send the latest state of the session and get the current session response.
     * May contain updates regarding the streaming session. The URL of the update
     * will depend on the type of the session.
     *
     * @param sessionId     Id of the session which needs to be kept alive.
     * @param currentTime   Current position bookmark.
     * @return Streaming session keep alive.
     */
    Single<StreamSessionState> sendKeepAlive(String sessionId, long currentTime);

    /**
     * Close a streaming session when is no longer needed.
     *
     * @param streamingSession whose resources are no longer needed.
     * @param bookmark         Latest seek position.
     * @param endReason        Session close reason code.
     */
    Single<Boolean> closeStreamingSession(StreamingSession streamingSession, long bookmark, SessionEndCode endReason);
}
