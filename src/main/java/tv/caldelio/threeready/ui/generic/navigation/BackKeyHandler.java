package tv.caldelio.threeready.ui.generic.navigation;

import android.app.Activity;
import android.view.KeyEvent;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;

/**
 * Handles the BACK key.
 */
public class BackKeyHandler implements Component {
    private Navigator navigator;

    private AlertDialog exitAppDialog = null;

    /**
     * When on home with no fragments open
     * <p>
     * True - not permitted but no action from the user
     * False - it is permitted
     * Null - the exit dialog is shown or about to be shown
     */
    public Boolean blockBackFromHome(KeyEvent event) {
        // While the exit dialog is showing, the key press does nothing more here and null tells
        // the caller the dialog is up.
        if (exitAppDialog != null) {
            return null;
        } else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A held BACK key, either a long press or more than two repeats, opens the exit dialog
            // instead of the normal check.
            if (event.isLongPress() || event.getRepeatCount() > 2) {
                onLongClick(null);
                return null;
            }
        }

        AccountHandler accountHandler = Components.get(AccountHandler.class);
        // Guests get true, meaning BACK may not leave home; other accounts get false, meaning it
        // may.
        return accountHandler.isGuest();
    }

    public boolean onLongClick(Activity activity) {
        // Only one exit dialog at a time. The dismiss listener clears the field so a later press
        // can open a new one.
        if (exitAppDialog == null) {
            exitAppDialog = getNavigator().exitApplication();
            exitAppDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onDismiss(BaseDialogFragment dialog) {
                    exitAppDialog = null;
                }
            });
        }
        return true;
    }

    /**
     * Release memory resources.
     */
    public void cleanup() {
        exitAppDialog = null;
        navigator = null;
    }

    /**
     * Get Navigation helper class.
     */
    private Navigator getNavigator() {
        // Fetched lazily, so after cleanup() drops the reference the next call fetches it again.
        if (navigator == null) {
            navigator = Components.get(Navigator.class);
        }
        return navigator;
    }

    public boolean goBackFromPlayer() {
        return false;
    }
}
