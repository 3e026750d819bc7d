/*
 * Binds a PurchaseOptionScreen's five views from an inflated layout into its fields, and unbind
 * clears them again. Lookups throw if a required id is missing or has the wrong view type, so the
 * layout must contain all five.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PurchaseOptionScreen_ViewBinding implements Unbinder {
    private PurchaseOptionScreen target;

    public PurchaseOptionScreen_ViewBinding(PurchaseOptionScreen target, View source) {
        this.target = target;

        // The ids here are the R counterparts of the R2 ids used in the field annotations.
        target.skipButton = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'skipButton'", FontTextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FontTextView.class);
        target.horizontalGridView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'horizontalGridView'", HorizontalGridView.class);
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.channel_purchase_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PurchaseOptionScreen target = this.target;
        // A second unbind call finds the target already null and throws, because the reference is
        // dropped before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skipButton = null;
        target.title = null;
        target.body = null;
        target.horizontalGridView = null;
        target.loadingSpinner = null;
    }
}
