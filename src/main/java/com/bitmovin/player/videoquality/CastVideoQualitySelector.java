/*
 * Mirrors the video qualities of a cast receiver. The base remote selector is built with the
 * "getAvailableVideoQualities" request name, and two listeners on the cast event bus feed it
 * between start and stop. Available-quality events replace the known list, while remote change
 * events are resolved by id against that list and sent on as local VideoQualityChangedEvents.
 * copyWithName keeps every field of a quality except its label.
 */
package com.bitmovin.player.videoquality;

import com.bitmovin.player.api.event.data.VideoQualityChangedEvent;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.eventbus.EventListener;
import com.bitmovin.player.module.cast.CastSession;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.module.quality.BaseRemoteQualitySelector;
import com.bitmovin.player.services.cast.event.data.GetAvailableVideoQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.RemoteVideoQualityChangedEvent;

public class CastVideoQualitySelector extends BaseRemoteQualitySelector<VideoQuality> implements VideoQualityProvider {
    private final EventListener<GetAvailableVideoQualitiesEvent> availableVideoQualitiesListener;
    private final EventListener<RemoteVideoQualityChangedEvent> remoteVideoQualityChangedListener;

    public CastVideoQualitySelector(CastSession castSession, EventSink eventSink, LicenseInfo licenseInfo) {
        super("getAvailableVideoQualities", autoVideoQuality, castSession, eventSink, licenseInfo);
        // Stored in fields so stop passes the same listener instances to unsubscribe that start
        // subscribed.
        this.availableVideoQualitiesListener = event -> this.onAvailableQualities(event);
        this.remoteVideoQualityChangedListener = event -> this.onRemoteQualityChanged(event);
    }

    @Override
    public void start() {
        super.start();
        this.castEventBus.subscribe(GetAvailableVideoQualitiesEvent.class, this.availableVideoQualitiesListener);
        this.castEventBus.subscribe(RemoteVideoQualityChangedEvent.class, this.remoteVideoQualityChangedListener);
    }

    @Override
    public void stop() {
        // Unsubscribes before the base stop, the reverse of the order used in start.
        this.castEventBus.unsubscribe(GetAvailableVideoQualitiesEvent.class, this.availableVideoQualitiesListener);
        this.castEventBus.unsubscribe(RemoteVideoQualityChangedEvent.class, this.remoteVideoQualityChangedListener);
        super.stop();
    }

    @Override
    protected VideoQuality copyWithName(VideoQuality quality, String name) {
        // Copies id, bitrate, codec, frame rate and size unchanged and replaces only the name.
        return new VideoQuality(quality.getId(), name, quality.getBitrate(), quality.getCodec(), quality.getFrameRate(), quality.getWidth(), quality.getHeight());
    }

    private void onAvailableQualities(GetAvailableVideoQualitiesEvent getAvailableVideoQualitiesEvent) {
        setAvailableQualities(getAvailableVideoQualitiesEvent.getVideoQualities());
    }

    private void onRemoteQualityChanged(RemoteVideoQualityChangedEvent remoteVideoQualityChangedEvent) {
        // Events without a target id are dropped before any lookup.
        if (remoteVideoQualityChangedEvent.getTargetQualityId() == null) {
            return;
        }
        VideoQuality targetQuality = findQuality(remoteVideoQualityChangedEvent.getTargetQualityId());
        VideoQuality sourceQuality = findQuality(remoteVideoQualityChangedEvent.getSourceQualityId());
        // Skips unknown targets and changes that resolve to the source object itself; the source
        // sent on may be null.
        if (targetQuality == null || targetQuality == sourceQuality) {
            return;
        }
        this.eventSink.emit(new VideoQualityChangedEvent(sourceQuality, targetQuality));
    }
}
