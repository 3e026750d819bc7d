package tv.caldelio.threeready.ui.generic.player;

import tv.caldelio.threeready.player.PlaybackDetailsManager;

/**
 *  Defines rules describing player functionality available depending from playing entity.
 */

public class PlayerRules {

    /**
     * Returns true if fast forward/rewind is allowed for the given player type.
     */
    public static boolean isTrickPlayActionAllowedFor(PlaybackDetailsManager.PlayerType playerType){
        // No trick play support for live player.
        switch (playerType){
            // Live playback is the only player type without fast forward or rewind; every other
            // type falls to the default and allows it.
            case LIVE_PLAYER:
                return false;

            default:
                return true;
        }
    }
}
