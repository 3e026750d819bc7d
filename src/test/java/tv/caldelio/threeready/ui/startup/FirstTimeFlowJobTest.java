/*
 * Robolectric tests that run the app's startup flows as a user meets them: the landing screen,
 * guest access, QR and password login, contract choice, logout, the package offer, waking from
 * standby and going offline. Most tests prepare the app with StartedApp.prepare() and launch
 * MainActivity themselves. Others begin at home with StartedApp.toHome() and open the login dialog
 * through the navigator. Progress is read from the Navigator's content and dialog fragments and
 * from StartupFlow's flow type and finished flag, waited for by polling, since each flow runs
 * asynchronously. signInAsAna and clickButton are shared steps, and clickButton is also called
 * from NoticeJobsTest.
 */
package tv.caldelio.threeready.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.claro.startup.fragment.ChannelPurchaseOption;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroContractsScreen;
import tv.caldelio.threeready.ui.claro.startup.fragment.ClaroLandingScreen;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.AccountAlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.ClaroLoginDialog;
import tv.caldelio.threeready.ui.generic.dialog.LinkedQrCodeDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/** The first-time flows (job 2) and signing in and out (job 3), from the start as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeFlowJobTest {

    /**
     * Without a stored session, startup shows the landing screen, and its explore button leads
     * home as a guest.
     */
    @Test
    public void ftiShowsTheLandingScreenAndGuestGoesHome() {
        // The app must be prepared before the activity is built, and the Navigator is fetched only
        // after setup.
        Application app = StartedApp.prepare();
        Robolectric.buildActivity(MainActivity.class).setup();
        Navigator navigator = Components.get(Navigator.class);
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof ClaroLandingScreen);
        ClaroLandingScreen landing = (ClaroLandingScreen) navigator.getContentFragment();
        landing.getView().findViewById(R.id.explore_button).performClick();
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof HomeFragment);
        assertTrue(Components.get(AccountHandler.class).isGuest());
    }

    /**
     * The landing's login button leads to the QR dialog, then the password dialog, and for this
     * user ends on the contracts screen.
     */
    @Test
    public void ftiLoginThroughQrAndPasswordShowsTheContractsToChoose() {
        Application app = StartedApp.prepare();
        Robolectric.buildActivity(MainActivity.class).setup();
        Navigator navigator = Components.get(Navigator.class);
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof ClaroLandingScreen);
        navigator.getContentFragment().getView().findViewById(R.id.login_button).performClick();
        // No stored session: the QR login is offered, with the token's characters in boxes.
        StartedApp.waitUntil(app, () -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog);
        // The token is shown one character per box, so the wait for eight boxes means the whole
        // token has arrived.
        StartedApp.waitWithClock(app, () -> ((ViewGroup) navigator.getDialogFragment().getView().findViewById(R.id.qr_code_layout)).getChildCount() == 8);
        // This button leaves the QR dialog for the password dialog.
        navigator.getDialogFragment().getView().findViewById(R.id.qr_simple_login_button).performClick();
        StartedApp.waitWithClock(app, () -> navigator.getDialogFragment() instanceof ClaroLoginDialog);
        View login = navigator.getDialogFragment().getView();
        ((EditText) login.findViewById(R.id.username)).setText("bruno");
        ((EditText) login.findViewById(R.id.login_password)).setText("bruno123");
        login.findViewById(R.id.login_button).performClick();
        StartedApp.waitWithClock(app, () -> navigator.getContentFragment() instanceof ClaroContractsScreen);
        HorizontalGridView grid = navigator.getContentFragment().getView().findViewById(R.id.contract_list);
        // bruno has two contracts and no default one.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(Components.get(AccountHandler.class).isGuest());
    }

    /**
     * Leaving and re-entering the app while the QR login is open must not trap back navigation
     * inside the login.
     */
    @Test
    public void backFromTheLoginAfterLeavingTheAppGoesToTheLandingScreen() {
        Application app = StartedApp.prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator navigator = Components.get(Navigator.class);
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof ClaroLandingScreen);
        BaseFragment landing = navigator.getContentFragment();
        landing.getView().findViewById(R.id.login_button).performClick();
        StartedApp.waitUntil(app, () -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog);
        // Pausing and stopping, then restarting and resuming, is how the activity lives through
        // leaving the app and coming back.
        controller.pause().stop();
        controller.restart().resume();
        StartedApp.waitWithClock(app, () -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog);
        navigator.getDialogFragment().getView().findViewById(R.id.navigation_back_icon).performClick();
        // Back runs the step before the login again: a new landing screen, not the login again.
        StartedApp.waitWithClock(app, () -> navigator.getDialogFragment() == null
                && navigator.getContentFragment() instanceof ClaroLandingScreen && navigator.getContentFragment() != landing);
    }

    /**
     * A QR login from home keeps polling the backend, and it completes only once the shown token
     * is linked to an account.
     */
    @Test
    public void qrLoginPollsUntilTheCodeIsLinked() throws Exception {
        StartedApp started = StartedApp.toHome();
        Navigator navigator = started.navigator;
        // The first-time login flow's start method is handed to the dialog as its callback.
        navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
        StartedApp.waitWithClock(started.app, () -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog
                && ((ViewGroup) navigator.getDialogFragment().getView().findViewById(R.id.qr_code_layout)).getChildCount() == 8);
        ViewGroup boxes = navigator.getDialogFragment().getView().findViewById(R.id.qr_code_layout);
        // The QR code holds the config's login link itself.
        assertEquals(StartedApp.BACKEND.routes().get("login_qr"), qrText(navigator.getDialogFragment().getView().findViewById(R.id.qr_image)));
        // Concatenating the box texts in order rebuilds the eight-character token the backend
        // issued.
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            token.append(((TextView) boxes.getChildAt(i)).getText());
        }
        // Two polls (the config's 5 s) of a code no one has linked yet: the dialog stays.
        long end = SystemClock.uptimeMillis() + 11000;
        StartedApp.waitWithClock(started.app, () -> SystemClock.uptimeMillis() > end);
        assertTrue(navigator.getDialogFragment() instanceof LinkedQrCodeDialog);
        // Linking on the test backend is what the next poll sees, which completes the sign-in.
        StartedApp.BACKEND.linkToken(token.toString(), "ana");
        StartedApp.waitWithClock(started.app, () -> !Components.get(AccountHandler.class).isGuest()
                && navigator.getDialogFragment() == null && navigator.getContentFragment() instanceof HomeFragment);
    }

    /** The text a phone reads from the QR code the image shows. */
    private static String qrText(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable, or this cast throws and the test fails.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One ARGB int per pixel, with a row stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing turns the pixels into luminance, binarises them and decodes the QR code. It throws
        // if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Clicks the dialog's button at the given place, as the remote's OK on it does. */
    static void clickButton(BaseDialogFragment dialog, int index) {
        ((ViewGroup) dialog.getView().findViewById(R.id.btns_layout)).getChildAt(index).performClick();
    }

    /** A guest choosing a channel is asked to sign in, as the channel card does, and signs in as ana. */
    private static void signInAsAna(StartedApp started) {
        // Returns as soon as the login button is clicked; each caller waits for the flow it
        // expects to follow.
        Navigator navigator = started.navigator;
        navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
        StartedApp.waitWithClock(started.app, () -> navigator.getDialogFragment() instanceof LinkedQrCodeDialog);
        // Skips the QR code and opens the username and password dialog.
        navigator.getDialogFragment().getView().findViewById(R.id.qr_simple_login_button).performClick();
        StartedApp.waitWithClock(started.app, () -> navigator.getDialogFragment() instanceof ClaroLoginDialog);
        View login = navigator.getDialogFragment().getView();
        ((EditText) login.findViewById(R.id.username)).setText("ana");
        ((EditText) login.findViewById(R.id.login_password)).setText("ana123");
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * A guest signs in by password, logs out from the account page, then signs in again, and each
     * step ends on home.
     */
    @Test
    public void guestSignsInWithPasswordThenLogsOut() {
        StartedApp started = StartedApp.toHome();
        Navigator navigator = started.navigator;
        signInAsAna(started);
        AccountHandler accountHandler = Components.get(AccountHandler.class);
        StartupFlow startupFlow = Components.get(StartupFlow.class);
        // FirstTimeLogin is the flow type a sign-in from home runs.
        StartedApp.waitWithClock(started.app, () -> startupFlow.getFlowType() == FlowType.FirstTimeLogin && startupFlow.isStartupFinished()
                && navigator.getContentFragment() instanceof HomeFragment);
        assertFalse(accountHandler.isGuest());

        navigator.showMyAccountPage();
        StartedApp.waitWithClock(started.app, () -> navigator.getContentFragment() instanceof MyAccountFragment);
        // Reflection calls the page's private logout dialog method, since no button is pressed
        // here.
        ReflectionHelpers.callInstanceMethod(navigator.getContentFragment(), "showLogOutDialog");
        StartedApp.waitWithClock(started.app, () -> navigator.getDialogFragment() instanceof AccountAlertDialog);
        // Index 0 is the confirming button that starts the logout flow.
        clickButton(navigator.getDialogFragment(), 0);
        // The logout flow runs and ends on home.
        StartedApp.waitWithClock(started.app, () -> startupFlow.getFlowType() == FlowType.Logout && startupFlow.isStartupFinished()
                && navigator.getDialogFragment() == null && navigator.getContentFragment() instanceof HomeFragment);
        assertTrue(accountHandler.isGuest());
        // Signing in again reaches home, with its first row shown with a size.
        signInAsAna(started);
        StartedApp.waitWithClock(started.app, () -> startupFlow.getFlowType() == FlowType.FirstTimeLogin && startupFlow.isStartupFinished()
                && navigator.getContentFragment() instanceof HomeFragment && rowShown(navigator));
        assertFalse(accountHandler.isGuest());
    }

    /**
     * The first child of the home page's modular view counts as shown when it is visible, has a
     * non-zero width and height, and is partly on screen.
     */
    private static boolean rowShown(Navigator navigator) {
        ViewGroup rows = ReflectionHelpers.getField(navigator.getContentFragment(), "modularPageView");
        View row = rows.getChildAt(0);
        return row != null && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect());
    }

    /**
     * After sign-in, a channel stored as a guest's pick that lies outside the user's packages
     * leads to a page offering the one package that holds it.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    public void channelOutsideThePackagesOffersThePackagesHoldingItAfterSignIn() {
        StartedApp started = StartedApp.toHome();
        Navigator navigator = started.navigator;
        // A box where someone signed in before: a guest picks a channel outside ana's packages.
        SystemUtils.completeFtl(started.app);
        Components.get(BucketManager.class).addItemToBucket("KEY_SUBSCRIPTION_CHANNEL_ID", "c04");
        signInAsAna(started);
        // Exactly one stripe means only one package holds channel c04.
        StartedApp.waitWithClock(started.app, () -> navigator.getContentFragment() instanceof ChannelPurchaseOption
                && ((ViewGroup) navigator.getContentFragment().getView().findViewById(R.id.stripe_presenter_view)).getChildCount() == 1);
        View page = navigator.getContentFragment().getView();
        assertEquals("TV Premium", ((TextView) page.findViewById(R.id.subscription_title)).getText().toString());
        // The old price is struck to its last digit.
        Spanned info = (Spanned) ((TextView) page.findViewById(R.id.subscription_info)).getText();
        // The text runs from the start up to where the first strikethrough span ends. The
        // assertion proves the struck part ends on the old price's last digit.
        assertEquals("Assinar de R$ 39,90", info.subSequence(0, info.getSpanEnd(info.getSpans(0, info.length(), StrikethroughSpan.class)[0])).toString());
        // Skip, the way on, is on screen below the packages.
        View skip = page.findViewById(R.id.finish_button);
        Rect onScreen = new Rect();
        // A visible height equal to the view's full height means the skip button is not clipped by
        // the screen.
        assertTrue(skip.getGlobalVisibleRect(onScreen) && onScreen.height() == skip.getHeight());
        skip.performClick();
        StartupFlow startupFlow = Components.get(StartupFlow.class);
        StartedApp.waitWithClock(started.app, () -> startupFlow.isStartupFinished() && navigator.getContentFragment() instanceof HomeFragment);
    }

    /**
     * Screen off and then on around a stop and restart switches the startup to the standby flow,
     * which ends on home.
     */
    @Test
    public void wakingFromStandbyRunsTheStandbyFlowBackToHome() {
        Application app = StartedApp.prepare();
        // Marking the FTI complete before launch lets startup reach home instead of the landing
        // screen.
        SystemUtils.completeFti(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator navigator = Components.get(Navigator.class);
        StartupFlow startupFlow = Components.get(StartupFlow.class);
        StartedApp.waitWithClock(app, () -> startupFlow.isStartupFinished() && navigator.getContentFragment() instanceof HomeFragment);
        // Idling the main looper after each broadcast delivers it before the activity's lifecycle
        // changes.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        // Checked right after resuming, before the flow has had time to finish.
        assertEquals(FlowType.StandBy, startupFlow.getFlowType());
        StartedApp.waitWithClock(app, () -> startupFlow.isStartupFinished() && navigator.getContentFragment() instanceof HomeFragment);
    }

    /**
     * The "not on managed network" error offers a choice, and choosing offline ends the startup
     * with nothing shown.
     */
    @Test
    public void offlineChosenOffTheManagedNetworkEndsTheStartup() {
        Application app = StartedApp.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator navigator = Components.get(Navigator.class);
        StartupFlow startupFlow = Components.get(StartupFlow.class);
        StartedApp.waitUntil(app, () -> navigator.getContentFragment() instanceof ClaroLandingScreen);
        // Straight to this activity, as its error subscription hands it on (Log's broadcast would also
        // reach the activities of earlier tests, whose finished startup restarts the process).
        activity.onError(new Error.Builder(ErrorType.NOT_ON_MANAGED_NETWORK).build());
        StartedApp.waitWithClock(app, () -> navigator.getDialogFragment() instanceof AlertDialog);
        // Index 1 is the button that chooses offline.
        clickButton(navigator.getDialogFragment(), 1);
        StartedApp.waitWithClock(app, () -> startupFlow.getFlowType() == FlowType.Offline && startupFlow.isStartupFinished());
        // The offline flow has no steps: the startup ends on an empty screen.
        assertNull(navigator.getContentFragment());
        assertNull(navigator.getDialogFragment());
    }
}
