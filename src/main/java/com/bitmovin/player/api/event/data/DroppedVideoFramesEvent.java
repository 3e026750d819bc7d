package com.bitmovin.player.api.event.data;

public class DroppedVideoFramesEvent extends BitmovinPlayerEvent {
    /**
     * The count for this report is an int, while the running total is a double.
     */
    public DroppedVideoFramesEvent(int droppedVideoFrames, double totalDroppedVideoFrames) {
    }
}
