/*
 * Finds the three views that the dialog's fields expect in the inflated layout and assigns them,
 * then sets them back to null on unbind. The target reference is cleared on the first unbind, so
 * only one unbind is allowed per instance.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ActionBarDialog_ViewBinding implements Unbinder {
    private ActionBarDialog target;

    public ActionBarDialog_ViewBinding(ActionBarDialog target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without the id, or with a view of another type,
        // makes binding throw instead of leaving a null field.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", FontTextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.dialog_description, "field 'descriptionView'", TextView.class);
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        ActionBarDialog target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.buttonsContainer = null;
    }
}
