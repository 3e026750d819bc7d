/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.config.media;

import com.bitmovin.player.config.drm.DRMConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One source: an adaptive stream or progressive files, its DRM systems and its start options. A
 * URL alone is taken as DASH (.mpd), HLS (.m3u8), Smooth (.ism/Manifest) or else progressive.
 */
public class SourceItem {
    private final AdaptiveSource adaptiveSource;
    private final List<ProgressiveSource> progressiveSources;
    private final List<DRMConfiguration> drmConfigurations = new ArrayList<>();
    private SourceOptions options = new SourceOptions();

    public SourceItem(String url) {
        this(adaptiveOrNull(url), adaptiveOrNull(url) == null
                ? Collections.singletonList(new ProgressiveSource(url)) : Collections.emptyList());
    }

    public SourceItem(AdaptiveSource adaptiveSource) {
        this(adaptiveSource, Collections.emptyList());
    }

    public SourceItem(ProgressiveSource progressiveSource) {
        this(null, Collections.singletonList(progressiveSource));
    }

    public SourceItem(List<ProgressiveSource> progressiveSources) {
        this(null, progressiveSources);
    }

    private SourceItem(AdaptiveSource adaptiveSource, List<ProgressiveSource> progressiveSources) {
        this.adaptiveSource = adaptiveSource;
        this.progressiveSources = new ArrayList<>(progressiveSources);
    }

    private static AdaptiveSource adaptiveOrNull(String url) {
        String path = url == null ? "" : url.toLowerCase(Locale.ROOT).split("[?#]")[0];
        if (path.endsWith(".mpd")) {
            return new AdaptiveSource(url, MediaSourceType.DASH);
        } else if (path.endsWith(".m3u8")) {
            return new AdaptiveSource(url, MediaSourceType.HLS);
        } else if (path.endsWith(".ism") || path.endsWith("/manifest")) {
            return new AdaptiveSource(url, MediaSourceType.SMOOTH);
        }
        return null;
    }

    /** The adaptive stream, or null for progressive sources. */
    public AdaptiveSource getAdaptiveSource() {
        return adaptiveSource;
    }

    public List<ProgressiveSource> getProgressiveSources() {
        return progressiveSources;
    }

    public void addDRMConfiguration(DRMConfiguration drmConfiguration) {
        drmConfigurations.add(drmConfiguration);
    }

    public SourceOptions getOptions() {
        return options;
    }

    /** A null value restores the default options. */
    public void setOptions(SourceOptions options) {
        this.options = options != null ? options : new SourceOptions();
    }
}
