/*
 * Extends IPlaybackCallback with two optional, empty-by-default hooks for live broadcast changes
 * and player data updates.
 */
package tv.caldelio.threeready.player;

import tv.caldelio.threeready.api.tv.model.Broadcast;

public interface IPlaybackDetailsCallback extends IPlaybackCallback {
    default void onLivePlayerDataUpdate(Broadcast prevBroadcast, Broadcast currBroadcast) {
    }

    default void onPlayerDataUpdate() {
    }
}
