/*
 * Binds the views of EpisodeDialogFragment. The constructor looks up each required view in source
 * by id and assigns it, with its type checked, to the matching target field. unbind sets every
 * field back to null and may run only once per binding.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpisodeDialogFragment_ViewBinding implements Unbinder {
  private EpisodeDialogFragment target;

  public EpisodeDialogFragment_ViewBinding(EpisodeDialogFragment target, View source) {
    this.target = target;

    // The field description string is used in the error raised when a required view is missing or
    // has the wrong type.
    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.episode_dialog_provider_logo, "field 'providerLogo'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.episode_dialog_title, "field 'titleView'", FontTextView.class);
    target.actionsGridView = Utils.findRequiredViewAsType(source, R.id.episode_dialog_action_grid, "field 'actionsGridView'", HorizontalGridView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.episode_dialog_description, "field 'descriptionView'", FontTextView.class);
    target.showMoreBtn = Utils.findRequiredViewAsType(source, R.id.episode_dialog_show_more_btn, "field 'showMoreBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    EpisodeDialogFragment target = this.target;
    // A second unbind fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the binding as already released.
    this.target = null;

    target.providerLogo = null;
    target.titleView = null;
    target.actionsGridView = null;
    target.descriptionView = null;
    target.showMoreBtn = null;
  }
}
