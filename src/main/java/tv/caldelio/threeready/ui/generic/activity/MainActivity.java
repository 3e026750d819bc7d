/*
 * The app's main screen, built on fields from its superclass: the navigator, translator, internet
 * checker and playback manager. onCreate binds the navigator to this activity and applies the
 * stored language settings. After startup it prepares a non-cancelable no-internet alert whose
 * retry button forces a new internet check. Back presses are routed by fragment back stack depth,
 * and digit keys are always consumed.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Locale;

import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.data.utils.SharedPreferencesUtils;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;

/**
 * Main application screen.
 *
 */
public class MainActivity extends FlavoredMainActivity {

    private AlertDialog internetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the navigator is bound to a fully created activity.
        navigator.init(this);
        initLocale();
    }

    @Override
    public void onStartupFinished() {
        super.onStartupFinished();

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get("ERR_A001_NO_INTERNET"));
        builder.description(translator.get("ERR_NO_INTERNET"));
        builder.errorCode("A001");
        // Cancelable false means this dialog is left only through its button.
        builder.priority(1000);
        builder.cancelable(false);
        builder.addButton(0, translator.get("TRY_AGAIN_BUTTON"));

        internetAlertDialog = builder.build();
        internetAlertDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                // Id 0 matches the only button added above, the retry button.
                if (buttonId == 0) {
                    internetChecker.forceInternetCheck();
                }
            }
        });
    }

    private void initLocale() {

        // Check if language is allowed to be selected.
        LocaleUtils.allowLanguageSelection = SharedPreferencesUtils.getBooleanValue(this, "key_allow_language", LocaleUtils.allowLanguageSelection);
        // Changes the default locale for the process, so later locale-dependent formatting uses
        // the application language.
        Locale.setDefault(new Locale(FlavoredLocaleUtils.getApplicationLanguage()));
    }

    @Override
    protected void handleBack() {
        FragmentManager fragmentManager = getFragmentManager();
        // With one entry, an overlay that is showing is hidden, and otherwise the overlay is
        // shown. With zero entries, home is shown. With three entries, the top one is popped at
        // once, leaving two, and the overlay is shown.
        int stackCount = getFragmentManager().getBackStackEntryCount();
        if (stackCount == 1) {
            if (navigator.isStreamDisplayedOnTop()) {
                navigator.showContentOverlay();
            } else if (navigator.isContentOverlayDisplayed()){
                navigator.hideContentOverlay();
                if (playbackDetailsManager.isLive()) {
                    navigator.showEpgForPlayback();
                }
            } else {
                navigator.showContentOverlay();
            }
        } else if (stackCount == 0) {
            navigator.showHome();
        } else {
            fragmentManager.popBackStackImmediate();
            navigator.showContentOverlay();
        }

        // Drops the alert reference on every back press, whichever branch ran.
        internetAlertDialog = null;
    }

    @Override
    protected boolean shouldKeyDownForceConsumed(int keyCode) {
        if (super.shouldKeyDownForceConsumed(keyCode)) {
            return true;
        }
        // KEYCODE_0 to KEYCODE_9 are consecutive, so this range covers exactly the ten digit keys.
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }

    @Override
    protected boolean shouldKeyUpForceConsumed(int keyCode) {
        if (super.shouldKeyUpForceConsumed(keyCode)) {
            return true;
        }

        // Mirrors the key-down rule, so both the down and up events of a digit key are consumed.
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }
}
