package com.bitmovin.player.api.event.data;

import android.graphics.Bitmap;

import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.json.CueExitEventAdapter;
import com.google.gson.annotations.JsonAdapter;

import org.apache.commons.lang3.Validate;

/**
 * Serialized by CueExitEventAdapter, so new fields here reach the JSON only if the adapter writes
 * them.
 */
@JsonAdapter(CueExitEventAdapter.class)
public class CueExitEvent extends BitmovinPlayerEvent {
    private Cue cue;

    public CueExitEvent(Cue cue) {
        // A null cue throws NullPointerException here rather than later inside a getter.
        Validate.notNull(cue);
        this.cue = cue;
    }

    /**
     * A reference to the Cue instance
     */
    public Cue getCue() {
       return cue;
    }

    /**
     * The currentTime where the subtitle ends
     */
    public double getEnd() {
       return cue.getEnd();
    }

    /**
     * The HTML content of the subtitle
     */
    public String getHtml() {
       return cue.getHtml();
    }

    /**
     * The image of the subtitle
     */
    public Bitmap getImage() {
       return cue.getImage();
    }

    /**
     * The currentTime where the subtitle starts
     */
    public double getStart() {
        // Start and end come from the cue, on the same scale as the player's current time.
        return cue.getStart();
    }

    /**
     * The plain text content of the subtitle
     */
    public String getText() {
        return cue.getText();
    }
}
