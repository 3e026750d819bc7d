/*
 * Assigns the alert's six view fields from the inflated layout and sets them back to null on
 * unbind. Five of the views are required. The loading spinner is optional, so a layout chosen by a
 * subclass's getLayoutId may leave it out and the field then stays null.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class AlertDialog_ViewBinding implements Unbinder {
    private AlertDialog target;

    public AlertDialog_ViewBinding(AlertDialog target, View source) {
        this.target = target;

        // If any of these five ids is missing, or holds a view of the wrong type, binding throws.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", FontTextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.dialog_desc, "field 'descriptionView'", TextView.class);
        target.secondaryDescView = Utils.findRequiredViewAsType(source, R.id.dialog_secondary_desc, "field 'secondaryDescView'", TextView.class);
        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.btns_layout, "field 'buttonsLayout'", LinearLayout.class);
        target.errorCodeView = Utils.findRequiredViewAsType(source, R.id.dialog_error_code, "field 'errorCodeView'", FontTextView.class);
        // This field is null when the layout has no loading_spinner, and showLoadingSpinner reads
        // it.
        target.loadingSpinner =  Utils.findOptionalViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AlertDialog target = this.target;
        // The target reference is cleared first, so unbinding twice throws rather than silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.secondaryDescView = null;
        target.buttonsLayout = null;
        target.errorCodeView = null;
        target.loadingSpinner = null;
    }
}
