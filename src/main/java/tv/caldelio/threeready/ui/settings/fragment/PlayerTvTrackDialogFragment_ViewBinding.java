/*
 * Puts the track dialog's right frame and its LinearLayout content container into the fragment's
 * fields when constructed, and clears both on unbind. The container must be a LinearLayout, or the
 * lookup fails at once.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PlayerTvTrackDialogFragment_ViewBinding implements Unbinder {
  private PlayerTvTrackDialogFragment target;

  public PlayerTvTrackDialogFragment_ViewBinding(PlayerTvTrackDialogFragment target, View source) {
    this.target = target;

    target.rightFrame = Utils.findRequiredView(source, R.id.player_tv_track_right_frame, "field 'rightFrame'");
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.tv_track_content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayerTvTrackDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw instead of clearing the fields
    // again.
    this.target = null;

    target.rightFrame = null;
    target.contentContainer = null;
  }
}
