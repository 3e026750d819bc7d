package tv.caldelio.threeready.player.commands.base;

import android.os.Bundle;

import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * Base for start commands. It carries the extras bundle that subclasses fill and hand to the
 * control.
 */
public abstract class StartCommand extends ExplicitCommand {
	protected Bundle extras;

	protected StartCommand(long id, PlaybackType type, Bundle extras, PlaybackControl control) {
		super(id, type, PlaybackAction.Start, control, PlaybackState.Started);

		this.extras = extras;
	}

	protected StartCommand(long id, PlaybackType type, Bundle extras, PlaybackControl control, PlaybackAction action, PlaybackState targetState) {
		super(id, type, action, control, targetState);

		this.extras = extras;
	}

	@Override
	public PlaybackRelation relate(PlaybackCommand command, boolean asynchronousRelate) {
		// A command never relates to one with its own id.
		if (id == command.getId()) {
			return PlaybackRelation.None;
		}

		// Only during asynchronous relating, and only for the same control, type and a non-null
		// equal playbackId, does this command cancel itself.
		if (asynchronousRelate && command instanceof StartCommand) {
			StartCommand start = (StartCommand) command;
			if (control == start.control &&
				type == start.type) {
				Comparable<String> playbackId = playbackId();
				if (playbackId != null && playbackId.equals(start.playbackId())) {
					// A start command for the same playback is already scheduled,
					// so this one is irrelevant.
					return PlaybackRelation.CancelSelf;
				}
			}
		}

        // Otherwise the base domain and action rules apply. A Start action cancels any other
        // action.
        return super.relate(command, asynchronousRelate);
	}

	@Override
	public CommandValidity validate(PlaybackEntireState state) {
		if (verify(state)) {
			return CommandValidity.Valid;
		}

		// A failed check yields TransitionalStopped rather than Invalid.
		return CommandValidity.TransitionalStopped;
	}

	@Override
	public boolean verify(PlaybackEntireState state) {
		// Start commands are always valid unless
		// an exclusively active state has been entered
		return !state.exclusiveState.active;
	}

	@Override
	public boolean discards(EventResult event) {
		super.discards(event);

		// Only discardable events of this command's own domain are discarded. A null event never
		// is.
		return event != null && event.domain == this.getDomain() && event.event.mDiscardable;
	}

	@Override
	public void decorate(PlaybackDetailsBuilder details) {
		super.decorate(details);
	}

	public Bundle getExtraDetails() {
		return extras;
	}

	@Override
	public void commit() {
		super.commit();

		// commit the state
		control.applyState(targetState);

		// synchronize player with controller by applying playback details
		control.applyDetails(this);
	}

	@Override
	public void rollback(FailureReason reason, Long errorSenderCmd) {
		// A null sender, or a failure sent by another command, stops the player. A failure this
		// command sent itself leaves the player alone.
		if (errorSenderCmd == null || !errorSenderCmd.equals(this.getId())) {
			// Don't stop the player if the failure was sent by this command.
			control.stop(-1L);
		}

		super.rollback(reason, errorSenderCmd);
	}

	public abstract StartCommand cloneCommand(long cmdID);

	public abstract Comparable<String> playbackId(); // Used to check for duplicate start commands

	/**
	 * Integer.MAX_VALUE stands for an unbounded duration.
	 */
	public int getDuration() {
		// by default the duration is equal to infinity
		return Integer.MAX_VALUE;
	}

	public boolean hasFallback() {
		return false;
	}

	public boolean isComplete() {
		return true;
	}
}
