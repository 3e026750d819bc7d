/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

import java.util.ArrayList;
import java.util.List;

/** The source items to play, and where playback starts (null offset: the default start). */
public class SourceConfiguration {
    private final List<SourceItem> sourceItems = new ArrayList<>();
    private Double startOffset;
    private TimelineReferencePoint startOffsetTimelineReference;

    public void addSourceItem(SourceItem sourceItem) {
        sourceItems.add(sourceItem);
    }

    /** The first source item, or null when there is none. */
    public SourceItem getFirstSourceItem() {
        return sourceItems.isEmpty() ? null : sourceItems.get(0);
    }

    public Double getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(Double startOffset) {
        this.startOffset = startOffset;
    }

    public TimelineReferencePoint getStartOffsetTimelineReference() {
        return startOffsetTimelineReference;
    }

    public void setStartOffsetTimelineReference(TimelineReferencePoint startOffsetTimelineReference) {
        this.startOffsetTimelineReference = startOffsetTimelineReference;
    }
}
