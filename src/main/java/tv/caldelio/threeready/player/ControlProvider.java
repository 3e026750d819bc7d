package tv.caldelio.threeready.player;

import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatus;

/**
 * Gives access to the controls of each playback domain and to their combined state.
 */
public interface ControlProvider {

    /**
     * @return The control of the domain, or null if there is none.
     */
    PlaybackControl getControl(PlaybackDomain domain);

    /**
     * @return The status of every active control.
     */
    List<PlaybackStatus> getStatus();

    /**
     * @return The details of the active exclusive control, or an empty builder.
     */
    PlaybackDetailsBuilder getExclusiveDetails();

    /**
     * @return The details of every active control, by domain.
     */
    Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails();

    /**
     * @return The state of all the controls together.
     */
    PlaybackEntireState getPlaybackEntireState();
}
