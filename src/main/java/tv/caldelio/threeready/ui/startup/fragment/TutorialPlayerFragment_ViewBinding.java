/*
 * Adds the tutorial player's own views to the base player binding. The constructor first lets the
 * base bind its fields, then finds the played-time text, left-time text and seek bar. unbind
 * clears these three fields, then hands on to the base unbind.
 */
package tv.caldelio.threeready.ui.startup.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment_ViewBinding;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.PlaybackControlView;

public class TutorialPlayerFragment_ViewBinding extends BasePlayerFragment_ViewBinding {
    private TutorialPlayerFragment target;

    public TutorialPlayerFragment_ViewBinding(TutorialPlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mPlayedTimeView = Utils.findRequiredViewAsType(source, R.id.player_played_time, "field 'mPlayedTimeView'", FontTextView.class);
        target.mPlaybackControlView = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'mPlaybackControlView'", PlaybackControlView.class);
        target.mLeftTimeView = Utils.findRequiredViewAsType(source, R.id.player_left_time, "field 'mLeftTimeView'", FontTextView.class);
    }

    @Override
    public void unbind() {
        TutorialPlayerFragment target = this.target;
        // A second unbind() throws rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayedTimeView = null;
        target.mPlaybackControlView = null;
        target.mLeftTimeView = null;

        // Called after this class's fields are nulled, so the base binding clears the fields it
        // set itself.
        super.unbind();
    }
}
