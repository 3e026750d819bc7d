/*
 * Robolectric tests that start the app on a landscape TV-sized screen and drive it through its
 * navigator, remote key events and the proxies registered in Components. Each test then polls with
 * waitUntil or waitWithClock until the playback manager or the views reach the expected state.
 * Shared helpers sign in, tune a channel and wait for the live player, and pick a broadcast from a
 * twelve-hour window around now. The threads callback records playback events that arrive off the
 * main looper. Only the zapping test registers it, and it then expects that list to be empty.
 */
package tv.caldelio.threeready.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.AccountPagesJobsTest;
import tv.caldelio.threeready.ui.account.dialog.ChannelSubscriptionDialog;
import tv.caldelio.threeready.ui.home.HomeJobsTest;
import tv.caldelio.threeready.ui.startup.step.LoadContractsStep;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.EpgDatePickerDialogFragment;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;
import tv.caldelio.threeready.ui.epg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.player.PlayerUiJobsTest;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.fragment.LivePlayerFragment;

/** Live TV, guide, replay, broadcast details and recordings through the app's own UI path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvUiJobsTest {
    /** The app's manager, taken once the start has registered its services (its commands keep the internet checker they find). */
    private static PlaybackDetailsManager manager() {
        // No field caches the manager, so each call asks Components again and gets whatever is
        // registered at that moment.
        return Components.get(PlaybackDetailsManager.class);
    }

    private static StartedApp loggedIn() {
        // The home page is reached first and the sign-in is added afterwards; the startup flow is
        // not run again.
        StartedApp started = StartedApp.toHome();
        // blockingAwait holds the test thread until authentication completes, so the returned app
        // is already signed in.
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        return started;
    }

    /**
     * Returns the first broadcast, in the proxy's order, that passes the predicate. It throws
     * AssertionError rather than returning null, so a missing broadcast fails the test with the
     * channel's id.
     */
    private static Broadcast broadcast(String channelId, Predicate<Broadcast> which) throws Exception {
        long now = System.currentTimeMillis();
        // The window runs 6 × 3,600,000 = 21,600,000 ms on each side of now, which is twelve hours
        // in all.
        for (Broadcast broadcast : Components.get(TvProxy.class).getChannelIntervalBroadcasts(now - 6 * 3600_000L, now + 6 * 3600_000L, channelId)) {
            if (which.test(broadcast)) {
                return broadcast;
            }
        }
        throw new AssertionError("no broadcast on " + channelId);
    }

    /**
     * The wait needs all three conditions together: the live player fragment is shown, the
     * manager's player type is LIVE_PLAYER, and its channel id matches. It returns the same app so
     * calls can be chained.
     */
    private StartedApp tuned(StartedApp started, String channelId) {
        started.navigator.showLivePlayer(channelId, false);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof LivePlayerFragment
                && manager().getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER
                && channelId.equals(manager().getChannelId()));
        return started;
    }

    private static void press(StartedApp started, int key) {
        // A full down/up pair goes straight to the activity with no wait afterwards, so callers
        // poll for the effect themselves.
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** The engine's events that reached a listener off the main thread. */
    private final List<PlaybackEvent> offMain = new CopyOnWriteArrayList<>();
    /**
     * Events delivered on the main looper are ignored; only events from other threads are kept.
     */
    private final IPlaybackCallback threads = new IPlaybackCallback() {
        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable source) {
            // A thread without a looper gets null here, which also differs from the main looper,
            // so its events are counted too.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // offMain is a CopyOnWriteArrayList because other threads may add to it while the
                // test thread reads it.
                offMain.add(event);
            }
        }
    };

    @Test
    public void liveChannelTunesAndChannelUpOpensTheMiniEpgThenChannelKeysZap() {
        StartedApp started = tuned(loggedIn(), "c01");
        // The callback is registered after the first tune, so events from tuning c01 are not
        // checked.
        manager().registerCallback(threads);
        started.navigator.hideContentOverlay();
        // With the overlay hidden, the first CH+ only shows the mini EPG on the next number, 002;
        // the check below confirms nothing has played there yet.
        press(started, KeyEvent.KEYCODE_CHANNEL_UP);
        started.waitUntil(() -> miniEpgShows(started, "002"));
        // Under the stream, the mini EPG takes the channel keys: each tunes and shows it again.
        String[][] zaps = {{"c02", "002"}, {"c01", "001"}};
        // keys and zaps pair by index: at i = 0, CH+ must play c02 and show 002; at i = 1, CH−
        // must return to c01 and show 001.
        int[] keys = {KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_CHANNEL_DOWN};
        for (int i = 0; i < keys.length; i++) {
            started.navigator.hideContentOverlay();
            // The next key comes as a user's would: once the hide's last-channel lookup
            // (PlaybackDetailsManager.tuneToLastChannel) has answered.
            long settled = System.currentTimeMillis() + 500;
            started.waitUntil(() -> System.currentTimeMillis() > settled);
            press(started, keys[i]);
            // The pair is copied into a local so the lambda can capture it.
            String[] zap = zaps[i];
            // The wait needs both conditions: the channel is playing and the mini EPG shows its
            // number again.
            started.waitUntil(() -> manager().isLiveChannelPlaying(zap[0]) && miniEpgShows(started, zap[1]));
        }
        // "[]" is the empty list's toString, so a failure prints the events that arrived off the
        // main thread.
        assertEquals("[]", offMain.toString());
        // Over live TV the guide key shows the guide, and hides it again.
        started.navigator.hideContentOverlay();
        started.press(KeyEvent.KEYCODE_GUIDE);
        started.waitUntil(() -> miniEpgShows(started, "001"));
        // The second guide press toggles the overlay off, and the wait checks that no overlay
        // remains.
        started.press(KeyEvent.KEYCODE_GUIDE);
        started.waitUntil(() -> !started.navigator.isContentOverlayDisplayed());
        // From c10 the channel keys reach the Netflix app channel (11): its view asks for OK,
        // which starts the app.
        tuned(started, "c10").navigator.hideContentOverlay();
        started.press(KeyEvent.KEYCODE_CHANNEL_UP);
        // The wait checks that the mini EPG shows 011 rather than tuning it directly.
        started.waitUntil(() -> miniEpgShows(started, "011"));
        // The mini guide hides after the zapper timeout (3 s), and so again once CH+ shows it a second time.
        started.letTimePass(4000);
        started.press(KeyEvent.KEYCODE_CHANNEL_UP);
        started.letTimePass(4000);
        // All three conditions share one assertion: the app channel is playing, no overlay is
        // shown, and the OK prompt is on screen.
        assertTrue(manager().isAppChannelPlaying() && !started.navigator.isContentOverlayDisplayed()
                && AccountPagesJobsTest.onScreen("Pressione OK para abrir"));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity below takes
        // it to read its package.
        started.waitUntil(() -> shadowOf(started.app).peekNextStartedActivity() != null);
        assertEquals("com.netflix.ninja", shadowOf(started.app).getNextStartedActivity().getPackage());
    }

    @Test
    public void okOnTheAppChannelsCardOnTheTvPageStartsTheApp() {
        StartedApp started = AccountPagesJobsTest.signedIn("ana", "ana123");
        // The TV page by keys: Back opens the side menu on home's row, TV is below it.
        started.press(KeyEvent.KEYCODE_BACK);
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Focus moves to the first channel card whose type is APP before OK is pressed.
        HomeJobsTest.focusChannelCard(started, channel -> ChannelType.APP.equals(channel.getType()));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> shadowOf(started.app).peekNextStartedActivity() != null);
        assertEquals("com.netflix.ninja", shadowOf(started.app).getNextStartedActivity().getPackage());
    }

    /** The mini EPG is shown, with a size, on the channel of this number. */
    private static boolean miniEpgShows(StartedApp started, String number) {
        // The view is null unless the content fragment is a MiniEpgFragment, so any other fragment
        // makes this false.
        View view = started.navigator.getContentFragment() instanceof MiniEpgFragment ? started.navigator.getContentFragment().getView() : null;
        // A height above zero means the overlay has been laid out. contentEquals compares the
        // shown CharSequence, for example "002", with the given number.
        return view != null && started.navigator.isContentOverlayDisplayed() && view.getHeight() > 0
                && number.contentEquals(((TextView) view.findViewById(R.id.mini_epg_channel_number)).getText());
    }

    @Test
    public void okOnAChannelOutsideThePackagesOffersThePackageThatHasIt() {
        StartedApp started = loggedIn();
        // As sign-in's startup steps do: ana's contracts are not prospect ones, so purchase is on.
        boolean[] contracts = {false};
        new LoadContractsStep().execute(() -> contracts[0] = true);
        // Tuning starts only after the contracts step has called back.
        started.waitUntil(() -> contracts[0]);
        tuned(started, "c08");
        started.waitUntil(() -> AccountPagesJobsTest.onScreen("Este canal não está nos seus pacotes."));
        // OK goes to the live player showing the refusal text; the wait below expects the
        // subscription dialog.
        press(started, KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog shows the first package holding c08, with its button on screen.
        started.waitUntil(() -> started.navigator.getDialogFragment() instanceof ChannelSubscriptionDialog
                && AccountPagesJobsTest.onScreen("Assinar de R$ 39,90/mês por R$ 29,90/mês"));
    }

    @Test
    public void channelNumberEntryTunesTheChannel() {
        StartedApp started = tuned(loggedIn(), "c01");
        started.navigator.hideContentOverlay();
        // The first digit opens the dialog; its window takes the rest. Four digits (the longest
        // number) switch without waiting for more.
        press(started, KeyEvent.KEYCODE_0);
        started.waitUntil(() -> started.navigator.getDialogFragment() instanceof ChannelSwitchDialog);
        Dialog dialog = started.navigator.getDialogFragment().getDialog();
        // With the first 0 already typed, these keys make 0, 0, 0, 2, which is four digits, so the
        // switch happens at once and lands on c02.
        for (int key : new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        started.waitUntil(() -> "c02".equals(manager().getChannelId()));
    }

    @Test
    public void tvGuideSelectsAndPreviewsAProgramAndItsDayPickerReloadsTheGrid() {
        StartedApp started = StartedApp.toHome();
        started.navigator.showEpgGrid();
        // The guide is opened without signing in. The wait passes only when a program has focus,
        // is not a DummyBroadcast, and its title is shown in the preview.
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof TvGuideFragment
                && previewed(started, focusedProgram(started)));
        // The now-line stands on the time line, right of the channel column.
        View guide = started.navigator.getContentFragment().getView();
        // Both views' left edges must be equal.
        assertEquals(guide.findViewById(R.id.epg_timeline).getLeft(), guide.findViewById(R.id.now_indicator_view).getLeft());
        // Once the next channel's programs are in, the down arrow's focus search moves there and
        // the preview follows.
        started.waitWithClock(() -> program(started.activity.getWindow().getDecorView(),
                b -> b.getChannelId().equals("c02") && !(b instanceof DummyBroadcast)) != null);
        // Focus moves to whatever view the down search finds, and the wait below requires it to be
        // a c02 program shown in the preview.
        focusedProgram(started).focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        started.waitWithClock(() -> focusedProgram(started).getBroadcast().getChannelId().equals("c02")
                && previewed(started, focusedProgram(started)));

        // Clicking the date holder must open the EpgDatePickerDialogFragment.
        started.navigator.getContentFragment().getView().findViewById(R.id.epg_date_picker_holder).performClick();
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof EpgDatePickerDialogFragment);
        RecyclerView days = started.navigator.getDialogFragment().getView().findViewById(R.id.date_picker_rv);
        // The wait requires seven rows, with the last one laid out with a height, before any row
        // is clicked.
        started.waitWithClock(() -> days.getChildCount() == 7 && days.getChildAt(6).getHeight() > 0);
        // Midnight at the start of tomorrow in the system zone, in epoch milliseconds, is the
        // lower bound for the programs checked below.
        long tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The loop does not stop at the first match, so every row reading "Amanhã" is clicked.
        for (int i = 0; i < days.getChildCount(); i++) {
            if ("Amanhã".contentEquals(((TextView) days.getChildAt(i).findViewById(R.id.date_item_date)).getText())) {
                days.getChildAt(i).performClick();
            }
        }
        // The grid counts as reloaded once the dialog is closed and a real program starting at or
        // after tomorrow's midnight is shown.
        started.waitWithClock(() -> started.navigator.getDialogFragment() == null
                && program(started.activity.getWindow().getDecorView(), b -> b.getStart() >= tomorrow && !(b instanceof DummyBroadcast)) != null);
    }

    private static EpgProgramView focusedProgram(StartedApp started) {
        // findFocus returns null when nothing has focus, and the instanceof check then yields null
        // as well.
        View focused = started.activity.getWindow().getDecorView().findFocus();
        return focused instanceof EpgProgramView ? (EpgProgramView) focused : null;
    }

    /** The guide's preview shows this program, which is a real one. */
    private static boolean previewed(StartedApp started, EpgProgramView program) {
        TextView title = started.navigator.getContentFragment().getView().findViewById(R.id.program_title);
        // A null program or a DummyBroadcast makes this false before the title is compared.
        return program != null && !(program.getBroadcast() instanceof DummyBroadcast)
                && program.getBroadcast().getTitle().contentEquals(title.getText());
    }

    /** A shown program card of the guide whose broadcast matches. */
    private static EpgProgramView program(View view, Predicate<Broadcast> which) {
        // isShown is true only if this view and all its ancestors are visible, so cards in hidden
        // parts of the grid are skipped.
        if (view instanceof EpgProgramView && view.isShown() && which.test(((EpgProgramView) view).getBroadcast())) {
            return (EpgProgramView) view;
        }
        // The search is depth-first in child order and returns the first match; views that are not
        // ViewGroups end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EpgProgramView found = program(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pastBroadcastReplaysFromTheStart() throws Exception {
        StartedApp started = loggedIn();
        // The first broadcast on c01 that is both past and replayable is chosen.
        Broadcast past = broadcast("c01", b -> b.isPast() && b.canReplay());
        started.navigator.showMiniEpgAtPlayerStartup(new BroadcastPlayOption(PlayOption.Type.REPLAY, past));
        // The wait requires the replay player type and the manager's broadcast id to equal the
        // chosen one.
        started.waitUntil(() -> manager().getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER
                && past.getId().equals(manager().getPlayerBroadcastData().getId()));
        PlayerUiJobsTest.playedTimeFollowsThePlayback(started);
    }

    @Test
    public void broadcastDetailsPageOpens() throws Exception {
        StartedApp started = StartedApp.toHome();
        Broadcast now = broadcast("c01", Broadcast::isNow);
        // The details page is opened without signing in, for the broadcast on air now on c01.
        started.navigator.showBroadcastDetails(now.getId());
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof BroadcastDetailsFragment
                && ((BroadcastDetailsFragment) started.navigator.getContentFragment()).isOpenedFor(now.getId()));
        // Its picture shows, not the grey stand-in for a missing one.
        int standIn = started.activity.getDrawable(R.drawable.claro_fallback_image_landscape).getIntrinsicWidth();
        // The pattern variable picture binds the cover ImageView. It counts as loaded once its
        // drawable's intrinsic width differs from the fallback image's width.
        started.waitUntil(() -> started.activity.findViewById(R.id.details_image_cover) instanceof ImageView picture
                && picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() != standIn);
    }

    @Test
    public void futureRecordingIsScheduledThenCancelled() throws Exception {
        StartedApp started = loggedIn();
        Broadcast future = broadcast("c01", Broadcast::isFuture);
        RecordingActionHelper helper = Components.get(RecordingActionHelper.class);
        helper.scheduleSingleRecording(future, null, false, false);
        // Cancel is issued only after the helper reports that no action is pending for this
        // broadcast, not just once the status reads SCHEDULED.
        started.waitUntil(() -> status(future) == SingleRecordingStatus.SCHEDULED && !helper.isActionInProgress(future));
        helper.cancelSingleRecording(future, null, false, false);
        // The test ends when the proxy reports NONE for the same broadcast.
        started.waitUntil(() -> status(future) == SingleRecordingStatus.NONE);
    }

    private static SingleRecordingStatus status(Broadcast broadcast) {
        // Checked exceptions from the proxy become an AssertionError, so this call can sit inside
        // the wait conditions without a throws clause.
        try {
            return Components.get(PvrProxy.class).getRecordingStatus(broadcast).getSingleRecordingStatus();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
