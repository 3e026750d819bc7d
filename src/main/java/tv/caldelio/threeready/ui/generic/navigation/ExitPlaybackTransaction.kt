/*
 * Stops playback before the app closes, as a transaction whose begin runs the stop and whose
 * commit and rollback both finish the navigator's activity. The playback details manager and
 * navigator are fetched from Components when the transaction is constructed, and the manager may
 * be null.
 */
package tv.caldelio.threeready.ui.generic.navigation

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.player.contract.FailureReason
import tv.caldelio.threeready.player.model.AbstractTransaction
import tv.caldelio.threeready.player.model.PlaybackDetails

class ExitPlaybackTransaction : AbstractTransaction() {
    private val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)
    private val navigator = Components.get(Navigator::class.java)

    /**
     * Returns the value stop gives back, or 0 when no playback details manager is registered; any
     * pending switch to live is cancelled before the stop.
     */
    override fun begin(): Long {
        return if (playbackDetailsManager != null) {
            Log.d(TAG, "Stopping playback prior to exiting application")
            playbackDetailsManager.cancelSwitchToLive(false)
            return playbackDetailsManager.stop()
        } else {
            Log.w(
                TAG,
                "Cannot stop playback prior to exiting application without PlaybackManager"
            )
            0
        }
    }

    override fun commit(details: PlaybackDetails?) {
        navigator.activity?.finish()
    }

    /**
     * A failed stop still reaches commit, so the activity finishes whether or not playback
     * stopped.
     */
    override fun rollback(reason: FailureReason?, details: PlaybackDetails?) {
        Log.e(
            TAG,
            "Failed to stop playback prior to exiting application: reason[$reason]"
        )
        commit(details)
    }

    companion object {
        private val TAG = ExitPlaybackTransaction::class.java.canonicalName
    }
}
