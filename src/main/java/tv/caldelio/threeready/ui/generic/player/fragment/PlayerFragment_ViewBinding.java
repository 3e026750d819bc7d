/*
 * Wires PlayerFragment's view fields to views in the given source view through ButterKnife, and
 * clears them again on unbind. The constructor looks up six views by id. Each is required and
 * checked against its expected type, so a layout that lacks one, or holds a different view class
 * under that id, makes binding fail instead of leaving a null field. unbind may run only once: it
 * drops its target reference first and then nulls every bound field, so the fragment keeps no
 * views afterwards, and a second call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.player.fragment;

import android.media.tv.TvView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.player.view.AppChannelView;
import tv.caldelio.threeready.ui.generic.player.view.JumpIndicatorView;
import tv.caldelio.threeready.ui.generic.player.view.PlayerErrorView;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", TvView.class);
    target.playerErrorView = Utils.findRequiredViewAsType(source, R.id.player_error_view, "field 'playerErrorView'", PlayerErrorView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.player_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    target.jumpIndicatorView = Utils.findRequiredViewAsType(source, R.id.jump_indicator_view, "field 'jumpIndicatorView'", JumpIndicatorView.class);
    target.lockView = Utils.findRequiredViewAsType(source, R.id.player_lock, "field 'lockView'", PlaybackLockView.class);
    target.appChannelView = Utils.findRequiredViewAsType(source, R.id.app_chanel_view, "field 'appChannelView'", AppChannelView.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.playerErrorView = null;
    target.loadingSpinner = null;
    target.jumpIndicatorView = null;
    target.lockView = null;
    target.appChannelView = null;
  }
}
