/*
 * Checks how the manager's command queue and dispatcher merge, cancel, time out, roll back and
 * drop commands. startHeld issues a tutorial start and waits without running the main looper, so
 * the dispatcher has taken the start but its tune cannot finish. Commands issued during that wait
 * queue up behind the start. Each test then runs the looper through the Recorder's await and
 * checks the order and outcome of what settled.
 */
package tv.caldelio.threeready.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.results.Result;
import tv.caldelio.threeready.playerClaro.player.PlayerEnvironment;

/**
 * The rules of the command queue and the dispatcher. The main looper, where the TV view tunes,
 * is held still where a start has to stay running while other commands arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueRulesTest {
    private EngineEnvironment env;
    private PlayerEnvironment streams;
    private String stream;

    @Before
    public void setUp() throws Exception {
        env = new EngineEnvironment();
        streams = new PlayerEnvironment();
        stream = streams.url("/vod.mpd");
    }

    @After
    public void tearDown() {
        // The stream server is closed before the engine environment.
        streams.close();
        env.close();
    }

    /** Starts the tutorial stream and returns once the dispatcher runs it (its tune still waits). */
    private long startHeld(String url) throws InterruptedException {
        long id = env.manager.startTutorial(url, new Bundle());
        // waitWithoutLooper only sleeps, so the start becomes the dispatching command while its
        // tune, which needs the main looper, stays pending.
        EngineEnvironment.waitWithoutLooper(() -> env.manager.getDispatchingCommand() != null);
        return id;
    }

    @Test
    public void queuedJumpsMergeIntoOne() throws Exception {
        long start = startHeld(stream);
        // Both jumps queue behind the held start and merge into one: 10000 + (-3000) = 7000.
        env.manager.jump(10000);
        env.manager.jump(-3000);

        assertEquals("success:" + start, env.recorder.await(start));
        // Three commands settle: the start, a jump cancelled by the merge, and the merged jump in
        // third place.
        EngineEnvironment.waitUntil(() -> env.recorder.commands.size() == 3);
        JumpCommand merged = (JumpCommand) env.recorder.commands.get(2);
        assertEquals(7000, merged.getPosition());
        assertTrue(env.recorder.has("failure:" + (merged.getId() - 1) + ":Cancelled"));
        assertEquals("success:" + merged.getId(), env.recorder.await(merged.getId()));
    }

    @Test
    public void queuedPauseAndResumeCancelEachOther() throws Exception {
        long start = startHeld(stream);
        // A queued pause and the resume that follows undo each other: both settle as Cancelled,
        // and playback ends up Started.
        long pause = env.manager.pause();
        long resume = env.manager.resume();

        assertEquals("failure:" + pause + ":Cancelled", env.recorder.await(pause));
        assertEquals("failure:" + resume + ":Cancelled", env.recorder.await(resume));
        assertEquals("success:" + start, env.recorder.await(start));
        assertEquals(PlaybackState.Started, env.manager.getExclusiveDetails().getState());
    }

    @Test
    public void aRepeatedStartCancelsItselfAndANewOneCancelsTheRunningStart() throws Exception {
        long first = startHeld(stream);
        // A start for the same URL is cancelled as a repeat, while a different URL (the "?other"
        // suffix) cancels the running first start and plays.
        long repeated = env.manager.startTutorial(stream, new Bundle());
        long other = env.manager.startTutorial(stream + "?other", new Bundle());

        assertEquals("failure:" + repeated + ":Cancelled", env.recorder.await(repeated));
        assertEquals("failure:" + first + ":Cancelled", env.recorder.await(first));
        assertEquals("success:" + other, env.recorder.await(other));
    }

    @Test
    public void aStartInAnotherDomainStopsTheCurrentPlaybackAndInTheSameDomainClearsIt() throws Exception {
        List<String> settled = new CopyOnWriteArrayList<>();
        // Unlike the Recorder, this plugin also sees the commands the manager adds itself, which
        // are tagged ":synthetic".
        env.manager.registerPlugin(new PlaybackPlugin() {
            @Override
            public void onResult(PlaybackCommand command, Result result) {
                settled.add(command.getClass().getSimpleName() + (command.isSynthetic() ? ":synthetic" : ""));
            }
        });
        VodItem movie = EngineEnvironment.movie("m01");
        long trailer = env.manager.startTrailer(movie, new Bundle());
        assertEquals("success:" + trailer, env.recorder.await(trailer));

        long vod = env.manager.startVod(movie, movie.getVariant(true), new Bundle(), false);
        assertEquals("success:" + vod, env.recorder.await(vod));
        VodItem next = EngineEnvironment.movie("m02");
        long other = env.manager.startVod(next, next.getVariant(true), new Bundle(), true);
        assertEquals("success:" + other, env.recorder.await(other));

        // Going from trailer to VOD adds a synthetic StopCommand before the VOD start. The second
        // VOD start, in the same domain and issued with true as its last argument, gets a
        // synthetic ClearCommand instead.
        assertEquals("[TrailerStartCommand, StopCommand:synthetic, VodStartCommand, ClearCommand:synthetic, VodStartCommand]", settled.toString());
        assertEquals(PlaybackState.Stopped, env.manager.controller.getControl(PlaybackDomain.Trailer).getCurrentState());
        // Results of synthetic commands do not reach the callbacks.
        assertEquals(3, env.recorder.commands.size());
    }

    @Test
    public void aStartWithoutVideoWithinItsTimeoutTimesOutAndARetryPlaysIt() throws Exception {
        // With a 300 ms timeout and the looper held, no video can arrive in time.
        Settings.ottPlaybackTimeout.put(env.app, 300L);
        long start = startHeld(stream);
        // The looper stays still until the dispatcher gives up, so the start settles as TimedOut
        // and not as success.
        EngineEnvironment.waitWithoutLooper(() -> env.manager.getDispatchingCommand() == null);
        assertEquals("failure:" + start + ":TimedOut", env.recorder.await(start));

        Settings.ottPlaybackTimeout.put(env.app, 10000L);
        // With the timeout back at 10000 ms, retrying the last tuned stream has time to play once
        // await runs the looper.
        long retry = env.manager.reTryLastTuned();
        assertEquals("success:" + retry, env.recorder.await(retry));
    }

    @Test
    public void aFailedStartIsRolledBack() throws Exception {
        VodItem rental = EngineEnvironment.movie("m05");
        long id = env.manager.startVod(rental, rental.getVariants().get(0), new Bundle(), false);

        // The start for "m05" fails with InvalidSession, and the details roll back to Stopped
        // rather than staying mid-start.
        assertEquals("failure:" + id + ":InvalidSession", env.recorder.await(id));
        assertEquals(PlaybackState.Stopped, env.manager.getExclusiveDetails().getState());
    }

    @Test
    public void implicitCommandsNeedAStartAndLateCommandsAreDropped() throws Exception {
        long pause = env.manager.pause();
        // With no start issued, a pause has no playback to act on and fails as Generic.
        assertEquals("failure:" + pause + ":Generic", env.recorder.await(pause));

        // The reserved id is older than the start's. A stop carrying it arrives after that newer
        // command, so it is dropped as Delayed and playback still reaches Started.
        long older = env.manager.nextCommandId();
        long start = env.manager.startTutorial(stream, new Bundle());
        env.manager.offerCommand(env.manager.commandFactory.makeStopCommand(older));

        assertEquals("failure:" + older + ":Delayed", env.recorder.await(older));
        assertEquals("success:" + start, env.recorder.await(start));
        assertTrue(env.manager.inPlaybackState(PlaybackState.Started));
    }
}
