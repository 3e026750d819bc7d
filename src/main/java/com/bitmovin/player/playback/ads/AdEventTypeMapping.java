/*
 * Fills lookup tables in a static initializer that number enum constants by their ordinal, for use
 * as switch keys. The public table is indexed by AdLoadState ordinal and holds the values 1 to 4.
 */
package com.bitmovin.player.playback.ads;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public final class AdEventTypeMapping {
	public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;

	static {
		// The array has one slot per IMA ad event type and numbers sixteen of them 1 through 16 by
		// ordinal. Any event type not listed keeps 0.
		int[] adEventTypes = new int[AdEvent.AdEventType.values().length];
		adEventTypes[AdEvent.AdEventType.LOADED.ordinal()] = 1;
		adEventTypes[AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED.ordinal()] = 2;
		adEventTypes[AdEvent.AdEventType.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
		adEventTypes[AdEvent.AdEventType.AD_BREAK_READY.ordinal()] = 4;
		adEventTypes[AdEvent.AdEventType.AD_BREAK_FETCH_ERROR.ordinal()] = 5;
		adEventTypes[AdEvent.AdEventType.STARTED.ordinal()] = 6;
		adEventTypes[AdEvent.AdEventType.COMPLETED.ordinal()] = 7;
		adEventTypes[AdEvent.AdEventType.SKIPPED.ordinal()] = 8;
		adEventTypes[AdEvent.AdEventType.CLICKED.ordinal()] = 9;
		adEventTypes[AdEvent.AdEventType.TAPPED.ordinal()] = 10;
		adEventTypes[AdEvent.AdEventType.RESUMED.ordinal()] = 11;
		adEventTypes[AdEvent.AdEventType.PAUSED.ordinal()] = 12;
		adEventTypes[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 13;
		adEventTypes[AdEvent.AdEventType.MIDPOINT.ordinal()] = 14;
		adEventTypes[AdEvent.AdEventType.FIRST_QUARTILE.ordinal()] = 15;
		adEventTypes[AdEvent.AdEventType.THIRD_QUARTILE.ordinal()] = 16;
		// Indexed by AdLoadState ordinal: LOADED maps to 1, NOT_LOADED to 2, LOADING to 3 and
		// ERROR to 4, so every state has a nonzero entry.
		$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = new int[AdLoadState.values().length];
		$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType[AdLoadState.LOADED.ordinal()] = 1;
		$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType[AdLoadState.NOT_LOADED.ordinal()] = 2;
		$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType[AdLoadState.LOADING.ordinal()] = 3;
		$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType[AdLoadState.ERROR.ordinal()] = 4;
	}
}
