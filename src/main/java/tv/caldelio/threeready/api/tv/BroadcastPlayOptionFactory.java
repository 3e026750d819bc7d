package tv.caldelio.threeready.api.tv;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;

/**
 * Turns a broadcast's timing and replay flag into the options it can be played with.
 */
public class BroadcastPlayOptionFactory implements Component {
    private static final String TAG = LogTag.makeTag(BroadcastPlayOptionFactory.class);

    /**
     * Get a list of playback options which can be used to play the broadcast.
     *
     * @param broadcast The broadcast for which to get the play options.
     * @return List of playback options sorted in order of preference.
     */
    public List<BroadcastPlayOption> generatePlayOptions(Broadcast broadcast) {
        List<BroadcastPlayOption> playOptions = new ArrayList<>();
        // Live takes precedence, so a running broadcast gets only LIVE. A future broadcast, or a
        // past one that can't be replayed, gets an empty list.
        if (broadcast.isNow()) {
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.LIVE, broadcast));
        } else if (broadcast.isPast() && broadcast.canReplay()) {
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.REPLAY, broadcast));
        }
        return playOptions;
    }
}
