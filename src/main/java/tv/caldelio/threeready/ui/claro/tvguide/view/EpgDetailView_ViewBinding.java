/*
 * Connects each bound field of EpgDetailView to its view in the inflated layout, and disconnects
 * them again on unbind.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgDetailView_ViewBinding implements Unbinder {
  /**
   * Holds the view until unbind; null afterwards, which marks the bindings as cleared.
   */
  private EpgDetailView target;

  public EpgDetailView_ViewBinding(EpgDetailView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted field name is used in that error message.
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", FontTextView.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImageView'", ImageView.class);
    target.iconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'iconsContainer'", BroadcastOrderedIconsContainer.class);
    target.metadata = Utils.findRequiredViewAsType(source, R.id.metadata, "field 'metadata'", FontTextView.class);
    target.longSynopsis = Utils.findRequiredViewAsType(source, R.id.long_synopsis, "field 'longSynopsis'", FontTextView.class);
    target.datePickerHolder = Utils.findRequiredViewAsType(source, R.id.epg_date_picker_holder, "field 'datePickerHolder'", ConstraintLayout.class);
    target.datePickerHint = Utils.findRequiredViewAsType(source, R.id.epg_date_picker_hint, "field 'datePickerHint'", FontTextView.class);
    target.datePickerTitle = Utils.findRequiredViewAsType(source, R.id.epg_date_picker_title, "field 'datePickerTitle'", FontTextView.class);
    target.datePickerIcon = Utils.findRequiredViewAsType(source, R.id.epg_date_picker_icon, "field 'datePickerIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    EpgDetailView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first means a later call fails at the check above.
    this.target = null;

    // Each field is nulled so the view no longer holds its child views after unbind.
    target.channelLogo = null;
    target.channelName = null;
    target.programTitle = null;
    target.backgroundImageView = null;
    target.iconsContainer = null;
    target.metadata = null;
    target.longSynopsis = null;
    target.datePickerHolder = null;
    target.datePickerHint = null;
    target.datePickerTitle = null;
    target.datePickerIcon = null;
  }
}
