package tv.caldelio.threeready.player.contract;

/**
 * Valid and Invalid have a null targetState. Each transitional constant names the state it must be
 * verified against.
 */
public enum CommandValidity {
	Valid,      // command is valid, proceed with the transition
	Invalid,    // command is invalid, rollback and throw an exception

	/*
	 Transitional commands are assigned to a state which means the following:
		the current command must be verified before its rollback can be performed
		or before any subsequent command can be processed
	 */
	TransitionalStopped(PlaybackState.Stopped),
	TransitionalInactive(PlaybackState.Inactive),
	TransitionalPlaying(PlaybackState.Started),
	TransitionalFastForwarding(PlaybackState.FastForwarding),
	TransitionalRewinding(PlaybackState.Rewinding);

	public final PlaybackState targetState;

	CommandValidity() {
		this.targetState = null;
	}

	CommandValidity(PlaybackState targetState) {
		this.targetState = targetState;
	}
}
