/*
 * Binds the two views the series recording header adds, the provider logo and the broadcast icon
 * container, after the parent binding has bound the shared views.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

/**
 * View binding for {@link SeriesRecordingDetailsOverviewPresenter.ViewHolder}.
 */
public class SeriesRecordingDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
    private SeriesRecordingDetailsOverviewPresenter.ViewHolder target;

    public SeriesRecordingDetailsOverviewPresenter$ViewHolder_ViewBinding(SeriesRecordingDetailsOverviewPresenter.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups are required, so a layout lacking either id fails at bind time and names
        // the missing field in the error.
        target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
        target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    }

    @Override
    public void unbind() {
        SeriesRecordingDetailsOverviewPresenter.ViewHolder target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.providerLogo = null;
        target.broadcastOrderedIconsContainer = null;

        // The subclass fields are nulled before the parent clears its own bindings, which reverses
        // the order used when binding.
        super.unbind();
    }
}
