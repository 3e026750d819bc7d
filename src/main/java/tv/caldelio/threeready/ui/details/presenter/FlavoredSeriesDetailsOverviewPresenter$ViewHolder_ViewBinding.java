/*
 * Binds the series details holder's subtitle field to the details_subtitle TextSwitcher after the
 * bindings of the flavored base details holder. It nulls the field on unbind, before the base
 * bindings are released.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.TextSwitcher;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
    private FlavoredSeriesDetailsOverviewPresenter.ViewHolder target;

    public FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(FlavoredSeriesDetailsOverviewPresenter.ViewHolder target,
            View source) {
        super(target, source);
        this.target = target;
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.details_subtitle, "field 'subtitle'", TextSwitcher.class);
    }

    @Override
    public void unbind() {
        FlavoredSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of releasing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the subtitle belongs to this binding; super.unbind releases the base holder's
        // fields.
        target.subtitle = null;

        super.unbind();
    }
}
