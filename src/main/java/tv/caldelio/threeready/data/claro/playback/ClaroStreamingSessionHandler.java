/*
 * Wraps the registered StreamingSessionProxy's blocking keep-alive and close calls in RxJava
 * Singles. No work runs until a subscriber subscribes, and it then runs on whatever scheduler the
 * subscriber chooses.
 */
package tv.caldelio.threeready.data.claro.playback;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.playback.model.session.StreamingSession;

/**
 * Claro Streaming session handler implementation.
 *
 */
public class ClaroStreamingSessionHandler implements StreamingSessionHandler, Component {

    /**
     * Resolved from the Components registry when this handler is constructed.
     */
    StreamingSessionProxy sessionProxy = Components.get(StreamingSessionProxy.class);

    @Override
    public Single<StreamSessionState> sendKeepAlive(String streamSessionId, long playTime) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(sessionProxy.sendKeepAlive());
            } catch (Exception exception) {
                // Proxy failures, including backend errors, reach subscribers as errors instead of
                // being thrown.
                emitter.onError(exception);
            }
        });
    }

    @Override
    public Single<Boolean> closeStreamingSession(StreamingSession streamSession,
                                                 long playTimeWatched, SessionEndCode endCode) {
        return Single.create(emitter -> {
            // Milliseconds become whole seconds before they are sent as the bookmark. For example,
            // 95,700 ms becomes 95. An exception thrown here reaches subscribers as an error
            // through Single.create.
            sessionProxy.closeStreamingSession(streamSession,
                    TimeUnit.MILLISECONDS.toSeconds(playTimeWatched),
                    endCode);
            // Emits true only after the stop request and bookmark broadcast complete.
            emitter.onSuccess(true);
        });
    }

}
