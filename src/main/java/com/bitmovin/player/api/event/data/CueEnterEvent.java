package com.bitmovin.player.api.event.data;

import android.graphics.Bitmap;

import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.json.CueEnterEventAdapter;
import com.google.gson.annotations.JsonAdapter;

import org.apache.commons.lang3.Validate;

/**
 * Gson uses CueEnterEventAdapter for this class instead of reflection, so the cue field alone does
 * not decide the JSON.
 */
@JsonAdapter(CueEnterEventAdapter.class)
public class CueEnterEvent extends BitmovinPlayerEvent {
    private Cue cue;

    public CueEnterEvent(Cue cue) {
        // Validate.notNull throws NullPointerException on a null cue, so the getters below never
        // see null.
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
        // Each getter reads from the cue at call time rather than keeping a copy.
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
        return cue.getStart();
    }

    /**
     * The plain text content of the subtitle
     */
    public String getText() {
        return cue.getText();
    }
}
