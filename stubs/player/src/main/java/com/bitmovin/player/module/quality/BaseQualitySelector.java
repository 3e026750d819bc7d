/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.module.quality;

import com.bitmovin.player.config.quality.Quality;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.exoplayer.PlayerEventAdapter;
import com.bitmovin.player.exoplayer.PlayerFacade;
import com.bitmovin.player.media.trackselection.TrackSelectorHolder;
import com.bitmovin.player.media.trackselection.selector.ParametersListener;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.playback.StartableComponent;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Qualities of the local player's track of one kind. When the player's tracks change, the group
 * of this kind becomes the available qualities. The selected quality ("auto" unless one was
 * chosen) decides the quality played: in auto mode the highest bitrate, or what the adaptation
 * hook picks. Subclasses hear of every change of the selected and the played quality.
 */
public abstract class BaseQualitySelector<T extends Quality> extends StartableComponent {
    protected final List<T> availableQualities = new ArrayList<>();
    protected T currentQuality;
    protected T playbackQuality;
    protected final EventSink eventSink;
    protected final LicenseInfo configService;
    protected final TrackSelectorHolder trackSelector;
    protected final ParametersListener parametersListener = parameters -> updatePlaybackQuality();

    private final T autoQuality;
    private final PlayerFacade playerFacade;
    private int nextQualityId;
    private final PlayerEventAdapter tracksListener = new PlayerEventAdapter() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup group = trackGroups.get(i);
                if (group.length > 0 && isSupportedFormat(group.getFormat(0))) {
                    onTrackGroupChanged(group);
                    return;
                }
            }
        }
    };

    protected BaseQualitySelector(int rendererType, T autoQuality, EventSink eventSink, LicenseInfo configService,
            PlayerFacade playerFacade, TrackSelectorHolder trackSelector,
            com.google.android.exoplayer2.trackselection.TrackSelection.Factory factory) {
        this.autoQuality = autoQuality;
        this.currentQuality = autoQuality;
        this.eventSink = eventSink;
        this.configService = configService;
        this.playerFacade = playerFacade;
        this.trackSelector = trackSelector;
    }

    @Override
    public void start() {
        super.start();
        reloadAdaptation();
        playerFacade.addEventListener(tracksListener);
    }

    @Override
    public void stop() {
        playerFacade.removeEventListener(tracksListener);
        super.stop();
    }

    protected String generateQualityId() {
        return "quality-" + nextQualityId++;
    }

    /** Selects the quality of the given id ("auto" for automatic choice); an unknown id is ignored. */
    protected void selectQuality(String id) {
        T target = autoQuality.getId().equals(id) ? autoQuality : find(id);
        if (target == null || target == currentQuality) {
            return;
        }
        T old = currentQuality;
        currentQuality = target;
        onQualityChanged(old, target);
        updatePlaybackQuality();
    }

    protected void onTrackGroupChanged(TrackGroup trackGroup) {
        availableQualities.clear();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            if (isSupportedFormat(format)) {
                T quality = createQuality(format);
                availableQualities.add(quality.getLabel() == null ? copyWithName(quality, quality.getId()) : quality);
            }
        }
        updatePlaybackQuality();
    }

    protected boolean isSupportedFormat(Format format) {
        return isMatchingMimeType(format.sampleMimeType);
    }

    protected void reloadAdaptation() {
    }

    private void updatePlaybackQuality() {
        T target = currentQuality;
        if (target == autoQuality) {
            target = null;
            for (T quality : availableQualities) {
                if (target == null || quality.getBitrate() > target.getBitrate()) {
                    target = quality;
                }
            }
            if (target != null && hasAdaptation()) {
                T adapted = find(resolveAdaptedQualityId(target.getId()));
                target = adapted != null ? adapted : target;
            }
        }
        if (target == null || target == playbackQuality) {
            return;
        }
        T old = playbackQuality;
        playbackQuality = target;
        onDownloadQualityChanged(old, target);
        onPlaybackQualityChanged(old, target);
    }

    private T find(String id) {
        for (T quality : availableQualities) {
            if (quality.getId().equals(id)) {
                return quality;
            }
        }
        return null;
    }

    protected abstract boolean isMatchingMimeType(String mimeType);

    protected abstract T createQuality(Format format);

    protected abstract T copyWithName(T quality, String name);

    protected abstract void onQualityChanged(T oldQuality, T newQuality);

    protected abstract void onPlaybackQualityChanged(T oldQuality, T newQuality);

    protected abstract void onDownloadQualityChanged(T oldQuality, T newQuality);

    protected abstract String resolveAdaptedQualityId(String suggestedId);

    protected abstract boolean hasAdaptation();
}
