/*
 * Mirrors the audio qualities of a cast receiver. The base remote selector is built with the
 * "getAvailableAudioQualities" request name, and two listeners on the cast event bus feed it
 * between start and stop. Available-quality events replace the known list, and remote change
 * events become local AudioQualityChangedEvents. Playback audio data is read from the last known
 * receiver player state, and saving the current quality does nothing here.
 */
package com.bitmovin.player.audioquality;

import com.bitmovin.player.api.event.data.AudioQualityChangedEvent;
import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.eventbus.EventListener;
import com.bitmovin.player.module.cast.CastSession;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.module.quality.BaseRemoteQualitySelector;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.RemoteAudioQualityChangedEvent;

public class CastAudioQualitySelector extends BaseRemoteQualitySelector<AudioQuality> implements AudioQualityProvider {
    private final EventListener<GetAvailableAudioQualitiesEvent> availableAudioQualitiesListener;
    private final EventListener<RemoteAudioQualityChangedEvent> remoteAudioQualityChangedListener;

    public CastAudioQualitySelector(CastSession castSession, EventSink eventSink, LicenseInfo licenseInfo) {
        super("getAvailableAudioQualities", autoAudioQuality, castSession, eventSink, licenseInfo);
        // The listeners are kept in fields so that stop passes the same instances to unsubscribe
        // that start passed to subscribe.
        this.availableAudioQualitiesListener = event -> this.onAvailableQualities(event);
        this.remoteAudioQualityChangedListener = event -> this.onRemoteQualityChanged(event);
    }

    @Override
    public AudioQuality getPlaybackAudioData() {
        // Reads the field once, so the null check and the call act on the same state object.
        PlayerState playerState = this.playerState;
        if (playerState != null) {
            return playerState.getPlaybackAudioData();
        }
        // Returns null while no receiver player state is known.
        return null;
    }

    @Override
    public void start() {
        super.start();
        this.castEventBus.subscribe(GetAvailableAudioQualitiesEvent.class, this.availableAudioQualitiesListener);
        this.castEventBus.subscribe(RemoteAudioQualityChangedEvent.class, this.remoteAudioQualityChangedListener);
    }

    @Override
    public void stop() {
        // Unsubscribes before the base stop, the reverse of the order used in start.
        this.castEventBus.unsubscribe(GetAvailableAudioQualitiesEvent.class, this.availableAudioQualitiesListener);
        this.castEventBus.unsubscribe(RemoteAudioQualityChangedEvent.class, this.remoteAudioQualityChangedListener);
        super.stop();
    }

    @Override
    protected AudioQuality copyWithName(AudioQuality quality, String name) {
        return new AudioQuality(quality.getId(), name, quality.getBitrate(), quality.getCodec());
    }

    private void onAvailableQualities(GetAvailableAudioQualitiesEvent getAvailableAudioQualitiesEvent) {
        setAvailableQualities(getAvailableAudioQualitiesEvent.getAudioQualities());
    }

    private void onRemoteQualityChanged(RemoteAudioQualityChangedEvent remoteAudioQualityChangedEvent) {
        // Events without a target id are dropped before any lookup.
        if (remoteAudioQualityChangedEvent.getTargetQualityId() == null) {
            return;
        }
        AudioQuality targetQuality = findQuality(remoteAudioQualityChangedEvent.getTargetQualityId());
        AudioQuality sourceQuality = findQuality(remoteAudioQualityChangedEvent.getSourceQualityId());
        // No event is emitted when the target id is unknown or resolves to the same object as the
        // source, so a change to the current quality stays silent; the source passed on can still
        // be null.
        if (targetQuality == null || targetQuality == sourceQuality) {
            return;
        }
        this.eventSink.emit(new AudioQualityChangedEvent(sourceQuality, targetQuality));
    }

    /**
     * Has no effect for the cast case; only the local selector keeps a pending quality to restore.
     */
    @Override
    public void saveCurrentQuality() {
    }
}
