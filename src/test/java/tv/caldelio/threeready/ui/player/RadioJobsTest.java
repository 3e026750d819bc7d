package tv.caldelio.threeready.ui.player;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.home.HomeJobsTest;
import tv.caldelio.threeready.ui.tv.fragment.LivePlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.RadioPlayerFragment;

/**
 * The radio station (stubs/backend's r12, number 12) through the started app, as ana, with the
 * remote's keys. The manager is taken once the app has started, as the app's own parts take it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RadioJobsTest {
    private PlaybackDetailsManager manager;

    /** The station plays the backend's stream. */
    private boolean stationPlays() {
        return manager.getPlayerType() == PlaybackDetailsManager.PlayerType.RADIO_PLAYER && manager.isLiveChannelPlaying("r12")
                && manager.inPlaybackState(PlaybackState.Started)
                && (StartedApp.BACKEND.baseUrl() + "/streams/live/r12.mpd").equals(manager.getPlaybackUrl());
    }

    /** Signed in as ana, watching c01. */
    private StartedApp watching() {
        StartedApp started = PlayerUiJobsTest.signedIn();
        manager = Components.get(PlaybackDetailsManager.class);
        started.navigator.showLivePlayer("c01", false);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof LivePlayerFragment
                && manager.isLiveChannelPlaying("c01") && manager.inPlaybackState(PlaybackState.Started));
        return started;
    }

    @Test
    public void radioKeyTunesTheStationAndItsCardOnTheTvPageOpensTheRadioPlayer() throws Exception {
        StartedApp started = watching();
        started.navigator.hideContentOverlay();
        started.press(KeyEvent.KEYCODE_TV_RADIO_SERVICE);
        started.waitWithClock(this::stationPlays);

        // The TV page, by keys: Back shows home, Back again the side menu, its TV entry below home's.
        // The page stops it; OK on its card in the channels row (right to the row's end, then down)
        // starts it, and the page's hide leaves it playing. OK then shows the radio player.
        started.press(KeyEvent.KEYCODE_BACK);
        started.press(KeyEvent.KEYCODE_BACK);
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        HomeJobsTest.focusChannelCard(started, channel -> "r12".equals(channel.getId()));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitWithClock(() -> stationPlays() && !started.navigator.isContentOverlayDisplayed());
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);

        long now = System.currentTimeMillis();
        String onAir = Components.get(TvProxy.class).getChannelIntervalBroadcasts(now, now + 1, "r12").stream()
                .filter(Broadcast::isNow).findFirst().get().getTitle();
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof RadioPlayerFragment
                && started.navigator.isContentOverlayDisplayed() && shown(started, R.id.player_program_title, onAir));
        View player = started.navigator.getContentFragment().getView();
        assertTrue(((ImageView) player.findViewById(R.id.player_logo_big)).getDrawable() != null);
        assertTrue(shown(started, R.id.player_played_time, null) && shown(started, R.id.player_left_time, null)
                && player.findViewById(R.id.player_seek_bar).getWidth() > 0);
        assertTrue(stationPlays());
    }

    @Test
    public void okOnTheStationsCurrentProgramInTheGuidePlaysIt() {
        StartedApp started = watching();
        started.navigator.showEpgGrid();
        started.waitWithClock(() -> focusedProgram(started) != null);
        for (int i = 0; i < 30 && !(focusedProgram(started) != null && "r12".equals(focusedProgram(started).getChannelId())); i++) {
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        started.waitWithClock(() -> focusedProgram(started).isNow() && !(focusedProgram(started) instanceof DummyBroadcast));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof RadioPlayerFragment && stationPlays());
    }

    /** The item of the focused card, if a card of a row has the focus. */
    private static Broadcast focusedProgram(StartedApp started) {
        View focused = started.activity.getWindow().getDecorView().findFocus();
        return focused instanceof EpgProgramView ? ((EpgProgramView) focused).getBroadcast() : null;
    }

    /** The view is on screen with a size and a text (this one, if given). */
    private static boolean shown(StartedApp started, int id, String text) {
        TextView view = started.navigator.getContentFragment().getView().findViewById(id);
        return view.isShown() && view.getWidth() > 0 && view.getText().length() > 0 && (text == null || text.contentEquals(view.getText()));
    }
}
