/*
 * Selects audio qualities on the local player. The base selector is given track type 1, and this
 * class turns formats with an audio mime type into AudioQuality objects labelled by bitrate in
 * kbps. Quality, playback and download changes are forwarded to the event sink as their matching
 * events. saveCurrentQuality stores the current quality as pending, and the next track group
 * change re-selects a quality with the same bitrate, or "auto" when none matches. hasAdaptation
 * returns false and resolveAdaptedQualityId returns null.
 */
package com.bitmovin.player.audioquality;

import com.bitmovin.player.api.event.data.AudioDownloadQualityChangedEvent;
import com.bitmovin.player.api.event.data.AudioPlaybackQualityChangedEvent;
import com.bitmovin.player.api.event.data.AudioQualityChangedEvent;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.exoplayer.PlayerFacade;
import com.bitmovin.player.media.trackselection.TrackSelectorHolder;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.module.quality.BaseQualitySelector;
import com.bitmovin.player.util.common.ObjectUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.Iterator;

public class LocalAudioQualitySelector extends BaseQualitySelector<AudioQuality> implements AudioQualityProvider {
    /**
     * Set by saveCurrentQuality and cleared by the next restore, so a saved quality is applied at
     * most once.
     */
    private AudioQuality pendingQuality;

    public LocalAudioQualitySelector(
            EventSink eventSink,
            LicenseInfo licenseInfo,
            PlayerFacade playerFacade,
            TrackSelectorHolder trackSelectorHolder,
            TrackSelection.Factory factory
    ) {
        super(1, autoAudioQuality, eventSink, licenseInfo, playerFacade, trackSelectorHolder, factory);
    }

    // Re-selects the saved quality by bitrate, falling back to "auto" when no match exists.
    private void restorePendingQuality() {
        String id;
        AudioQuality pendingQuality = this.pendingQuality;
        if (pendingQuality == null) {
            return;
        }
        int bitrate = pendingQuality.getBitrate();
        // Cleared before the search, so later track group changes do not apply it again.
        this.pendingQuality = null;
        Iterator<AudioQuality> iterator = this.availableQualities.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                id = "auto";
                break;
            }
            AudioQuality next = iterator.next();
            // Compares bitrates, not ids, so a quality in the new group can match even when its id
            // differs, for example a generated one; the first equal bitrate wins, so a saved
            // 128000 picks the first 128000 entry.
            if (ObjectUtils.areEqual(Integer.valueOf(next.getBitrate()), Integer.valueOf(bitrate))) {
                id = next.getId();
                break;
            }
        }
        setAudioQuality(id);
    }

    @Override
    protected boolean isMatchingMimeType(String mimeType) {
        return mimeType != null && mimeType.contains("audio");
    }

    @Override
    protected AudioQuality createQuality(Format format) {
        // Integer division truncates, so a bitrate of 128500 gives the label "128kbps".
        String label = (format.bitrate / 1000) + "kbps";
        String id = format.id;
        // Formats without an id get a generated one, so every quality created here has a non-null
        // id.
        if (id == null) {
            id = generateQualityId();
        }
        return new AudioQuality(id, label, format.bitrate, format.codecs);
    }

    @Override
    public AudioQuality getPlaybackAudioData() {
        return this.playbackQuality;
    }

    public void setAudioQuality(String qualityId) {
        selectQuality(qualityId);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected void onQualityChanged(AudioQuality oldQuality, AudioQuality newQuality) {
        this.eventSink.emit(new AudioQualityChangedEvent(oldQuality, newQuality));
    }

    @Override
    public void saveCurrentQuality() {
        // The stored quality is applied on the next track group change.
        this.pendingQuality = this.currentQuality;
    }

    @Override
    protected void onTrackGroupChanged(TrackGroup trackGroup) {
        // Runs the base handling first, so the bitrate search sees the list the base handler
        // leaves behind.
        super.onTrackGroupChanged(trackGroup);
        restorePendingQuality();
    }

    @Override
    protected void onPlaybackQualityChanged(AudioQuality oldQuality, AudioQuality newQuality) {
        this.eventSink.emit(new AudioPlaybackQualityChangedEvent(oldQuality, newQuality));
    }

    @Override
    protected AudioQuality copyWithName(AudioQuality quality, String name) {
        return new AudioQuality(quality.getId(), name, quality.getBitrate(), quality.getCodec());
    }

    @Override
    protected void onDownloadQualityChanged(AudioQuality oldQuality, AudioQuality newQuality) {
        this.eventSink.emit(new AudioDownloadQualityChangedEvent(oldQuality, newQuality));
    }

    @Override
    protected String resolveAdaptedQualityId(String suggestedId) {
        // With no adaptation in this selector, no adapted id is offered.
        return null;
    }

    @Override
    protected boolean hasAdaptation() {
        return false;
    }
}
