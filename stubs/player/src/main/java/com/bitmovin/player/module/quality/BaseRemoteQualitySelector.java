/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.module.quality;

import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.config.quality.Quality;
import com.bitmovin.player.event.EventListener2;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.module.cast.CastSession;
import com.bitmovin.player.module.license.LicenseInfo;
import com.bitmovin.player.playback.StartableComponent;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Qualities of a cast receiver: on start it asks the receiver for them (by the given method name)
 * and follows the receiver's player state; subclasses take the answers from the cast event bus.
 */
public abstract class BaseRemoteQualitySelector<T extends Quality> extends StartableComponent {
    protected final EventSink castEventBus;
    protected final EventSink eventSink;
    protected PlayerState playerState;
    private final List<T> availableQualities = new ArrayList<>();
    private final String availableQualitiesMethod;
    private final CastSession castSession;
    private final EventListener2<PlayerStateEvent> playerStateListener = event -> playerState = event.getPlayerState();

    protected BaseRemoteQualitySelector(String availableQualitiesMethod, T autoQuality, CastSession castSession,
            EventSink eventSink, LicenseInfo licenseInfo) {
        this.availableQualitiesMethod = availableQualitiesMethod;
        this.castSession = castSession;
        this.castEventBus = castSession.getEventBus();
        this.eventSink = eventSink;
        availableQualities.add(autoQuality);
    }

    @Override
    public void start() {
        super.start();
        castEventBus.subscribe(PlayerStateEvent.class, playerStateListener);
        castSession.call(availableQualitiesMethod);
    }

    @Override
    public void stop() {
        castEventBus.unsubscribe(PlayerStateEvent.class, playerStateListener);
        playerState = null;
        super.stop();
    }

    /** Replaces the qualities after the auto entry; one without a label is named by its id. */
    protected void setAvailableQualities(T[] qualities) {
        availableQualities.subList(1, availableQualities.size()).clear();
        for (T quality : qualities) {
            availableQualities.add(quality.getLabel() == null ? copyWithName(quality, quality.getId()) : quality);
        }
    }

    protected T findQuality(String id) {
        for (T quality : availableQualities) {
            if (quality.getId().equals(id)) {
                return quality;
            }
        }
        return null;
    }

    protected abstract T copyWithName(T quality, String name);
}
