package tv.caldelio.threeready.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;

@RunWith(RobolectricTestRunner.class)
@Config(application = ClaroDataEnvironment.class)
public class PlaybackJobsTest {
    private EngineEnvironment env;

    @Before
    public void setUp() throws Exception {
        env = new EngineEnvironment();
    }

    @After
    public void tearDown() {
        env.close();
    }

    static VodItem movie(String id) {
        VodHandler vodHandler = Components.get(VodHandler.class);
        VodItem movie = vodHandler.getVodMovie(id).blockingFirst();
        movie.updateVariants(vodHandler.getEntitlement(id).blockingFirst(), Collections.emptyList());
        return movie;
    }

    @Test
    public void vodOpensItsStreamingSessionAndStopClosesIt() throws Exception {
        VodItem movie = movie("m01");
        long id = env.manager.startVod(movie, movie.getVariant(true), new Bundle(), false);

        assertEquals("success:" + id, env.recorder.await(id));
        assertEquals(PlaybackState.Started, env.recorder.lastDetails.getState());
        assertEquals(PlaybackDomain.Vod, env.recorder.lastDetails.getDomain());
        assertTrue(env.recorder.lastDetails.getPlaybackUrl().endsWith("/streams/vod/m01.mpd"));
        StreamingSessionHandler sessions = Components.get(StreamingSessionHandler.class);
        sessions.sendKeepAlive("m01-hd", 0).blockingGet();

        long stop = env.manager.stop();
        assertEquals("success:" + stop, env.recorder.await(stop));
        assertEquals(PlaybackState.Stopped, env.manager.getExclusiveDetails().getState());
        try {
            sessions.sendKeepAlive("m01-hd", 0).blockingGet();
            fail("the streaming session is still open");
        } catch (RuntimeException closed) {
            // the backend has no playback session open any more
        }
    }

    @Test
    public void trailerPlaysInItsOwnDomain() throws Exception {
        long id = env.manager.startTrailer(movie("m01"), new Bundle());

        assertEquals("success:" + id, env.recorder.await(id));
        assertEquals(PlaybackDomain.Trailer, env.recorder.lastDetails.getDomain());
        assertTrue(env.recorder.lastDetails.getPlaybackUrl().contains("/streams/trailer/m01"));
    }

    @Test
    public void transportCommandsReachThePlayer() throws Exception {
        long start = env.manager.startTutorial(env.player.url("/vod.mpd"), new Bundle());
        assertEquals("success:" + start, env.recorder.await(start));

        long audio = env.manager.selectAudio("a-en");
        assertEquals("success:" + audio, env.recorder.await(audio));
        EngineEnvironment.waitUntil(() -> "a-en".equals(env.tvView.getSelectedTrack(TvTrackInfo.TYPE_AUDIO)));
        long subtitle = env.manager.selectSubtitle("s-pt");
        assertEquals("success:" + subtitle, env.recorder.await(subtitle));
        EngineEnvironment.waitUntil(() -> "s-pt".equals(env.tvView.getSelectedTrack(TvTrackInfo.TYPE_SUBTITLE)));
        long off = env.manager.deselectSubtitle();
        assertEquals("success:" + off, env.recorder.await(off));
        EngineEnvironment.waitUntil(() -> env.tvView.getSelectedTrack(TvTrackInfo.TYPE_SUBTITLE) == null);

        long pause = env.manager.pause();
        assertEquals("success:" + pause, env.recorder.await(pause));
        assertEquals(PlaybackState.Paused, env.manager.getExclusiveDetails().getState());
        long resume = env.manager.resume();
        assertEquals("success:" + resume, env.recorder.await(resume));
        assertEquals(PlaybackState.Started, env.manager.getExclusiveDetails().getState());

        long mute = env.manager.mute();
        assertEquals("success:" + mute, env.recorder.await(mute));
        long unMute = env.manager.unMute();
        assertEquals("success:" + unMute, env.recorder.await(unMute));

        env.manager.jump(20000);
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() >= 20000);

        long stop = env.manager.forceStop();
        assertEquals("success:" + stop, env.recorder.await(stop));
        assertNull(env.tvView.getSelectedTrack(TvTrackInfo.TYPE_AUDIO));
    }

    @Test
    public void applicationStartsInPlaceOfThePlayback() throws Exception {
        long vod = env.manager.startTrailer(movie("m01"), new Bundle());
        assertEquals("success:" + vod, env.recorder.await(vod));

        long id = env.manager.startApplication("com.example.tvapp", new Intent(Intent.ACTION_VIEW, Uri.parse("tvapp://home")), new Bundle());

        assertEquals("success:" + id, env.recorder.await(id));
        assertEquals("com.example.tvapp", shadowOf(env.app).getNextStartedActivity().getPackage());
        assertEquals(PlaybackDomain.App, env.manager.getExclusiveDetails().getDomain());
        assertEquals(PlaybackState.Stopped, env.manager.controller.getControl(PlaybackDomain.Trailer).getCurrentState());
    }
}
