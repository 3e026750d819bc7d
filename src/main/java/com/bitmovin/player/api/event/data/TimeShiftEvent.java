package com.bitmovin.player.api.event.data;

public class TimeShiftEvent extends BitmovinPlayerEvent {
    private double target;

    /**
     * Only the target is stored, and getTarget returns it.
     */
    public TimeShiftEvent(double from, double target) {
        this.target = target;
    }

    public double getTarget() {
        return target;
    }
}
