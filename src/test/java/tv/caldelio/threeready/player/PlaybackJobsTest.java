/*
 * Drives the playback engine end to end through the manager that EngineEnvironment builds for each
 * test: live channels, VOD, trailers, live replay and replay, tutorial streams with transport
 * commands, and handing over to another application. Each test issues a command, keeps the id it
 * returns, and waits on the Recorder until that id settles as success or failure. That wait runs
 * the main looper, so the TV view's tune and the wrapper's callbacks can progress. Assertions then
 * read the manager's details, the wrapper's player, the TV view's selected tracks, the backend's
 * streaming session and the event log kept in a content provider.
 */
package tv.caldelio.threeready.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.EventContract;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.playback.StreamingSessionHandler;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.playerClaro.player.ClaroPlayerWrapper;
import tv.caldelio.threeready.playerClaro.player.PlayerEnvironment;

/**
 * The playback jobs as the app runs them: started through the PlaybackDetailsManager that
 * ClaroComponentsInitializer registers, tuned by the engine's controls on the PlayerFragment's TV
 * view, played by ClaroPlayerWrapper in the OttInputService session, their results reported
 * through the manager's callbacks and its ReportPlugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    /**
     * A new environment is built in setUp and closed in tearDown, so no playback, session or
     * backend state carries over from one test to the next.
     */
    private EngineEnvironment env;

    @Before
    public void setUp() throws Exception {
        env = new EngineEnvironment();
    }

    @After
    public void tearDown() {
        env.close();
    }

    /**
     * The cast to ClaroPlayerWrapper exposes its bitmovinPlayer field, so a test can check that
     * the stream really plays.
     */
    private static ClaroPlayerWrapper wrapper() {
        return (ClaroPlayerWrapper) Components.get(PlayerWrapper.class);
    }

    /**
     * Returns the first replayable broadcast on the channel that has already ended (past true) or
     * is airing now (past false).
     */
    private static Broadcast broadcast(String channelId, boolean past) throws Exception {
        long now = System.currentTimeMillis();
        // 3600_000L ms is one hour, so the schedule is searched from six hours ago to six hours
        // ahead.
        for (Broadcast broadcast : Components.get(TvProxy.class).getChannelIntervalBroadcasts(now - 6 * 3600_000L, now + 6 * 3600_000L, channelId)) {
            if (broadcast.canReplay() && (past ? broadcast.isPast() : broadcast.isNow())) {
                return broadcast;
            }
        }
        // An AssertionError fails the test at once when no broadcast fits, rather than handing
        // null to the engine.
        throw new AssertionError("no broadcast on " + channelId);
    }

    /**
     * Collects the name column of every row in the event log provider; callers only test for
     * membership, so the row order does not matter.
     */
    private List<String> loggedEvents() {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column.
        try (Cursor cursor = env.app.getContentResolver().query(EventContract.Event.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    @Test
    public void liveChannelPlaysInTheWrapperAndItsStateComesBack() throws Exception {
        // What the TV service's channel sync stores.
        Components.get(TvServiceHandler.class).updateChannels(false);
        // The channel sync above has stored the channels before the start is issued; the test then
        // waits for any reported details, since the command id returned here is not kept.
        env.manager.startChannel(PlaybackEventAction.UNDEFINED, "c01", false, true);

        EngineEnvironment.waitUntil(() -> env.recorder.lastDetails != null);
        assertEquals(PlaybackState.Started, env.recorder.lastDetails.getState());
        assertEquals(PlaybackType.LiveTvOtt, env.recorder.lastDetails.getType());
        assertTrue(env.manager.isLiveChannelPlaying("c01"));
        // isPlaying on the player confirms that the stream reached the wrapper, not just that the
        // manager reports Started.
        assertTrue(wrapper().bitmovinPlayer.isPlaying());
    }

    @Test
    public void vodPlaysInTheWrapperInItsStreamingSessionAndStopClosesIt() throws Exception {
        VodItem movie = EngineEnvironment.movie("m01");
        env.manager.startVod(movie, movie.getVariant(true), false, true);
        // Both conditions are awaited because the manager's state and the callback's details can
        // arrive in either order.
        EngineEnvironment.waitUntil(() -> env.manager.inPlaybackState(PlaybackState.Started) && env.recorder.lastDetails != null);
        assertEquals(PlaybackDomain.Vod, env.recorder.lastDetails.getDomain());
        assertTrue(env.manager.getPlaybackUrl().endsWith("/streams/vod/m01.mpd"));
        StreamingSessionHandler sessions = Components.get(StreamingSessionHandler.class);
        // The keep-alive for the "m01-hd" session succeeds only while the backend holds that
        // session; blockingGet would throw here otherwise.
        sessions.sendKeepAlive("m01-hd", 0).blockingGet();
        assertTrue(wrapper().bitmovinPlayer.isPlaying());

        long stop = env.manager.stop();
        assertEquals("success:" + stop, env.recorder.await(stop));
        // Once the stop has settled, the same keep-alive must fail; RxJava's blockingGet delivers
        // the error as a RuntimeException, which the catch accepts.
        try {
            sessions.sendKeepAlive("m01-hd", 0).blockingGet();
            fail("the streaming session is still open");
        } catch (RuntimeException closed) {
            // the backend has no playback session open any more
        }
    }

    @Test
    public void playbackIsReportedThroughTheReportPlugin() throws Exception {
        long start = env.manager.startTrailer(EngineEnvironment.movie("m01"), true);
        assertEquals("success:" + start, env.recorder.await(start));
        assertEquals(PlaybackDomain.Trailer, env.recorder.lastDetails.getDomain());
        long stop = env.manager.stop();
        assertEquals("success:" + stop, env.recorder.await(stop));

        // The stop event can reach the provider after the stop command settles, so the looper
        // keeps running until "PlaybackStopped" appears. The event list is used as the assertion
        // message, so a failure shows what was logged.
        EngineEnvironment.waitUntil(() -> loggedEvents().contains("PlaybackStopped"));
        List<String> events = loggedEvents();
        assertTrue(events.toString(), events.contains("PlaybackStarted"));
    }

    @Test
    public void liveReplayKeepsItsLiveProgramAndReplayPlaysPastBroadcastsOnly() throws Exception {
        Broadcast now = broadcast("c01", false);
        long liveReplay = env.manager.startLiveReplay(PlaybackEventAction.UNDEFINED, now, true, false);
        assertEquals("success:" + liveReplay, env.recorder.await(liveReplay));
        assertEquals(PlaybackType.LiveReplay, env.recorder.lastDetails.getType());
        // The live player data still holds the broadcast the live replay started on, matched by
        // id.
        assertEquals(now.getId(), env.manager.getLivePlayerData().getId());
        env.manager.jump(20000);
        // Because the jump is relative, +20000 ms from near the start leaves the position at 20000
        // or past it once the seek lands, so the check uses >=.
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() >= 20000);
        env.manager.startOver();
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() == 0);

        // Three hours ahead, so the query covers three to six hours from now and its first
        // broadcast has not begun.
        long later = System.currentTimeMillis() + 3 * 3600_000L;
        Broadcast future = Components.get(TvProxy.class).getChannelIntervalBroadcasts(later, later + 3 * 3600_000L, "c01").get(0);
        // A future broadcast is refused with 0 instead of a command id, and the player type stays
        // LIVE_REPLAY_PLAYER, so the running live replay is untouched.
        assertEquals(0, env.manager.startReplay(PlaybackEventAction.UNDEFINED, future, false, true, false));
        assertEquals(PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER, env.manager.getPlayerType());

        // A broadcast that has ended is accepted, and its start settles as Replay.
        long replay = env.manager.startReplay(PlaybackEventAction.UNDEFINED, broadcast("c01", true), false, true, false);
        assertEquals("success:" + replay, env.recorder.await(replay));
        assertEquals(PlaybackType.Replay, env.recorder.lastDetails.getType());
    }

    @Test
    public void transportCommandsReachThePlayer() throws Exception {
        // A separate PlayerEnvironment serves the tutorial's "/vod.mpd" stream; it is closed at
        // the end of the test.
        PlayerEnvironment streams = new PlayerEnvironment();
        // This is the PlayerFragment's TV view, the one the engine tunes, so the selected tracks
        // are read where the app shows them.
        TvView tvView = env.activity.findViewById(tv.caldelio.threeready.ui.R.id.player_view);
        long start = env.manager.startTutorial(new TutorialPlayerData(streams.url("/vod.mpd"), 0));
        assertEquals("success:" + start, env.recorder.await(start));

        long audio = env.manager.selectAudio("a-en");
        assertEquals("success:" + audio, env.recorder.await(audio));
        // A track command settles before the view reflects the change, so each check loops until
        // the view shows the expected track id.
        EngineEnvironment.waitUntil(() -> "a-en".equals(tvView.getSelectedTrack(TvTrackInfo.TYPE_AUDIO)));
        long subtitle = env.manager.selectSubtitle("s-pt");
        assertEquals("success:" + subtitle, env.recorder.await(subtitle));
        EngineEnvironment.waitUntil(() -> "s-pt".equals(tvView.getSelectedTrack(TvTrackInfo.TYPE_SUBTITLE)));
        long off = env.manager.deselectSubtitle();
        assertEquals("success:" + off, env.recorder.await(off));
        EngineEnvironment.waitUntil(() -> tvView.getSelectedTrack(TvTrackInfo.TYPE_SUBTITLE) == null);

        long pause = env.manager.pause();
        assertEquals("success:" + pause, env.recorder.await(pause));
        long resume = env.manager.resume();
        assertEquals("success:" + resume, env.recorder.await(resume));
        assertEquals(PlaybackState.Started, env.manager.getExclusiveDetails().getState());
        long mute = env.manager.mute();
        assertEquals("success:" + mute, env.recorder.await(mute));
        long unMute = env.manager.unMute();
        assertEquals("success:" + unMute, env.recorder.await(unMute));

        env.manager.jump(20000);
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() >= 20000);

        // After the force stop settles, the view has no audio track selected.
        long stop = env.manager.forceStop();
        assertEquals("success:" + stop, env.recorder.await(stop));
        assertNull(tvView.getSelectedTrack(TvTrackInfo.TYPE_AUDIO));
        streams.close();
    }

    @Test
    public void applicationStartsInPlaceOfThePlayback() throws Exception {
        long trailer = env.manager.startTrailer(EngineEnvironment.movie("m01"), true);
        assertEquals("success:" + trailer, env.recorder.await(trailer));

        long id = env.manager.startApplication("com.example.tvapp", new Intent(Intent.ACTION_VIEW, Uri.parse("tvapp://home")));

        assertEquals("success:" + id, env.recorder.await(id));
        // Robolectric's shadow records the activities started from the application, and the next
        // one must target the requested package.
        assertEquals("com.example.tvapp", shadowOf(env.app).getNextStartedActivity().getPackage());
        assertEquals(PlaybackDomain.App, env.manager.getExclusiveDetails().getDomain());
        // The trailer's control is Stopped, so the application replaced the trailer rather than
        // running beside it.
        assertEquals(PlaybackState.Stopped, env.manager.controller.getControl(PlaybackDomain.Trailer).getCurrentState());
    }
}
