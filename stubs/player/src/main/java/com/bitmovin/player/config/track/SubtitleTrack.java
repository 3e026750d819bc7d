/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.track;

/** A subtitle track of the source. */
public class SubtitleTrack {
    private final String url;
    private final String label;
    private final String id;
    private final boolean isDefault;
    private final String language;

    public SubtitleTrack(String url, String label, String id, boolean isDefault, String language) {
        this.url = url;
        this.label = label;
        this.id = id;
        this.isDefault = isDefault;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
