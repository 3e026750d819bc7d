/*
 * Binds each view field declared in the fragment to its view by id after the base class binding
 * has run; unbind nulls those fields before the base binding clears its own.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.ContentPlayerFragment_ViewBinding;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastPlayerFragment_ViewBinding extends ContentPlayerFragment_ViewBinding {
  private BroadcastPlayerFragment target;

  /**
   * Calling super first binds the inherited player views, so the fragment has all of its views
   * once this constructor returns.
   */
  public BroadcastPlayerFragment_ViewBinding(BroadcastPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the layout lacks the id or
    // the view has another type, so removing one of these ids from the layout breaks binding at
    // once.
    target.programDetailsView = Utils.findRequiredViewAsType(source, R.id.player_program_details, "field 'programDetailsView'", FontTextView.class);
    target.jumpToLive = Utils.findRequiredViewAsType(source, R.id.player_jump_to_live, "field 'jumpToLive'", Button.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.player_record_button, "field 'recordButton'", Button.class);
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.channel_favorite_icon, "field 'favoriteIcon'", AppCompatImageView.class);
    target.logoTextView = Utils.findRequiredViewAsType(source, R.id.player_logo_text, "field 'logoTextView'", TextView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.player_icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    target.epgButton = Utils.findRequiredViewAsType(source, R.id.epg_button, "field 'epgButton'", Button.class);
    target.addRemoveButton = Utils.findRequiredViewAsType(source, R.id.add_remove_to_favorite, "field 'addRemoveButton'", Button.class);
  }

  @Override
  public void unbind() {
    BroadcastPlayerFragment target = this.target;
    // unbind works only once; a second call throws because the first call cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programDetailsView = null;
    target.jumpToLive = null;
    target.recordButton = null;
    target.favoriteIcon = null;
    target.logoTextView = null;
    target.broadcastOrderedIconsContainer = null;
    target.epgButton = null;
    target.addRemoveButton = null;

    // The base binding is released last, after this class's fields, reversing the constructor's
    // order.
    super.unbind();
  }
}
