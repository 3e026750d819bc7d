/*
 * Runs one VOD playback session against the backend after signing in. The movie and its
 * entitlement are fetched through VodHandler, and a session is opened through
 * StreamingSessionProxy. StreamingSessionHandler then sends a keep-alive and closes the session.
 * The steps must run in this order, because the keep-alive and the close both use the session that
 * the open call returned.
 */
package tv.caldelio.threeready.data.claro.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.playback.model.session.SessionEndCode;
import tv.caldelio.threeready.api.playback.model.session.StreamSessionState;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamingSessionJobTest {
    @Rule
    public final ClaroDataEnvironment env = ClaroDataEnvironment.started();

    @Before
    public void setUp() throws Exception {
        env.login("ana", "ana123");
    }

    @Test
    public void vodSessionOpensKeepsAliveAndClosesWithBookmark() throws Exception {
        VodHandler vodHandler = Components.get(VodHandler.class);
        VodItem movie = vodHandler.getVodMovie("m01").blockingFirst();
        // The entitlement is applied to the item before getVariant is called below, which picks
        // from the variants set here.
        movie.updateVariants(vodHandler.getEntitlement("m01").blockingFirst(), Collections.emptyList());

        OttStreamingSession session = Components.get(StreamingSessionProxy.class)
                .openVodStreamingSession(movie, movie.getVariant(true));
        // A non-null URL shows the backend granted a playable stream for the chosen variant.
        assertNotNull(session.getUrl());

        StreamingSessionHandler handler = Components.get(StreamingSessionHandler.class);
        // A keep-alive at position 0 is expected to report the session as PLAYING.
        assertEquals(StreamSessionState.PLAYING, handler.sendKeepAlive(session.getId(), 0).blockingGet());
        // Closes with 600000 ms (ten minutes) as the bookmark position and end code TERMINATED;
        // true means the close was accepted.
        assertTrue(handler.closeStreamingSession(session, 600_000, SessionEndCode.TERMINATED).blockingGet());
    }
}
