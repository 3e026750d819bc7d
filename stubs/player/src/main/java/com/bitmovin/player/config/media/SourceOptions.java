/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

/** Where playback of a source starts: an offset in seconds and what it counts from. */
public class SourceOptions {
    private final Double startOffset;
    private final TimelineReferencePoint startOffsetTimelineReference;

    /** No offset: the source starts where it starts by default. */
    public SourceOptions() {
        this(null, null);
    }

    public SourceOptions(Double startOffset, TimelineReferencePoint startOffsetTimelineReference) {
        this.startOffset = startOffset;
        this.startOffsetTimelineReference = startOffsetTimelineReference;
    }

    public SourceOptions(double startOffset, TimelineReferencePoint startOffsetTimelineReference) {
        this(Double.valueOf(startOffset), startOffsetTimelineReference);
    }

    public Double getStartOffset() {
        return startOffset;
    }

    public TimelineReferencePoint getStartOffsetTimelineReference() {
        return startOffsetTimelineReference;
    }
}
