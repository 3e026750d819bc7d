/*
 * Assigns the metadata holder's view fields from views looked up by id in the inflated layout, and
 * nulls them on unbind. Every lookup is required and checked against the expected class, so a
 * missing id or a view of the wrong type fails at binding time with the field's name in the
 * message. The holder reference stays set from construction until the single permitted unbind.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPlayOptionsMetadataPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null state marks the bindings as cleared.
   */
  private BroadcastPlayOptionsMetadataPresenter.ViewHolder target;

  @UiThread
  public BroadcastPlayOptionsMetadataPresenter$ViewHolder_ViewBinding(
      BroadcastPlayOptionsMetadataPresenter.ViewHolder target, View source) {
    this.target = target;

    // The big and small cover images come from separate ids, and the presenter later loads the
    // same cover into both through one target.
    target.bigCoverImage = Utils.findRequiredViewAsType(source, R.id.options_image_cover_big, "field 'bigCoverImage'", ImageView.class);
    target.smallCoverImage = Utils.findRequiredViewAsType(source, R.id.options_image_cover, "field 'smallCoverImage'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.options_title, "field 'titleView'", FontTextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.options_subtitle, "field 'subtitleView'", FontTextView.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.options_content_marker, "field 'contentMarker'", ContentMarkerView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.options_info_row, "field 'infoRow'", FontTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.options_progress_bar, "field 'progressBar'", ProgressIndicatorView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastPlayOptionsMetadataPresenter.ViewHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException rather than ignoring the repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views so they can no longer be
    // reached through it.
    target.bigCoverImage = null;
    target.smallCoverImage = null;
    target.titleView = null;
    target.subtitleView = null;
    target.contentMarker = null;
    target.infoRow = null;
    target.progressBar = null;
    target.broadcastOrderedIconsContainer = null;
  }
}
