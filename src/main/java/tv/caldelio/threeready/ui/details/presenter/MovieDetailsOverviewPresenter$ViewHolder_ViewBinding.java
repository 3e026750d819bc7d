/*
 * Wires the movie details holder's four extra views from the inflated layout and clears them again
 * on unbind, on top of the base holder binding it extends. The base constructor runs first, so the
 * inherited fields are bound before these four; unbind nulls these fields and then hands off to
 * the base unbind.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentProvidersView;

public class MovieDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private MovieDetailsOverviewPresenter.ViewHolder target;

  public MovieDetailsOverviewPresenter$ViewHolder_ViewBinding(
      MovieDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup resolves an id inside source and casts the view to the field's type; the quoted
    // field name only labels the error raised when the view is absent or of another type.
    target.awards = Utils.findRequiredViewAsType(source, R.id.details_awards, "field 'awards'", FontTextView.class);
    target.hoursRent = Utils.findRequiredViewAsType(source, R.id.details_hours_rent, "field 'hoursRent'", FontTextView.class);
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
    target.contentProvidersView = Utils.findRequiredViewAsType(source, R.id.details_content_providers, "field 'contentProvidersView'", ContentProvidersView.class);
  }

  @Override
  public void unbind() {
    MovieDetailsOverviewPresenter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awards = null;
    target.hoursRent = null;
    target.vodOrderedIconsContainer = null;
    target.contentProvidersView = null;

    super.unbind();
  }
}
