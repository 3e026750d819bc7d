package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.gson.annotations.SerializedName;

public class SubtitleChangedEvent extends BitmovinPlayerEvent {
    /**
     * The Gson keys sourceSubtitle and targetSubtitle hold the previous and the new track.
     */
    @SerializedName("sourceSubtitle")
    private SubtitleTrack oldSubtitleTrack;
    @SerializedName("targetSubtitle")
    private SubtitleTrack newSubtitleTrack;

    public SubtitleChangedEvent(SubtitleTrack from, SubtitleTrack to) {
        this.oldSubtitleTrack = from;
        this.newSubtitleTrack = to;
    }

    /**
     * The subtitle that is now active.
     */
    public SubtitleTrack getNewSubtitleTrack() {
        // May return null if null was passed to the constructor, since nothing here checks.
        return newSubtitleTrack;
    }

}
