/*
 * Connects LivePlayerFragment to its layout: the base bindings run first, then the seek bar is
 * set. unbind clears the seek bar and then the base bindings. A binding can be cleared only once.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.LivePlayerPlaybackControlView;

/**
 * View binding of {@link LivePlayerFragment}.
 */
public class LivePlayerFragment_ViewBinding extends BroadcastPlayerFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; null means the bindings are already cleared.
     */
    private LivePlayerFragment target;

    public LivePlayerFragment_ViewBinding(LivePlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails if the layout has no player_seek_bar view of type LivePlayerPlaybackControlView.
        target.livePlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'livePlayerSeekBar'", LivePlayerPlaybackControlView.class);
    }

    @Override
    public void unbind() {
        LivePlayerFragment target = this.target;
        // A second unbind call throws instead of silently clearing again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.livePlayerSeekBar = null;

        super.unbind();
    }
}
