package tv.caldelio.threeready.ui.vod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.caldelio.threeready.ui.vod.VodPagesJobsTest.click;
import static tv.caldelio.threeready.ui.vod.VodPagesJobsTest.enterPin;
import static tv.caldelio.threeready.ui.vod.VodPagesJobsTest.signedIn;
import static tv.caldelio.threeready.ui.vod.VodPagesJobsTest.texts;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodPlayOptionFactory;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.player.PlayerUiJobsTest;
import tv.caldelio.threeready.ui.settings.fragment.PlayerTvTrackDialogFragment;
import tv.caldelio.threeready.ui.vod.fragment.EpisodeBingeWatchingFragment;
import tv.caldelio.threeready.ui.vod.fragment.MovieBingeWatchingFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodPurchaseJobsTest {

    /** Waits for the condition; a failure names the texts on screen. */
    static void await(StartedApp started, BooleanSupplier condition) {
        try {
            started.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("Shown: " + texts(started) + " on " + started.navigator.getContentFragment(), e);
        }
    }

    /** The VOD player plays this title. */
    static boolean playing(String vodId) {
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        return manager.getVodPlayerData() != null && vodId.equals(manager.getVodPlayerData().getId());
    }

    @Test
    public void rentShowsItsPeriodAndOncePaidStartsTheTitle() {
        StartedApp started = signedIn("bruno", "bruno123");
        started.navigator.showVodMovieDetails("m10");
        await(started, () -> texts(started).contains("Alugar por R$ 11,90"));
        click(started, "Alugar por R$ 11,90");
        // The backend rents for 48 hours.
        View[] rent = new View[1];
        await(started, () -> texts(started).contains("Confirmar aluguel") && texts(started).contains("Disponível por 48 horas")
                && (rent[0] = VodPagesJobsTest.dialogButton(started, "Alugar por R$ 11,90")) != null);

        StartedApp.BACKEND.markPaid("m10");
        rent[0].performClick();
        // The confirmed rent starts the title.
        await(started, () -> playing("m10"));
        PlayerUiJobsTest.playedTimeFollowsThePlayback(started);
    }

    @Test
    public void subscribeWithThePurchasePin() {
        StartedApp started = signedIn("ana", "ana123");
        // One-click buy off (as in My account): the purchase PIN confirms.
        Settings.oneClickBuy.put(started.app, false);
        started.navigator.showVodSeriesDetails("s01");
        await(started, () -> texts(started).contains("Assinar por R$ 14,90"));
        click(started, "Assinar por R$ 14,90");
        await(started, () -> texts(started).contains("Assinar por R$ 14,90/mês"));
        click(started, "Assinar por R$ 14,90/mês");
        await(started, () -> texts(started).contains("PIN de compra"));
        StartedApp.BACKEND.markPaid("series");
        enterPin(started, "1234");
        try {
            // The notice, or the first episode that the completed purchase starts (the notice may be gone by then).
            await(started, () -> texts(started).contains("Compra concluída") || playing("s01e101"));
        } finally {
            Settings.oneClickBuy.put(started.app, true);
        }
        // The package is the user's now: the page opened again offers the episodes.
        started.navigator.showVodSeriesDetails("s01");
        await(started, () -> texts(started).contains("Assistir T1:E1"));
    }

    @Test
    public void buyWithThePurchasePinIsRefusedWhileUnpaidAndOwnedOncePaid() {
        StartedApp started = signedIn("ana", "ana123");
        Settings.oneClickBuy.put(started.app, false);
        try {
            started.navigator.showVodMovieDetails("m08");
            buyWithPin(started);
            // The billing stand-in answers unpaid.
            await(started, () -> texts(started).contains("Falha no aluguel"));
            StartedApp.BACKEND.markPaid("buy-m08");
            buyWithPin(started);
            // The confirmed buy starts the title.
            await(started, () -> playing("m08"));
        } finally {
            Settings.oneClickBuy.put(started.app, true);
        }
    }

    /** Buy on the page, then the dialog's own button beside the page's, then the purchase PIN. */
    private static void buyWithPin(StartedApp started) {
        await(started, () -> texts(started).contains("Comprar por R$ 24,90"));
        click(started, "Comprar por R$ 24,90");
        await(started, () -> Collections.frequency(texts(started), "Comprar por R$ 24,90") == 2);
        click(started, "Comprar por R$ 24,90");
        await(started, () -> texts(started).contains("PIN de compra"));
        enterPin(started, "1234");
    }

    @Test
    public void oneClickSubscriptionIsRefusedWhileUnpaid() {
        StartedApp started = signedIn("bruno", "bruno123");
        started.navigator.showVodMovieDetails("m03");
        await(started, () -> texts(started).contains("Assinar por R$ 19,90"));
        click(started, "Assinar por R$ 19,90");
        await(started, () -> texts(started).contains("Assinar por R$ 19,90/mês"));
        // One-click buy (the default) buys at once; the billing stand-in answers unpaid.
        click(started, "Assinar por R$ 19,90/mês");
        await(started, () -> texts(started).contains("Falha no aluguel"));
        started.navigator.showVodMovieDetails("m03");
        await(started, () -> texts(started).contains("Assinar por R$ 19,90"));
    }

    @Test
    public void productsDialogOffersEachProduct() {
        StartedApp started = signedIn("bruno", "bruno123");
        started.navigator.showVodMovieDetails("m09");
        await(started, () -> texts(started).contains("Assinar"));
        click(started, "Assinar");
        // The cards are laid out again (animated) once the package prices are in.
        started.waitWithClock(() -> texts(started).contains("Alugue por R$ 6,90 por 48 horas"));
        click(started, "Alugue por R$ 6,90 por 48 horas");
        await(started, () -> texts(started).contains("Confirmar aluguel"));
    }

    @Test
    public void playingAnotherTitleClosesTheSessionWithABookmark() {
        StartedApp started = signedIn("ana", "ana123");
        playFromItsDetailsPage(started, "m04");
        View[] play = new View[1];
        await(started, () -> playing("m04") && started.navigator.getContentFragment() instanceof VodPlayerFragment);
        // Some seconds of playback (the app counts the play time by the wall clock).
        started.waitWithClock(() -> Components.get(PlaybackDetailsManager.class).getExclusiveDetails().getPosition() > 3000);
        VodPagesJobsTest.settle(started, 1500);
        // Back on the details page the player pauses; another title played stops it and closes its session.
        key(started, KeyEvent.KEYCODE_BACK);
        await(started, () -> started.navigator.getContentFragment() instanceof MovieDetailsFragment);
        started.navigator.showVodMovieDetails("m07");
        await(started, () -> texts(started).contains("Pequenos Heróis")
                && (play[0] = button(started.navigator.getContentFragment().getView(), "Assistir")) != null);
        play[0].performClick();
        // The app broadcasts from its worker threads too: read a copy of the list, not the live one.
        await(started, () -> List.copyOf(shadowOf(started.app).getBroadcastIntents()).stream()
                .anyMatch(i -> "intent.action.ACTION_BOOKMARK_CHANGED".equals(i.getAction())
                        && "m04".equals(i.getStringExtra("intent.extra.EXTRA_BOOKMARK_ITEM_ID"))));
        // The page opened again offers to resume.
        started.navigator.showVodMovieDetails("m04");
        await(started, () -> texts(started).contains("Continuar"));
    }

    @Test
    public void subtitlesButtonOffersTheTracksAndEnglishSwitchesTheAudio() {
        StartedApp started = signedIn("ana", "ana123");
        playFromItsDetailsPage(started, "m04");
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        // The stream has audio in pt and en and subtitles in pt.
        await(started, () -> playing("m04") && started.navigator.getContentFragment() instanceof VodPlayerFragment
                && manager.getExclusiveDetails().getAudioTracks().length == 2);
        // The player overlay's subtitles button, on screen.
        View subtitles = started.navigator.getContentFragment().getView().findViewById(R.id.player_subtitles);
        await(started, () -> VodPagesJobsTest.onScreen(subtitles));
        subtitles.performClick();
        // The dialog is shown 200 ms later, on the looper's clock.
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof PlayerTvTrackDialogFragment
                && texts(started).containsAll(List.of("Áudio", "Inglês", "Legendas", "Desligado")));
        // By the remote: focus starts on the first track (Português), not on the Áudio heading; DOWN to Inglês, OK.
        View focused = started.navigator.getDialogFragment().getView().findFocus();
        assertTrue(focused != null && "Português".equals(((TextView) focused.findViewById(R.id.player_tv_track_list_item_title)).getText().toString()));
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(started, () -> "en".equals(manager.getExclusiveDetails().getCurrentAudioTrack().getLanguage()));
    }

    @Test
    public void playOptionInglesPlaysTheEnglishAudio() {
        StartedApp started = signedIn("ana", "ana123");
        // The dialog home's gallery opens from O Último Verão's Assistir: one option per audio language.
        VodItem vod = Components.get(VodHandler.class).getVodMovie("m01").blockingFirst();
        started.navigator.showPlayOptionsDialog(new VodPlayOptionFactory().generatePlayOptions(vod));
        click(started, "inglês");
        PlaybackDetailsManager manager = Components.get(PlaybackDetailsManager.class);
        await(started, () -> playing("m01") && manager.getExclusiveDetails().getCurrentAudioTrack() != null
                && "en".equals(manager.getExclusiveDetails().getCurrentAudioTrack().getLanguage()));
    }

    @Test
    public void backFromThePlayersInformacoesReturnsToThePlayingTitle() {
        StartedApp started = signedIn("ana", "ana123");
        playFromItsDetailsPage(started, "m04");
        await(started, () -> playing("m04") && started.navigator.getContentFragment() instanceof VodPlayerFragment);
        View info = started.navigator.getContentFragment().getView().findViewById(R.id.player_more_info_button);
        await(started, () -> VodPagesJobsTest.onScreen(info));
        info.performClick();
        await(started, () -> started.navigator.getContentFragment() instanceof MovieDetailsFragment);
        // Some seconds on the page, on the looper's clock (the scheduled switch to live waits on it), then Back.
        long end = System.currentTimeMillis() + 4000;
        started.waitWithClock(() -> System.currentTimeMillis() > end);
        key(started, KeyEvent.KEYCODE_BACK);
        await(started, () -> started.navigator.getContentFragment() instanceof VodPlayerFragment && playing("m04"));
    }

    /** Opens the movie's details page and presses the page's own Assistir (home's gallery under it has one too). */
    private static void playFromItsDetailsPage(StartedApp started, String movieId) {
        started.navigator.showVodMovieDetails(movieId);
        View[] play = new View[1];
        await(started, () -> started.navigator.getContentFragment() instanceof MovieDetailsFragment
                && (play[0] = button(started.navigator.getContentFragment().getView(), "Assistir")) != null);
        play[0].performClick();
    }

    /** The clickable view holding the text on screen under the root, or null. */
    static View button(View root, String text) {
        List<View> hits = new ArrayList<>();
        VodPagesJobsTest.collect(root, v -> v instanceof TextView && VodPagesJobsTest.onScreen(v) && text.contentEquals(((TextView) v).getText()), hits::add);
        View v = hits.isEmpty() ? null : hits.get(0);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    static void key(StartedApp started, int code) {
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        started.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void episodeEndOffersTheNextEpisodeAndStartsIt() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showVodSeriesDetails("s02");
        await(started, () -> texts(started).contains("Assistir T1:E1"));
        click(started, "Assistir T1:E1");
        // Jumped once the player knows the episode's length (a jump before that is clipped to it).
        await(started, () -> playing("s02e101") && Components.get(PlaybackDetailsManager.class).getExclusiveDetails().getDuration() > 0);
        // The binge window is the last 2% of the 25 min episode (30 s): seeked to 25 s before its end, the next one is offered.
        Components.get(PlaybackDetailsManager.class).jump(1475_000);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof EpisodeBingeWatchingFragment);
        assertTrue(texts(started).contains("T1:E2 A Reunião"));
        assertTrue("binge title in from the left edge", started.activity.findViewById(R.id.binge_title).getLeft() > 0);
        click(started, "Próximo episódio");
        await(started, () -> started.navigator.getContentFragment() instanceof VodPlayerFragment && playing("s02e102"));
    }

    @Test
    public void movieEndOffersOtherTitlesNotItself() {
        StartedApp started = signedIn("ana", "ana123");
        playFromItsDetailsPage(started, "m07");
        await(started, () -> playing("m07") && started.navigator.getContentFragment() instanceof VodPlayerFragment
                && Components.get(PlaybackDetailsManager.class).getExclusiveDetails().getDuration() > 0);
        // 25 s before the end of the 85 min movie, "A seguir" offers other movies, never m07 itself.
        Components.get(PlaybackDetailsManager.class).jump(5075_000);
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof MovieBingeWatchingFragment);
        await(started, () -> texts(started).contains("Missão Lunar"));
        assertFalse(texts(started).contains("Pequenos Heróis"));
        assertTrue("binge title in from the left edge", started.activity.findViewById(R.id.binge_title).getLeft() > 0);
    }
}
