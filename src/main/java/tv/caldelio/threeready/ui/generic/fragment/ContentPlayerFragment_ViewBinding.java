/*
 * Binds the seven player views declared in ContentPlayerFragment by resource id, after the base
 * class binds its own, and nulls them on unbind. Each lookup is required, so a missing view or a
 * wrong type fails binding with the quoted field name in the error. unbind clears the target
 * first, so a second call throws, then releases the fields before delegating to the base unbind.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.player.view.PlayerButtonContainer;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ContentPlayerFragment_ViewBinding extends BasePlayerFragment_ViewBinding {
  /**
   * Held only until unbind; null marks this binding as released.
   */
  private ContentPlayerFragment target;

  public ContentPlayerFragment_ViewBinding(ContentPlayerFragment target, View source) {
    // Base bindings run first, so inherited views are set before this class's fields.
    super(target, source);

    this.target = target;

    target.startOverButton = Utils.findRequiredViewAsType(source, R.id.player_start_over_button, "field 'startOverButton'", Button.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.player_button_container, "field 'buttonContainer'", PlayerButtonContainer.class);
    target.playerMoreInfoButton = Utils.findRequiredViewAsType(source, R.id.player_more_info_button, "field 'playerMoreInfoButton'", Button.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.player_program_title, "field 'titleView'", FontTextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.player_logo, "field 'logoView'", ImageView.class);
    target.baseOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.player_icons_container, "field 'baseOrderedIconsContainer'", BaseOrderedIconsContainer.class);
    target.playerSubtitlesButton = Utils.findRequiredViewAsType(source, R.id.player_subtitles, "field 'playerSubtitlesButton'", Button.class);
  }

  @Override
  public void unbind() {
    ContentPlayerFragment target = this.target;
    // Guards against a repeated unbind, since the target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startOverButton = null;
    target.buttonContainer = null;
    target.playerMoreInfoButton = null;
    target.titleView = null;
    target.logoView = null;
    target.baseOrderedIconsContainer = null;
    target.playerSubtitlesButton = null;

    // Base unbind runs last, after this class's fields are cleared, reversing the constructor
    // order.
    super.unbind();
  }
}
