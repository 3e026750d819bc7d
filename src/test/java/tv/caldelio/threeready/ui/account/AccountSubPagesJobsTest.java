/*
 * Drives one signed-in session as carla through each my-account sub-page by remote keys, and
 * checks every change where it lands. Most changes are read back from the backend through a
 * separate login, by account() and backend(); one-click buy is read from the app's local settings.
 * The shared helpers of AccountPagesJobsTest find views by their shown text, move focus with DPAD
 * presses and wait while the looper's clock advances. Order matters: the PIN is changed to 5678
 * and reset to 4321 before the later dialogs that enter 4321. myAccount() reopens the page to
 * bring focus back to the menu before most sections.
 */
package tv.caldelio.threeready.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.backend;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.choose;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.click;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.enterPin;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.focus;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.focused;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.onScreen;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.shown;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.signedIn;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.texts;
import static tv.caldelio.threeready.ui.account.AccountPagesJobsTest.waitFor;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.R;

/**
 * My account's sub-pages (job 14) through their own rows. Needs androidx.lifecycle:lifecycle-common
 * 2.1.0 on the class path: with 2.0.0, LiveData.observeForever fails (LifecycleEventObserver) once
 * a second page registers the list presenter's observer, so no sub-page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AccountSubPagesJobsTest {

    /** Opens my account as the side menu does, its first row focused. */
    private static void myAccount(StartedApp started) {
        started.navigator.showMyAccountPage();
        waitFor(started, () -> texts().contains("Carla") && texts().contains("Minha lista"));
    }

    /** Moves the focus down the menu to the row, whose page shows, and enters it with the right arrow. */
    private static void enter(StartedApp started, String row, String shownOnItsPage) {
        // focus() presses DOWN at most 15 times until the row is focused; the row's own page text
        // is then awaited on screen before RIGHT moves into it.
        focus(started, row);
        waitFor(started, () -> onScreen(shownOnItsPage));
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The sub-page counts as entered once the first shown text, in the order shown() walks the
        // window's view tree, is the row's own name.
        waitFor(started, () -> row.equals(texts().get(0)));
    }

    /**
     * Reads one field of carla's account data on the backend from a path of two dot-separated
     * keys; "languages.audio" gives data.languages.audio as a string, and keys past the second are
     * ignored. Checked exceptions become AssertionError so the call can sit inside a
     * BooleanSupplier passed to waitFor.
     */
    private static String account(String path) {
        try {
            String[] keys = path.split("\\.");
            return backend("carla", "carla123", "account").getAsJsonObject(keys[0]).get(keys[1]).getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myAccountSubPagesChangeTheAccount() throws Exception {
        StartedApp started = signedIn("carla", "carla123");
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        // Out of touch mode, views can take focus from keys, which focus() and focused() rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        myAccount(started);

        // Favourites: the page opens on its first row, whose page shows carla's two titles.
        waitFor(started, () -> focused("Minha lista"));
        waitFor(started, () -> started.activity.findViewById(R.id.collection_grid_view) != null
                && ((RecyclerView) started.activity.findViewById(R.id.collection_grid_view)).getChildCount() == 2
                && started.activity.findViewById(R.id.collection_grid_view).getGlobalVisibleRect(new Rect()));

        // Parental rating from 14 to 18 years, with the PIN.
        enter(started, "Controle dos pais", "Não recomendado para menores de 18 anos");
        choose(started, "Não recomendado para menores de 18 anos");
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        // The backend field is compared as text, so the enum's save value is turned into a string
        // before matching.
        waitFor(started, () -> String.valueOf(ParentalRating.Rated18.getSaveValue()).equals(account("parental_control.age_restriction")));
        // Left goes back to the menu, onto the row the page was entered from.
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(started, () -> focused("Controle dos pais"));

        // PIN change and reset from their page.
        enter(started, "Alterar PIN", "Esqueci o PIN");
        choose(started, "Alterar PIN");
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        // The current-PIN prompt going away means 4321 was accepted and the dialog now asks for
        // the new PIN.
        waitFor(started, () -> texts().contains("Digite o PIN atual.") == false);
        enterPin("5678");
        waitFor(started, () -> texts().contains("Confirme o novo PIN"));
        enterPin("5678");
        // No hidden PIN input shown means the dialog closed. validatePin's blockingAwait then
        // fails the test by throwing if the backend rejects 5678.
        waitFor(started, () -> shown(v -> v.getId() == R.id.hidden_input).isEmpty());
        accountHandler.validatePin("5678", PinType.PARENTAL).blockingAwait();
        choose(started, "Esqueci o PIN");
        waitFor(started, () -> texts().contains("Seu PIN foi redefinido."));
        click("OK");
        // The reset puts the PIN back to 4321, which the contract and one-click steps below enter.
        accountHandler.validatePin("4321", PinType.PARENTAL).blockingAwait();

        // Audio and subtitle language.
        myAccount(started);
        enter(started, "Áudio e legendas", "Idioma das legendas");
        choose(started, "English");
        waitFor(started, () -> "en".equals(account("languages.audio")));
        // After the audio choice, the audio list's English row keeps focus, so choose() alone
        // would find English already focused and press no arrow. This DOWN moves into the subtitle
        // list first.
        started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        choose(started, "English");
        waitFor(started, () -> "en".equals(account("languages.subtitle")));

        // Devices: the tablet renamed, then removed.
        myAccount(started);
        enter(started, "Meus aparelhos", "iPad - Tablet da Carla");
        waitFor(started, () -> focused("iPad - Tablet da Carla") && onScreen("Renomear") && onScreen("Remover"));
        // Right enters the device's page onto its first button.
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(started, () -> focused("Remover"));
        // The device's page takes focus on Remover first; this second RIGHT reaches Renomear, so
        // choose() finds it focused and only presses OK.
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        choose(started, "Renomear");
        waitFor(started, () -> !shown(v -> v instanceof EditText).isEmpty());
        ((EditText) shown(v -> v instanceof EditText).get(0)).setText("Tablet novo");
        click("Sim");
        waitFor(started, () -> texts().contains("iPad - Tablet novo"));
        // The renamed tablet is expected as the first entry of the backend's device list.
        assertEquals("Tablet novo", backend("carla", "carla123", "devices").getAsJsonArray("devices").get(0).getAsJsonObject().get("alias").getAsString());
        // click() takes the last drawn view with this text and climbs to its nearest clickable
        // parent; a confirmation dialog follows.
        click("Remover");
        waitFor(started, () -> texts().contains("Remover aparelho"));
        click("Sim");
        waitFor(started, () -> !texts().contains("iPad - Tablet novo"));
        // The removed tablet's id must appear nowhere in the devices answer.
        assertFalse(backend("carla", "carla123", "devices").toString().contains("dev-carla-tablet"));

        // Contracts: the other one chosen as default, with the PIN.
        myAccount(started);
        enter(started, "Meus contratos", "Plano Quarto");
        choose(started, "Plano Quarto");
        waitFor(started, () -> texts().contains("Usar Plano Quarto neste aparelho?"));
        click("Sim");
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        waitFor(started, () -> !texts().contains("Usar Plano Quarto neste aparelho?"));
        // The contract chosen on screen must now be the backend's default contract id.
        assertEquals("k3002", backend("carla", "carla123", "contracts").get("default_contract_id").getAsString());

        // One-click buy switched off, with the PIN.
        myAccount(started);
        enter(started, "Compra com um clique", "Desativar");
        choose(started, "Desativar");
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        // The setting is read with true as its default when nothing is stored, so the wait ends
        // only once false has been saved.
        waitFor(started, () -> !Settings.oneClickBuy.get(started.app, true));
    }
}
