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
import com.bitmovin.player.media.trackselection.selector.ParametersListener;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.module.quality.BaseQualitySelector;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * Picks video quality from local formats. An optional VideoAdaptation from the configuration can
 * replace the chosen quality id.
 */
public class LocalVideoQualitySelector extends BaseQualitySelector<VideoQuality> implements VideoQualityProvider {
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
        // Only overwrites when an adaptation configuration exists; without one, any adaptation
        // loaded earlier stays in place.
        AdaptationConfiguration adaptationConfiguration = this.configService.getConfiguration().getAdaptationConfiguration();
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
        // Example: 1280x720 at 2500000 bps gives "1280x720, 2500kbps". The kbps value is rounded
        // down.
        String str = format.width + "x" + format.height + ", " + (format.bitrate / 1000) + "kbps";
        String str2 = format.id;
        if (str2 == null) {
            str2 = generateQualityId();
        }
        return new VideoQuality(str2, str, format.bitrate, format.codecs, format.frameRate, format.width, format.height);
    }

    @Override
    public void start() {
        // The listener is set before starting and cleared in stop, so parameter changes reach this
        // selector only while it is started.
        super.trackSelector.setParametersListener(this.parametersListener);
        super.start();
    }

    @Override
    public void stop() {
        super.trackSelector.setParametersListener((ParametersListener) null);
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
    protected boolean isMatchingMimeType(String str) {
        // Matches any MIME type containing "video", e.g. "video/avc"; null never matches.
        return str != null && str.contains("video");
    }

    private void applyViewportSize(int i, int i2) {
        // The true flag lets the track selector treat the viewport as rotatable, so both
        // orientations of the given size are considered.
        super.trackSelector.setParameters(super.trackSelector.buildUponParameters().setViewportSize(i, i2, true));
    }

    @Override
    protected String resolveAdaptedQualityId(String str) {
        // Call only when hasAdaptation is true; adaptation is null otherwise.
        return this.adaptation.onVideoAdaptation(new VideoAdaptationData(str));
    }

    @Override
    protected void onQualityChanged(VideoQuality videoQuality, VideoQuality videoQuality2) {
        this.eventSink.emit(new VideoQualityChangedEvent(videoQuality, videoQuality2));
    }

    public void setViewportSize(int i, int i2) {
        applyViewportSize(i, i2);
    }

    @Override
    protected VideoQuality copyWithName(VideoQuality videoQuality, String str) {
        return new VideoQuality(videoQuality.getId(), str, videoQuality.getBitrate(), videoQuality.getCodec(), videoQuality.getFrameRate(), videoQuality.getWidth(), videoQuality.getHeight());
    }

    @Override
    protected void onPlaybackQualityChanged(VideoQuality videoQuality, VideoQuality videoQuality2) {
        this.eventSink.emit(new VideoPlaybackQualityChangedEvent(videoQuality, videoQuality2));
    }

    @Override
    protected void onDownloadQualityChanged(VideoQuality videoQuality, VideoQuality videoQuality2) {
        this.eventSink.emit(new VideoDownloadQualityChangedEvent(videoQuality, videoQuality2));
    }
}
