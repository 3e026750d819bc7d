package tv.caldelio.threeready.ui.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.VodStartCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.generic.dialog.ClaroLoginDialog;
import tv.caldelio.threeready.ui.generic.dialog.LinkedQrCodeDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.tv.fragment.LivePlayerFragment;
import tv.caldelio.threeready.ui.tv.view.PlaybackControlView;

/** Live TV and the player UI through the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayerUiJobsTest {
    /** The app's manager, taken once the start has registered its services (its commands keep the internet checker they find). */
    private static PlaybackDetailsManager manager() {
        return Components.get(PlaybackDetailsManager.class);
    }
    /** The manager keeps its callbacks weakly: the test holds the ones it registers. */
    private final List<IPlaybackCallback> callbacks = new ArrayList<>();

    /** Started as guest, then signed in as ana through the login dialog and its login flow. */
    static StartedApp signedIn() {
        StartedApp started = StartedApp.toHome();
        started.navigator.showLoginDialog(started.navigator::startFirstTimeLoginFlow);
        signIn(started);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof HomeFragment);
        return started;
    }

    /** Signs in as ana in the login dialog being shown; waits for the login flow's end. */
    private static void signIn(StartedApp started) {
        Navigator navigator = started.navigator;
        // With QR login on, the QR dialog comes first and offers the password login.
        started.waitWithClock(() -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog
                || navigator.getDialogFragment() instanceof ClaroLoginDialog);
        if (navigator.getDialogFragment() instanceof LinkedQrCodeDialog) {
            navigator.getDialogFragment().getView().findViewById(R.id.qr_simple_login_button).performClick();
        }
        started.waitWithClock(() -> navigator.getDialogFragment() instanceof ClaroLoginDialog);
        View login = navigator.getDialogFragment().getView();
        ((EditText) login.findViewById(R.id.username)).setText("ana");
        ((EditText) login.findViewById(R.id.login_password)).setText("ana123");
        login.findViewById(R.id.login_button).performClick();
        StartupFlow flow = Components.get(StartupFlow.class);
        started.waitWithClock(() -> flow.getFlowType() == FlowType.FirstTimeLogin && flow.isStartupFinished());
    }

    /** Signed in as ana, the live channel tuned from its player page and playing. */
    private StartedApp playing(String channelId) {
        StartedApp started = signedIn();
        started.navigator.showLivePlayer(channelId, false);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof LivePlayerFragment
                && manager().isLiveChannelPlaying(channelId) && manager().inPlaybackState(PlaybackState.Started));
        return started;
    }

    /** A remote's key press, once the app's animations of a second have run. */
    private static void press(StartedApp started, int key) {
        long settled = SystemClock.uptimeMillis() + 1000;
        started.waitWithClock(() -> SystemClock.uptimeMillis() >= settled);
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** Live c01 started over from the live overlay's button: the running program plays as LiveReplay. */
    private StartedApp startedOver() {
        StartedApp started = playing("c01");
        View startOver = started.navigator.getContentFragment().getView().findViewById(R.id.player_start_over_button);
        started.waitWithClock(() -> startOver.getVisibility() == View.VISIBLE);
        startOver.performClick();
        started.waitWithClock(() -> manager().getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER
                && manager().isReplayPlaybackType() && manager().inPlaybackState(PlaybackState.Started));
        return started;
    }

    /** The commands of this type the manager reports successful from now on. */
    private List<PlaybackCommand> succeeded(Class<? extends PlaybackCommand> type) {
        List<PlaybackCommand> commands = new CopyOnWriteArrayList<>();
        IPlaybackCallback callback = new IPlaybackCallback() {
            @Override
            public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
                if (type.isInstance(command)) {
                    commands.add(command);
                }
            }
        };
        callbacks.add(callback);
        manager().registerCallback(callback);
        return commands;
    }

    @Test
    public void liveProgramStartsOverThenPausesAndResumes() {
        // Live itself has no pause here: the start over of the running program does.
        StartedApp started = startedOver();
        press(started, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        started.waitWithClock(() -> manager().inPlaybackState(PlaybackState.Paused));
        press(started, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        started.waitWithClock(() -> manager().inPlaybackState(PlaybackState.Started));
    }

    @Test
    public void rightKeyShowsTheJumpIndicatorThenJumps() {
        StartedApp started = startedOver();
        started.navigator.hideContentOverlay();
        List<PlaybackCommand> jumps = succeeded(JumpCommand.class);
        TextView indicator = started.navigator.getPlayerFragment().getJumpIndicatorView();
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        started.waitWithClock(() -> indicator.getVisibility() == View.VISIBLE && indicator.getText().length() > 0);
        // The key is held a moment, as a press on the remote is.
        long held = System.currentTimeMillis() + 300;
        started.waitWithClock(() -> System.currentTimeMillis() > held);
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        started.waitWithClock(() -> !jumps.isEmpty() && indicator.getVisibility() == View.GONE);
    }

    /**
     * Opens the TV guide and picks (OK on) the program running now on c01, a channel of ana's
     * packages (the rows fill in any order, and c04's is not ana's); answers its channel.
     */
    private static String pickCurrentProgramInTheGuide(StartedApp started) {
        started.navigator.showEpgGrid();
        EpgProgramView[] now = new EpgProgramView[1];
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof TvGuideFragment
                && (now[0] = currentProgram(started.navigator.getContentFragment().getView())) != null);
        View card = now[0];
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        return now[0].getBroadcast().getChannelId();
    }

    @Test
    public void currentProgramPickedInTheGuidePlaysItsChannel() {
        StartedApp started = signedIn();
        String channelId = pickCurrentProgramInTheGuide(started);
        started.waitWithClock(() -> manager().isLiveChannelPlaying(channelId) && manager().inPlaybackState(PlaybackState.Started));
    }

    @Test
    public void guestPickingACurrentProgramInTheGuideSignsInThenItPlays() {
        StartedApp started = StartedApp.toHome();
        String channelId = pickCurrentProgramInTheGuide(started);
        assertFalse(manager().inPlaybackState(PlaybackState.Started));
        signIn(started);
        started.waitWithClock(() -> manager().isLiveChannelPlaying(channelId) && manager().inPlaybackState(PlaybackState.Started));
    }

    /** A program card of the guide whose broadcast runs now on c01. */
    private static EpgProgramView currentProgram(View view) {
        if (view instanceof EpgProgramView) {
            Broadcast broadcast = ((EpgProgramView) view).getBroadcast();
            return broadcast != null && broadcast.isNow() && !(broadcast instanceof DummyBroadcast)
                    && "c01".equals(broadcast.getChannelId()) ? (EpgProgramView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EpgProgramView found = currentProgram(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void favouriteKeyAddsThePlayingChannelToFavourites() {
        StartedApp started = playing("c01");
        TvHandler tvHandler = Components.get(TvHandler.class);
        assertFalse(tvHandler.isFavoriteChannel("c01").blockingGet());
        ViewGroup notices = started.activity.findViewById(R.id.notification_container);
        press(started, KeyEvent.KEYCODE_F2);
        started.waitWithClock(() -> tvHandler.isFavoriteChannel("c01").blockingGet() && notices.getChildCount() > 0);
        // The notice leaves after its time (seconds in the local config).
        long shown = SystemClock.uptimeMillis();
        started.waitWithClock(() -> notices.getChildCount() == 0);
        assertTrue(SystemClock.uptimeMillis() - shown < 20_000);
        // The list, empty again, takes no focus over the live picture.
        assertNotSame(notices, started.activity.getWindow().getDecorView().findFocus());
    }

    @Test
    public void channelOutsideThePackagesShowsThePlayerError() {
        StartedApp started = signedIn();
        // c04 is in the premium package, which ana lacks.
        started.navigator.showLivePlayer("c04", false);
        View error = started.activity.findViewById(R.id.player_error_view);
        TextView text = error.findViewById(R.id.error_text);
        started.waitWithClock(() -> error.getVisibility() == View.VISIBLE && text.getText().length() > 0);
        assertFalse(manager().inPlaybackState(PlaybackState.Started));
    }

    /**
     * Signed in as ana, m02 (rated 16) played from its details page: answers the VOD starts that
     * follow, once the PIN dialog asks.
     */
    private List<PlaybackCommand> pinAskedForTheMovie(StartedApp started) {
        started.navigator.showVodMovieDetails("m02");
        // Play, or resume where ana's bookmark is.
        View[] play = new View[1];
        started.waitWithClock(() -> (play[0] = clickable(started, "Assistir")) != null || (play[0] = clickable(started, "Continuar")) != null);
        List<PlaybackCommand> vodStarts = succeeded(VodStartCommand.class);
        play[0].performClick();
        started.waitWithClock(() -> shown(started, v -> v.getId() == R.id.hidden_input) != null);
        return vodStarts;
    }

    /** Types the PIN into the shown PIN dialog, as the remote's digit keys do. */
    private static void enterPin(StartedApp started, String pin) {
        TextView input = (TextView) shown(started, v -> v.getId() == R.id.hidden_input);
        for (char digit : pin.toCharArray()) {
            input.setText(String.valueOf(digit));
        }
    }

    @Test
    public void movieAboveTheParentalRatingPlaysAfterThePin() {
        StartedApp started = signedIn();
        List<PlaybackCommand> vodStarts = pinAskedForTheMovie(started);
        assertTrue(vodStarts.isEmpty());
        enterPin(started, "1234");
        started.waitWithClock(() -> !vodStarts.isEmpty());
    }

    @Test
    public void wrongPinKeepsTheMovieLocked() {
        StartedApp started = signedIn();
        List<PlaybackCommand> vodStarts = pinAskedForTheMovie(started);
        enterPin(started, "9999");
        // The PIN is asked again and nothing starts.
        started.waitWithClock(() -> shown(started, v -> v instanceof TextView
                && "PIN incorreto".contentEquals(((TextView) v).getText())) != null);
        assertTrue(vodStarts.isEmpty());
    }

    @Test
    public void jumpToLiveReturnsFromTheStartOverToLive() {
        StartedApp started = startedOver();
        started.navigator.showPlayerUI();
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof LivePlayerFragment
                && started.navigator.getContentFragment().getView().findViewById(R.id.player_jump_to_live).getVisibility() == View.VISIBLE);
        // The seek bar leaves the played time readable beside it.
        View overlay = started.navigator.getContentFragment().getView();
        assertFalse(Rect.intersects(onScreen(overlay.findViewById(R.id.player_played_time)), onScreen(overlay.findViewById(R.id.player_seek_bar))));
        started.navigator.getContentFragment().getView().findViewById(R.id.player_jump_to_live).performClick();
        started.waitWithClock(() -> manager().isLiveChannelPlaying("c01") && manager().inPlaybackState(PlaybackState.Started));
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** The view a click on the shown text reaches, as the remote's OK on it does. */
    private static View clickable(StartedApp started, String text) {
        View v = shown(started, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The topmost shown view of the app's windows (the activity's and its dialogs') that matches. */
    private static View shown(StartedApp started, Predicate<View> which) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                PlayerUiJobsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        View found = null;
        for (View root : roots) {
            View hit = find(root, which);
            found = hit != null ? hit : found;
        }
        return found;
    }

    private static View find(View view, Predicate<View> which) {
        if (!view.isShown()) {
            return null;
        }
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), which);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * The player just started: after 10 s it shows about 00:10, its bar there too, and RIGHT's seek
     * moves both on to where the engine plays.
     */
    public static void playedTimeFollowsThePlayback(StartedApp started) {
        started.letTimePass(10_000);
        // Focus is not on the notices' empty list (where it fell when the overlay hid, Android's focus highlight drawn over the video).
        assertNotSame(started.activity.findViewById(R.id.notification_container), started.activity.getWindow().getDecorView().findFocus());
        if (!started.navigator.isContentOverlayDisplayed()) {
            // The overlay hid after its timeout: OK shows it again.
            started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        started.letTimePass(500);
        View player = started.navigator.getContentFragment().getView();
        TextView played = player.findViewById(R.id.player_played_time);
        PlaybackControlView bar = player.findViewById(R.id.player_seek_bar);
        long seconds = seconds(played);
        assertTrue(played.getText() + " after 10 s", played.isShown() && seconds >= 8 && seconds <= 12
                && Math.round(bar.getProgress() / 1000.0) == seconds);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        started.letTimePass(2000);
        long position = Components.get(PlaybackDetailsManager.class).getExclusiveDetails().getPosition() / 1000;
        assertTrue(played.getText() + " after RIGHT from " + seconds + ", engine at " + position, seconds(played) > seconds + 30
                && Math.abs(seconds(played) - position) <= 2 && Math.round(bar.getProgress() / 1000.0) == seconds(played));
        // Hidden again, then brought back by OK, the controls hide after the player UI's 5 s.
        started.waitWithClock(() -> !started.navigator.isContentOverlayDisplayed());
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitWithClock(() -> started.navigator.isContentOverlayDisplayed());
        started.letTimePass(6000);
        assertFalse(started.navigator.isContentOverlayDisplayed());
    }

    /** The seconds a player time ("mm:ss" or "h:mm:ss") shows. */
    private static long seconds(TextView time) {
        long seconds = 0;
        for (String part : time.getText().toString().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        return seconds;
    }
}
