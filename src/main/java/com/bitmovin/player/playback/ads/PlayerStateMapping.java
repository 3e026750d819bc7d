/*
 * Static lookup tables keyed by AdLoadState ordinal, for use as switch keys.
 */
package com.bitmovin.player.playback.ads;

public final class PlayerStateMapping {
	public static final int[] $SwitchMap$com$bitmovin$player$playback$ads$AdLoadState = new int[AdLoadState.values().length];
	public static final int[] $SwitchMap$com$bitmovin$player$playback$ads$AdLoadState$;

	static {
		// The first table numbers every state: NOT_LOADED 1, LOADING 2, LOADED 3 and ERROR 4.
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState[AdLoadState.NOT_LOADED.ordinal()] = 1;
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState[AdLoadState.LOADING.ordinal()] = 2;
		AdLoadState loaded = AdLoadState.LOADED;
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState[loaded.ordinal()] = 3;
		AdLoadState error = AdLoadState.ERROR;
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState[error.ordinal()] = 4;
		// The second table covers only LOADED (1) and ERROR (2), so NOT_LOADED and LOADING read 0.
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState$ = new int[AdLoadState.values().length];
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState$[loaded.ordinal()] = 1;
		$SwitchMap$com$bitmovin$player$playback$ads$AdLoadState$[error.ordinal()] = 2;
	}
}
