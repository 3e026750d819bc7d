/*
 * Plays streams served by PlayerEnvironment directly through the PlayerWrapper component and
 * records the listener callbacks as strings, in the order they arrive. The tests cover the track
 * list and default selection, the position under pause and seek, the end of the stream, and the
 * error code reported for each kind of bad source.
 */
package tv.caldelio.threeready.playerClaro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.tv.TvTrackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.BundleBuilder;
import tv.caldelio.threeready.player.PlayerWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClaroPlayerWrapperTest {
    private PlayerEnvironment environment;
    private PlayerWrapper wrapper;
    /**
     * In the failures test this list is cleared before each source, so its first entry belongs to
     * the current play.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only start, error, duration and track selection are recorded; state changes and track list
     * changes are ignored.
     */
    private final PlayerWrapper.PlayerListener listener = new PlayerWrapper.PlayerListener() {
        public void onPlaybackStarted() { events.add("started"); }
        public void onPlaybackStateChanged(int stateChange) { }
        public void onPlayerError(int error) { events.add("error " + error); }
        public void onDurationChanged(long durationMs) { events.add("duration " + durationMs); }
        public void onTrackSelected(TvTrackInfo track) { events.add("selected " + track.getType() + " " + track.getId()); }
        public void onTrackUnselected(int type) { events.add("unselected " + type); }
        public void onTracksChanged(List<TvTrackInfo> tracks) { }
    };

    @Before
    public void setUp() throws Exception {
        environment = new PlayerEnvironment(RuntimeEnvironment.getApplication());
        wrapper = Components.get(PlayerWrapper.class);
    }

    @After
    public void tearDown() {
        environment.close();
    }

    private void play(String url) {
        wrapper.play(url, "", "", 0, 1f, listener, new BundleBuilder().put("tv.3ss.extra.PLAYBACK_TYPE", "Vod").build());
    }

    @Test
    public void tracksAreListedSubtitlesFirstAndTheAppLanguageIsSelected() throws Exception {
        play(environment.url("/vod.mpd"));
        PlayerEnvironment.waitUntil(() -> events.contains("started"));

        List<String> tracks = new ArrayList<>();
        for (TvTrackInfo track : wrapper.getAllTracks()) {
            tracks.add(track.getType() + " " + track.getId() + " " + track.getLanguage());
        }
        // Type 2 is TvTrackInfo.TYPE_SUBTITLE and 0 is TYPE_AUDIO, so subtitles are listed before
        // audio, each in en, pt order.
        assertEquals("[2 s-en en, 2 s-pt pt, 0 a-en en, 0 a-pt pt]", tracks.toString());
        // The pt subtitle and pt audio are selected without being asked for, and the duration is
        // 90000 ms.
        assertTrue(events.containsAll(List.of("selected 2 s-pt", "selected 0 a-pt", "duration 90000")));

        wrapper.setSelectedTrack(TvTrackInfo.TYPE_SUBTITLE, null);
        wrapper.setSelectedTrack(TvTrackInfo.TYPE_AUDIO, "a-en");
        // Passing null unselects the subtitle type, and both changes are reported as the last two
        // events.
        assertEquals(List.of("unselected 2", "selected 0 a-en"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void positionFollowsPauseAndSeekAndTheEndIsReportedAs512() throws Exception {
        play(environment.url("/vod.mpd"));
        PlayerEnvironment.waitUntil(() -> events.contains("started"));

        // Idling the looper advances simulated time: 10 s of play, then 5 s paused, leaves the
        // position at 10000.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        wrapper.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(10000, wrapper.getCurrentPosition());

        wrapper.seekTo(85000);
        wrapper.resume();
        // From 85000 ms, 6 s of play passes the 90000 ms duration, and the last event is error
        // 512.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("error 512", events.get(events.size() - 1));
    }

    @Test
    public void sourceFailuresAreReportedWithTheirPlayerErrorCodes() throws Exception {
        // The sources are a missing path, an HTML page, a port with nothing listening, and an
        // empty string.
        String[] sources = {environment.url("/missing.mpd"), environment.url("/page.html"), "http://127.0.0.1:1/x.mpd", ""};
        List<String> errors = new ArrayList<>();
        for (String source : sources) {
            events.clear();
            play(source);
            PlayerEnvironment.waitUntil(() -> !events.isEmpty());
            errors.add(events.get(0));
        }
        // Each source reports its own code, in the order the sources are listed.
        assertEquals(List.of("error 517", "error 527", "error 518", "error 526"), errors);
    }
}
