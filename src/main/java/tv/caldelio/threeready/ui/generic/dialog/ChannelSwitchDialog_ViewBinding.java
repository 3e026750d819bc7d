/*
 * Attaches the dialog's channel number text view from the inflated layout to its target field and
 * clears it again on unbind. The target reference is cleared first, so a second unbind throws an
 * IllegalStateException instead of silently running again.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ChannelSwitchDialog_ViewBinding implements Unbinder {
    private ChannelSwitchDialog target;

    public ChannelSwitchDialog_ViewBinding(ChannelSwitchDialog target, View source) {
        this.target = target;

        target.mChannelTextView = Utils.findRequiredViewAsType(source, R.id.number_switch_textview, "field 'mChannelTextView'", FontTextView.class);
    }

    @Override
    public void unbind() {
        ChannelSwitchDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelTextView = null;
    }
}
