package tv.caldelio.threeready.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.account.AccountPagesJobsTest;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.home.HomeJobsTest;
import tv.caldelio.threeready.ui.vod.fragment.TrailerPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodPagesJobsTest {

    /** Signs in as the login fragment does, then lets the startup flow run again to home. */
    static StartedApp signedIn(String user, String password) {
        StartedApp started = StartedApp.toHome();
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        accountHandler.authenticate(user, password).blockingAwait();
        started.navigator.restartStartupFlow();
        started.waitUntil(() -> !accountHandler.isGuest() && started.navigator.getContentFragment() instanceof HomeFragment);
        return started;
    }

    /** The texts of the shown views under the window (and dialogs). */
    static List<String> texts(StartedApp started) {
        List<String> out = new ArrayList<>();
        for (View root : roots(started)) {
            collect(root, v -> v instanceof TextView && v.isShown(), found -> out.add(((TextView) found).getText().toString()));
        }
        return out;
    }

    /** Shown with a size on screen: neither empty nor cut away by its parents or its window. */
    static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** Clicks the view with this text on screen (the topmost one) as a user's OK press on it would. */
    static void click(StartedApp started, String text) {
        List<View> hits = new ArrayList<>();
        try {
            // A view just shown gets its size on the next frames.
            started.waitWithClock(() -> {
                hits.clear();
                for (View root : roots(started)) {
                    collect(root, v -> v instanceof TextView && onScreen(v) && text.contentEquals(((TextView) v).getText()), hits::add);
                }
                return !hits.isEmpty();
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not on screen in " + texts(started), e);
        }
        View v = hits.get(hits.size() - 1);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The clickable view holding the text on screen in the shown dialog, or null. */
    static View dialogButton(StartedApp started, String text) {
        return started.navigator.getDialogFragment() == null ? null : VodPurchaseJobsTest.button(started.navigator.getDialogFragment().getView(), text);
    }

    static List<View> roots(StartedApp started) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(VodPagesJobsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    static void collect(View v, java.util.function.Predicate<View> p, java.util.function.Consumer<View> out) {
        if (p.test(v)) {
            out.accept(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }

    /** How many modules the shown menu page has loaded. */
    static int modules(StartedApp started) {
        return started.navigator.getContentFragment() instanceof HomeFragment ? ReflectionHelpers.<ModularPageView>getField(
                started.navigator.getContentFragment(), "modularPageView").getOwnAdapter().size() : 0;
    }

    /** Lets the app run for a while. */
    static void settle(StartedApp started, int ms) {
        long end = System.currentTimeMillis() + ms;
        started.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void movieDetailsPlayTrailerAndMyList() {
        StartedApp started = signedIn("ana", "ana123");
        // By the remote, from Filmes: DOWN through its three rows into the collection of all movies
        // (among them titles that ana's age limit blocks), whose second row starts with it; OK.
        started.navigator.showHome(HomeFragment.SelectedMenu.MOVIES, false);
        started.waitUntil(() -> modules(started) == 4);
        for (int i = 0; i < 3; i++) {
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // The collection comes as the page nears its end; UP leaves it for the row above again.
        started.waitUntil(() -> modules(started) == 5);
        Object aboveTheCollection = HomeJobsTest.focusedItem(started);
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(aboveTheCollection, HomeJobsTest.focusedItem(started));
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("m07", ((VodItem) HomeJobsTest.focusedItem(started)).getId());
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> texts(started).contains("Adicionar à minha lista"));
        assertTrue(texts(started).contains("Pequenos Heróis"));
        // The cast row's title reads light on the dark page.
        started.waitUntil(() -> texts(started).contains("Elenco e equipe"));
        List<View> castTitle = new ArrayList<>();
        roots(started).forEach(root -> collect(root, v -> v instanceof TextView && "Elenco e equipe".contentEquals(((TextView) v).getText()), castTitle::add));
        assertTrue(Color.luminance(((TextView) castTitle.get(0)).getCurrentTextColor()) > 0.5f);

        // Focus starts on the first button (Assistir); RIGHT, RIGHT, OK adds it to the list.
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> texts(started).contains("Remover da minha lista"));
        assertTrue(Components.get(AccountHandler.class).getAllFavourites().blockingFirst().stream().anyMatch(f -> "m07".equals(f.getId())));
        // DOWN reaches a cast card, UP the buttons again.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(HomeJobsTest.focusedItem(started) instanceof Cast);
        started.press(KeyEvent.KEYCODE_DPAD_UP);

        settle(started, 1000);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof TrailerPlayerFragment);
        // Back on the page (opened again as from a stripe), OK on its first button plays it.
        started.navigator.showVodMovieDetails("m07");
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof MovieDetailsFragment && texts(started).contains("Assistir"));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof VodPlayerFragment);
    }

    /** Types the PIN into the shown PIN dialog's input, as the remote's digit keys do. */
    static void enterPin(StartedApp started, String pin) {
        List<View> hits = new ArrayList<>();
        for (View root : roots(started)) {
            collect(root, v -> v.getId() == R.id.hidden_input && v.isShown(), hits::add);
        }
        assertFalse(hits.isEmpty());
        for (char digit : pin.toCharArray()) {
            ((TextView) hits.get(0)).setText(String.valueOf(digit));
        }
    }

    @Test
    public void seriesDetailsListEpisodesAndPlayTheFirst() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showVodSeriesDetails("s02");
        started.waitUntil(() -> texts(started).contains("T1:E4 Festa no Terraço")
                && texts(started).contains("Assistir T1:E1"));
        // An episode card shows its cover, with a size, above its title.
        started.waitWithClock(() -> {
            List<View> titles = new ArrayList<>();
            roots(started).forEach(root -> collect(root, v -> v.getId() == R.id.episode_card_title && v.isShown(), titles::add));
            View cover = titles.isEmpty() ? null : ((View) titles.get(0).getParent()).findViewById(R.id.episode_cover_container);
            return cover != null && cover.getHeight() > 1 && cover.getBottom() <= titles.get(0).getTop();
        });
        // By the remote: DOWN onto the first episode's card, UP to the first button, OK plays it.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(HomeJobsTest.focusedItem(started) instanceof VodItem);
        started.press(KeyEvent.KEYCODE_DPAD_UP);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        started.waitUntil(() -> started.navigator.getContentFragment() instanceof VodPlayerFragment);
    }

    @Test
    public void rentIsRefusedWhileUnpaidAndWatchableOncePaid() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showVodMovieDetails("m05");
        started.waitUntil(() -> texts(started).contains("Alugar por R$ 9,90"));
        click(started, "Alugar por R$ 9,90");
        // The dialog's own button (beside the page's) comes once the user's settings are in.
        View[] rent = new View[1];
        started.waitWithClock(() -> texts(started).contains("Confirmar aluguel") && (rent[0] = dialogButton(started, "Alugar por R$ 9,90")) != null);
        rent[0].performClick();
        // The billing stand-in answers unpaid.
        started.waitUntil(() -> texts(started).contains("Falha no aluguel"));
        // Once paid, the page opened again offers to watch it.
        StartedApp.BACKEND.markPaid("m05");
        started.navigator.showVodMovieDetails("m05");
        started.waitUntil(() -> texts(started).contains("Assistir") && !texts(started).contains("Alugar por R$ 9,90"));
    }

    @Test
    public void myAccountShowsTheUserAndOpensParentalControlWithThePin() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showMyAccountPage();
        started.waitUntil(() -> texts(started).contains("Ana") && texts(started).contains("Alterar PIN"));
        AccountPagesJobsTest.choose(started, "Controle dos pais");
        started.waitUntil(() -> texts(started).contains("Digite o PIN"));
        enterPin(started, "1234");
        started.waitUntil(() -> texts(started).contains("Livre para todos os públicos"));
    }

    @Test
    public void parentalControlUnblockWithThePin() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showParentalControlUnblockDialog();
        started.waitUntil(() -> texts(started).contains("Digite o PIN"));
        enterPin(started, "1234");
        started.waitUntil(() -> texts(started).stream().anyMatch(t -> t.startsWith("Conteúdo desbloqueado por")));
        assertTrue(Components.get(ParentalControlManager.class).isTemporaryDisableActivated());
    }
}
