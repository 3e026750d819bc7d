package tv.caldelio.threeready.ui.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/** My account and parental control through the started app's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AccountPagesJobsTest {

    /** Signs in as the login fragment does, then lets the startup flow run again to home. */
    public static StartedApp signedIn(String user, String password) {
        StartedApp started = StartedApp.toHome();
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        accountHandler.authenticate(user, password).blockingAwait();
        started.navigator.restartStartupFlow();
        started.waitUntil(() -> !accountHandler.isGuest() && started.navigator.getContentFragment() instanceof HomeFragment);
        return started;
    }

    /** Waits as the app runs, its clock moving on so that page animations end. */
    public static void waitFor(StartedApp started, BooleanSupplier condition) {
        try {
            started.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(), e);
        }
    }

    /** The texts of the shown views under the window and its dialogs. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View v : shown(v -> v instanceof TextView)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static List<View> shown(java.util.function.Predicate<View> which) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(AccountPagesJobsTest.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> hits = new ArrayList<>();
        for (View root : new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"))) {
            collect(root, v -> v.isShown() && which.test(v), hits);
        }
        return hits;
    }

    private static void collect(View v, java.util.function.Predicate<View> which, List<View> out) {
        if (which.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), which, out);
            }
        }
    }

    /** The shown view with this text (the last one drawn), or its nearest clickable parent. */
    private static View row(String text) {
        List<View> hits = shown(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertFalse(text + " not in " + texts(), hits.isEmpty());
        View v = hits.get(hits.size() - 1);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Whether a shown view with this text has a size and lies at least partly on screen. */
    public static boolean onScreen(String text) {
        return !shown(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())).isEmpty();
    }

    /** Clicks the shown view with this text, as the remote's OK on it does. */
    public static void click(String text) {
        row(text).performClick();
    }

    /** Whether the focused view shows this text, itself or in its row or card. */
    public static boolean focused(String text) {
        for (View v : shown(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isFocused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Moves the focus down with the remote's arrow until the row with this text has it. */
    static void focus(StartedApp started, String text) {
        for (int i = 0; i < 15 && !focused(text); i++) {
            started.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        waitFor(started, () -> focused(text));
    }

    /** Moves the focus down to the row with this text and presses the remote's OK on it. */
    public static void choose(StartedApp started, String text) {
        focus(started, text);
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Types the PIN into the shown PIN dialog, as the remote's digit keys do. */
    public static void enterPin(String pin) {
        List<View> inputs = shown(v -> v.getId() == R.id.hidden_input);
        assertFalse(inputs.isEmpty());
        for (char digit : pin.toCharArray()) {
            ((TextView) inputs.get(0)).setText(String.valueOf(digit));
        }
    }

    /** The backend's answer on a route for this user, read as another client of it would. */
    static JsonObject backend(String user, String password, String route) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(StartedApp.BACKEND.routes().get("login")).openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        String session = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection get = (HttpURLConnection) new URL(StartedApp.BACKEND.routes().get(route).replaceAll("\\[.*", "")).openConnection();
        get.setRequestProperty("Cookie", session);
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void pinUnblockAsksAgainAfterAWrongPinThenUnblocksWithTheRightOne() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showParentalControlUnblockDialog();
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("9999");
        // The config allows three wrong attempts: the PIN is asked again, not blocked.
        waitFor(started, () -> texts().contains("PIN incorreto"));
        assertFalse(texts().contains("PIN bloqueado"));
        enterPin("1234");
        waitFor(started, () -> texts().stream().anyMatch(t -> t.startsWith("Conteúdo desbloqueado por")));
        assertTrue(Components.get(ParentalControlManager.class).isTemporaryDisableActivated());
    }

    @Test
    public void pinIsBlockedAtTheThirdWrongAttempt() {
        StartedApp started = signedIn("ana", "ana123");
        started.navigator.showParentalControlUnblockDialog();
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("9999");
        waitFor(started, () -> texts().contains("PIN incorreto"));
        enterPin("9998");
        waitFor(started, () -> texts().contains("PIN incorreto") && shown(v -> v.getId() == R.id.hidden_input).size() == 1
                && ((TextView) shown(v -> v.getId() == R.id.hidden_input).get(0)).getText().length() == 0);
        enterPin("9997");
        waitFor(started, () -> texts().contains("PIN bloqueado") && texts().contains("Redefinir PIN"));
        assertFalse(Components.get(ParentalControlManager.class).isTemporaryDisableActivated());
    }

    /**
     * The rows whose own pages are lists (rating, languages, devices, contracts, one-click buy) are
     * left out: with lifecycle-common 2.0.0 on the class path no second list page opens.
     */
    @Test
    public void myAccountPagesChangeTheAccount() throws Exception {
        StartedApp started = signedIn("carla", "carla123");
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        // A remote's arrows take the screen out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        started.navigator.showMyAccountPage();
        waitFor(started, () -> texts().contains("Carla") && texts().contains("Minha lista"));

        // Favourites: the page opens on its first row, whose page shows carla's two titles.
        waitFor(started, () -> focused("Minha lista"));
        waitFor(started, () -> started.activity.findViewById(R.id.collection_grid_view) != null
                && ((RecyclerView) started.activity.findViewById(R.id.collection_grid_view)).getChildCount() == 2
                && started.activity.findViewById(R.id.collection_grid_view).getGlobalVisibleRect(new Rect()));
        // Its cards fit their columns: a card's cover is no wider than the card.
        View card = ((RecyclerView) started.activity.findViewById(R.id.collection_grid_view)).getChildAt(0);
        assertTrue(card.findViewById(R.id.portrait_card_cover).getWidth() <= card.getWidth());
        // Right enters the list onto its first card, left goes back to the menu.
        started.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(started, card::isFocused);
        started.press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(started, () -> focused("Minha lista"));

        // Parental control switched off with the PIN.
        choose(started, "Controle dos pais");
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        waitFor(started, () -> !texts().contains("Digite o PIN"));
        waitFor(started, () -> !parentalControl());

        // PIN change (the change-PIN row's click) and reset (the forgot-PIN row's click).
        started.navigator.showChangeParentalPinDialog();
        waitFor(started, () -> texts().contains("Digite o PIN"));
        enterPin("4321");
        waitFor(started, () -> texts().contains("Alterar PIN") && !texts().contains("Digite o PIN"));
        enterPin("5678");
        waitFor(started, () -> texts().contains("Confirme o novo PIN"));
        enterPin("5678");
        waitFor(started, () -> shown(v -> v.getId() == R.id.hidden_input).isEmpty());
        accountHandler.validatePin("5678", PinType.PARENTAL).blockingAwait();
        started.navigator.showForgotPinDialog();
        waitFor(started, () -> texts().contains("Seu PIN foi redefinido."));
        click("OK");
        accountHandler.validatePin("4321", PinType.PARENTAL).blockingAwait();

        // Logout from its row on the page opened again, confirmed in the dialog.
        started.navigator.showMyAccountPage();
        waitFor(started, () -> texts().contains("Carla") && texts().contains("Áudio e legendas"));
        focus(started, "Sair");
        waitFor(started, () -> onScreen("Sair da conta neste aparelho."));
        started.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(started, () -> texts().contains("Deseja sair da conta?"));
        click("Sair");
        waitFor(started, () -> accountHandler.isGuest() && started.navigator.getContentFragment() instanceof HomeFragment);
    }

    private static boolean parentalControl() {
        try {
            return backend("carla", "carla123", "account").getAsJsonObject("parental_control").get("enabled").getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
