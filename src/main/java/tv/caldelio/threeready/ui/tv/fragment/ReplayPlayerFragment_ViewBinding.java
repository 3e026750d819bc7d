/*
 * Butter Knife binding for the replay fragment. The base class binds its views first, and then the
 * required seek bar is looked up in the source view and assigned to the fragment field. unbind
 * clears that field before delegating to the base.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ReplayPlayerPlaybackControlView;

public class ReplayPlayerFragment_ViewBinding extends BroadcastPlayerFragment_ViewBinding {
  private ReplayPlayerFragment target;

  public ReplayPlayerFragment_ViewBinding(ReplayPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.replayPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'replayPlayerSeekBar'", ReplayPlayerPlaybackControlView.class);
  }

  @Override
  public void unbind() {
    ReplayPlayerFragment target = this.target;
    // target is nulled just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayPlayerSeekBar = null;

    super.unbind();
  }
}
