/*
 * Implicit command that releases an inactive control. It runs only once the control is neither
 * active nor already released. Execution confirms its id, and commit moves the control to
 * Released, drops the details and resets it.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

public class ReleaseCommand extends ImplicitCommand {
    public ReleaseCommand(long id) {
        super(id, PlaybackAction.Release, PlaybackState.Released);
    }

    @Override
    public CommandValidity validate(PlaybackEntireState state) {
        // Three outcomes: an inactive, unreleased control is Valid; an active control yields
        // TransitionalStopped; anything else, such as an already Released control, is Invalid.
        if(verify(state)) return CommandValidity.Valid;
        if(control.getCurrentState().active) return CommandValidity.TransitionalStopped;
        return CommandValidity.Invalid;
    }

    @Override
    public boolean verify(PlaybackEntireState state) {
        PlaybackState current = control.getCurrentState();
        // Both conditions are needed, so a second release on a released control fails
        // verification.
        return !current.active && !PlaybackState.Released.equals(current);
    }

    @Override
    protected void executeImplicit() {
        control.confirm(getId());
    }

    @Override
    public void commit() {
        // The order is the base commit, then Released, then null details, then the reset.
        super.commit();
        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

    @Override
    public boolean discards(EventResult that) {
        // The superclass is not consulted here; only same-domain results with a discardable event
        // are dropped.
        return that != null
                && that.domain == getDomain()
                && that.event.mDiscardable;
    }
}
