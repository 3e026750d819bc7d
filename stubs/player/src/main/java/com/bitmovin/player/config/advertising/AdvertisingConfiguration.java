/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.advertising;

import java.util.Arrays;
import java.util.List;

/** The ad breaks to schedule and the hook run before the ad SDK is set up. */
public class AdvertisingConfiguration {
    private final List<AdItem> schedule;
    private BeforeInitializationCallback beforeInitialization;

    public AdvertisingConfiguration(AdItem... schedule) {
        this.schedule = Arrays.asList(schedule);
    }

    public BeforeInitializationCallback getBeforeInitialization() {
        return beforeInitialization;
    }
}
