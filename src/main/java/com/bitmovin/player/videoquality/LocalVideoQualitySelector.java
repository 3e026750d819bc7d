/*
 * Selects video qualities on the local player. The base selector gets track type 2, video formats
 * are accepted through FormatUtils and video mime types, and each becomes a VideoQuality labelled
 * by resolution and kbps. An optional VideoAdaptation from the configuration, loaded when the base
 * calls reloadAdaptation, lets the application pick the adapted quality id. The track selector's
 * parameters listener is attached between start and stop, and setViewportSize rebuilds the
 * selector parameters with a new viewport.
 */
package com.bitmovin.player.videoquality;

import com.bitmovin.player.api.event.data.VideoDownloadQualityChangedEvent;
import com.bitmovin.player.api.event.data.VideoPlaybackQualityChangedEvent;
import com.bitmovin.player.api.event.data.VideoQualityChangedEvent;
import com.bitmovin.player.config.AdaptationConfiguration;
import com.bitmovin.player.config.adaptation.VideoAdaptation;
import com.bitmovin.player.config.adaptation.data.VideoAdaptationData;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.exoplayer.PlayerFacade;
import com.bitmovin.player.media.format.FormatUtils;
import com.bitmovin.player.media.trackselection.TrackSelectorHolder;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.module.quality.BaseQualitySelector;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.TrackSelection;

public class LocalVideoQualitySelector extends BaseQualitySelector<VideoQuality> implements VideoQualityProvider {
    /**
     * Null until a configuration with adaptation settings is loaded; hasAdaptation reports whether
     * it is set.
     */
    private VideoAdaptation adaptation;

    public LocalVideoQualitySelector(
            EventSink eventSink,
            LicenseInfo licenseInfo,
            PlayerFacade playerFacade,
            TrackSelectorHolder trackSelectorHolder,
            TrackSelection.Factory factory
    ) {
        super(2, autoVideoQuality, eventSink, licenseInfo, playerFacade, trackSelectorHolder, factory);
    }

    private void loadAdaptation() {
        AdaptationConfiguration adaptationConfiguration = this.configService.getConfiguration().getAdaptationConfiguration();
        // A missing adaptation configuration leaves any earlier adaptation in place rather than
        // clearing it.
        if (adaptationConfiguration != null) {
            this.adaptation = adaptationConfiguration.getVideoAdaptation();
        }
    }

    @Override
    protected boolean isSupportedFormat(Format format) {
        return FormatUtils.isVideoFormat(format);
    }

    @Override
    protected VideoQuality createQuality(Format format) {
        // For example, 1280x720 at 2500000 bps gives "1280x720, 2500kbps"; integer division
        // truncates the kbps.
        String label = format.width + "x" + format.height + ", " + (format.bitrate / 1000) + "kbps";
        String id = format.id;
        if (id == null) {
            id = generateQualityId();
        }
        return new VideoQuality(id, label, format.bitrate, format.codecs, format.frameRate, format.width, format.height);
    }

    @Override
    public void start() {
        // Attached before the base start and detached before the base stop, so the listener is
        // only set while the selector runs.
        super.trackSelector.setParametersListener(this.parametersListener);
        super.start();
    }

    @Override
    public void stop() {
        super.trackSelector.setParametersListener(null);
        super.stop();
    }

    @Override
    protected boolean hasAdaptation() {
        return this.adaptation != null;
    }

    @Override
    protected void reloadAdaptation() {
        loadAdaptation();
    }

    @Override
    protected boolean isMatchingMimeType(String mimeType) {
        return mimeType != null && mimeType.contains("video");
    }

    private void applyViewportSize(int width, int height) {
        // Builds on the current parameters so other settings are kept; the true flag lets
        // orientation changes swap width and height.
        super.trackSelector.setParameters(super.trackSelector.buildUponParameters().setViewportSize(width, height, true));
    }

    @Override
    protected String resolveAdaptedQualityId(String suggestedId) {
        // Requires adaptation to be non-null; the callback gets the suggested id and its return
        // value is used as the chosen id.
        return this.adaptation.onVideoAdaptation(new VideoAdaptationData(suggestedId));
    }

    @Override
    protected void onQualityChanged(VideoQuality oldQuality, VideoQuality newQuality) {
        this.eventSink.emit(new VideoQualityChangedEvent(oldQuality, newQuality));
    }

    public void setViewportSize(int width, int height) {
        applyViewportSize(width, height);
    }

    @Override
    protected VideoQuality copyWithName(VideoQuality quality, String name) {
        return new VideoQuality(quality.getId(), name, quality.getBitrate(), quality.getCodec(), quality.getFrameRate(), quality.getWidth(), quality.getHeight());
    }

    @Override
    protected void onPlaybackQualityChanged(VideoQuality oldQuality, VideoQuality newQuality) {
        this.eventSink.emit(new VideoPlaybackQualityChangedEvent(oldQuality, newQuality));
    }

    @Override
    protected void onDownloadQualityChanged(VideoQuality oldQuality, VideoQuality newQuality) {
        this.eventSink.emit(new VideoDownloadQualityChangedEvent(oldQuality, newQuality));
    }
}
