package com.bitmovin.player.api.event.data;

public class SeekEvent extends BitmovinPlayerEvent {
    private double seekTarget;

    /**
     * Only the target position is stored, and getSeekTarget returns it.
     */
    public SeekEvent(double from, double to) {
        this.seekTarget = to;
    }

    public double getSeekTarget() {
        return seekTarget;
    }
}
