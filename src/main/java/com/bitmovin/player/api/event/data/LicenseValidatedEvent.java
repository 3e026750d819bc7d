package com.bitmovin.player.api.event.data;

import com.bitmovin.player.model.licensing.LicenseData;

public class LicenseValidatedEvent extends BitmovinPlayerEvent {
    /**
     * Built from the LicenseData of the license that was validated.
     */
    public LicenseValidatedEvent(LicenseData licenseData) {
    }
}
