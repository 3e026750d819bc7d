/*
 * Looks up the four card-specific views by id in the inflated layout and stores them on the series
 * recording view holder, after the superclass constructor has bound the base card views. unbind()
 * later nulls the same four fields and then hands off to the base unbind, so the holder drops
 * every view reference it was given.
 */
package tv.caldelio.threeready.ui.pvr.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

/**
 * ViewHolder binding for the ViewHolder of the A1 series recording card view.
 */
public class SeriesRecordingA1CardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {
    /**
     * Holder whose fields were filled here; unbind sets it to null so that a second unbind can be
     * detected.
     */
    private SeriesRecordingA1CardPresenter.ViewHolder target;

    public SeriesRecordingA1CardPresenter$ViewHolder_ViewBinding(SeriesRecordingA1CardPresenter.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup casts the view found under the id to the given type; the quoted field name
        // is the text used in the error if the layout lacks that id.
        target.logoGradient = Utils.findRequiredViewAsType(source, R.id.series_card_logo_gradient, "field 'logoGradient'", ImageView.class);
        target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.series_card_provider_logo, "field 'providerLogoView'", ImageView.class);
        target.coverContainer = Utils.findRequiredViewAsType(source, R.id.series_card_container, "field 'coverContainer'", FrameLayout.class);
        target.iconContainer = Utils.findRequiredViewAsType(source, R.id.series_card_icon_container, "field 'iconContainer'", BroadcastOrderedIconsContainer.class);
    }

    @Override
    public void unbind() {
        // Read into a local before clearing the field, so a repeated unbind throws instead of
        // nulling an already released holder.
        SeriesRecordingA1CardPresenter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.logoGradient = null;
        target.providerLogoView = null;
        target.coverContainer = null;
        target.iconContainer = null;

        // The base unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
