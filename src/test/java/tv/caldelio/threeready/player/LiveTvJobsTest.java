package tv.caldelio.threeready.player;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.claro.ClaroDataEnvironment;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;

@RunWith(RobolectricTestRunner.class)
@Config(application = ClaroDataEnvironment.class)
public class LiveTvJobsTest {
    private EngineEnvironment env;

    @Before
    public void setUp() throws Exception {
        env = new EngineEnvironment();
        // What the TV service's channel sync stores.
        Components.get(TvServiceHandler.class).updateChannels(false);
    }

    @After
    public void tearDown() {
        env.close();
    }

    private Broadcast broadcast(String channelId, boolean past) throws Exception {
        long now = System.currentTimeMillis();
        List<Broadcast> broadcasts = Components.get(TvProxy.class).getChannelIntervalBroadcasts(now - 6 * 3600_000L, now + 3600_000L, channelId);
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.canReplay() && (past ? broadcast.isPast() : broadcast.isNow())) {
                return broadcast;
            }
        }
        throw new AssertionError("no broadcast on " + channelId);
    }

    @Test
    public void liveChannelTunesThroughItsSession() throws Exception {
        env.manager.startChannel("c01", new Bundle());

        EngineEnvironment.waitUntil(() -> env.manager.inPlaybackState(PlaybackState.Started));
        assertEquals(PlaybackType.LiveTvOtt, env.manager.getExclusiveDetails().getType());
        assertEquals(1, env.recorder.commands.size());
    }

    @Test
    public void pastBroadcastReplaysAndTheLiveOneStartsOver() throws Exception {
        long replay = env.manager.startReplay(broadcast("c01", true), new Bundle(), false);
        assertEquals("success:" + replay, env.recorder.await(replay));
        assertEquals(PlaybackType.Replay, env.recorder.lastDetails.getType());

        long liveReplay = env.manager.startLiveReplay(broadcast("c01", false), new Bundle(), false);
        assertEquals("success:" + liveReplay, env.recorder.await(liveReplay));
        assertEquals(PlaybackType.LiveReplay, env.recorder.lastDetails.getType());

        env.manager.jump(30000);
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() >= 30000);
        env.manager.startOver();
        EngineEnvironment.waitUntil(() -> env.manager.getExclusiveDetails().getPosition() == 0);
    }
}
