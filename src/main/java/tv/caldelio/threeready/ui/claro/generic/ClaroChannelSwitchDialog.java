/*
 * Builds the channel switch dialog used by the navigator. It absorbs numeric key presses itself
 * and ends the switch early for guest accounts. Any other case falls back to the guide-aware and
 * generic switching above it.
 */
package tv.caldelio.threeready.ui.claro.generic;

import android.view.KeyEvent;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.ui.claro.dialog.ClaroFlavoredChannelSwitchDialog;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;

public class ClaroChannelSwitchDialog extends ClaroFlavoredChannelSwitchDialog {

    /**
     * Resolved once per dialog instance from the component registry and read on every switch
     * attempt.
     */
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * The channel id and number are stored through the shared setChannelArgs helper, so they live
     * where the generic dialog reads them.
     */
    public static ClaroChannelSwitchDialog newInstance(String channelId, String channelNumber) {
        ClaroChannelSwitchDialog dialog = new ClaroChannelSwitchDialog();
        ChannelSwitchDialog.setChannelArgs(dialog, channelId, channelNumber);
        return dialog;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A numeric key is reported as handled without reaching the superclass, so digits stop
        // here. Only non-numeric keys get the generic handling, and the long-press and key-down
        // paths below use the same short-circuit.
        return ChannelSwitchDialog.isNumericalInput(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(KeyEvent event) {
        return ChannelSwitchDialog.isNumericalInput(event) || super.onKeyLongPress(event);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return ChannelSwitchDialog.isNumericalInput(event) || super.onKeyDown(event);
    }

    @Override
    protected void switchToChannel(String channelId) {
        // Guests are not allowed to switch channels.
        if (accountHandler.isGuest()) {
            // The dialog closes and the method returns before the superclass runs, so a guest's
            // entry ends with no channel change.
            dismissDialog();
            return;
        }
        super.switchToChannel(channelId);
    }
}
