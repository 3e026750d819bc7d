/*
 * Restarts the current stream by jumping its position back to 0. As an ImplicitCommand it carries
 * the StartOver action and the Started state. verify accepts it only while the control's current
 * state is active. executeImplicit then jumps using the command's id.
 */
package tv.caldelio.threeready.player.commands.base

import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.player.contract.PlaybackAction
import tv.caldelio.threeready.player.contract.PlaybackState
import tv.caldelio.threeready.player.model.PlaybackEntireState

/**
 * Special jump command which jumps back to the 0 starting point of the current stream.
 */
class StartOverCommand(id: Long)
    : ImplicitCommand(id, PlaybackAction.StartOver, PlaybackState.Started) {

    /**
     * The passed state is ignored; only the live control state decides.
     */
    override fun verify(ds: PlaybackEntireState) =
        control.getCurrentState().active

    override fun executeImplicit() =
        control.jump(id, 0L)

    override fun equals(other: Any?): Boolean {
        return super.equals(other) && other is StartOverCommand
    }

    companion object {
        private val TAG = LogTag.makeTag(StartOverCommand::class.java)
    }
}
