/*
 * Binds the details overview holder's view fields to views found by id in an inflated layout, and
 * sets them back to null on unbind so the holder stops referencing those views. The constructor
 * fills each field once, and unbind may run only once per binding because a second call finds no
 * target and throws.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProvidersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. Unbind sets it to null, which also marks this binding as
   * cleared.
   */
  private FlavoredBaseDetailsOverviewPresenter.ViewHolder target;

  /**
   * Every lookup except the content providers view is required, so a layout lacking any other of
   * these ids makes construction throw. The content providers view is looked up as optional, and
   * its field stays null when the layout has no such id. The quoted string names the field in the
   * failure message.
   */
  public FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding(
      FlavoredBaseDetailsOverviewPresenter.ViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'titleView'", FontTextView.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.details_content_marker, "field 'contentMarker'", ContentMarkerView.class);
    target.contentProvidersView = Utils.findOptionalViewAsType(source, R.id.details_content_providers, "field 'contentProvidersView'", ContentProvidersView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.details_info_row, "field 'infoRow'", FontTextView.class);
    target.ageRatingDescriptorView = Utils.findRequiredViewAsType(source, R.id.details_rating_descriptor, "field 'ageRatingDescriptorView'", FontTextView.class);
    target.ageRatingIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_rating_container, "field 'ageRatingIconsContainer'", BaseOrderedIconsContainer.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.details_image_cover, "field 'coverImage'", ImageView.class);
    target.actionsGridView = Utils.findRequiredViewAsType(source, R.id.details_action_grid, "field 'actionsGridView'", HorizontalGridView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.details_description, "field 'descriptionView'", TextSwitcher.class);
    target.showMoreBtn = Utils.findRequiredViewAsType(source, R.id.details_show_more_btn, "field 'showMoreBtn'", ImageView.class);
    target.coverImageBig = Utils.findRequiredViewAsType(source, R.id.details_image_cover_big, "field 'coverImageBig'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.details_progress_bar, "field 'progressBar'", ProgressIndicatorView.class);
  }

  @Override
  public void unbind() {
    FlavoredBaseDetailsOverviewPresenter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later call.
    this.target = null;

    target.titleView = null;
    target.contentMarker = null;
    target.contentProvidersView = null;
    target.infoRow = null;
    target.ageRatingDescriptorView = null;
    target.ageRatingIconsContainer = null;
    target.coverImage = null;
    target.actionsGridView = null;
    target.descriptionView = null;
    target.showMoreBtn = null;
    target.coverImageBig = null;
    target.progressBar = null;
  }
}
