/*
 * Sends at most one impression per playback session and keeps failed ones for later. While
 * started, a Playing or AdStarted event requests an impression only if none is pending, and a
 * SourceLoad or PlaybackFinished event clears the pending flag. A failed send stores its timestamp
 * in SharedPreferences. A successful one dispatches an ImpressionEvent for live impressions and
 * resends every stored timestamp. stop() detaches from both the event sink and the sender.
 */
package com.bitmovin.player.impression;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.bitmovin.player.api.event.data.AdStartedEvent;
import com.bitmovin.player.api.event.data.ImpressionEvent;
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.PlayingEvent;
import com.bitmovin.player.api.event.data.SourceLoadEvent;
import com.bitmovin.player.event.EventListener2;
import com.bitmovin.player.playback.StartableComponent;
import com.bitmovin.player.eventqueue.EventSink;
import com.bitmovin.player.playback.license.LicenseInfo;
import com.bitmovin.player.util.Clock;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a component that tracks impressions.
 *
 * It uses {@link ImpressionSender} to send the impression request. Timestamps of failed
 * impressions are stored and resent after the next successful impression.
 */
public class ImpressionTracker extends StartableComponent implements ImpressionHandler, ImpressionListener {
  private EventSink eventDispatcher;
  private SharedPreferences preferences;
  private ImpressionSender sender;
  private Clock clock;
  private LicenseInfo licenseSource;
  /**
   * Set by the first request of a session and cleared on source load, playback end or start(), so
   * repeated Playing or AdStarted events send one impression.
   */
  private AtomicBoolean impressionPending;

  private final EventListener2<SourceLoadEvent> sourceLoadSubscription = event -> {
    onSourceLoad(event);
  };
  private final EventListener2<PlaybackFinishedEvent> playbackFinishedSubscription = event -> {
    onPlaybackFinished(event);
  };
  private final EventListener2<PlayingEvent> playingSubscription = event -> {
    onPlaying(event);
  };
  private final EventListener2<AdStartedEvent> adStartedSubscription = event -> {
    onAdStarted(event);
  };

  private static final Logger logger = LoggerFactory.getLogger(ImpressionTracker.class);

  public ImpressionTracker(EventSink eventDispatcher, LicenseInfo licenseSource, SharedPreferences preferences, ImpressionSender sender, Clock clock) {
    this.eventDispatcher = eventDispatcher;
    this.licenseSource = licenseSource;
    this.preferences = preferences;
    impressionPending = new AtomicBoolean();
    this.sender = sender;
    this.clock = clock;
  }

  private void sendImpression(Long timestamp, LicenseInfo licenseSource, boolean isStored) {
    String licenseKey = licenseSource.getLicenseKey();
    // Returning here leaves the pending flag set, so nothing is retried until it is reset.
    if (licenseKey == null) {
      logger.error("No license key available for impression call.");
      return;
    }
    Impression impression = new Impression(
        "2.67.0",
        licenseSource.getDomain(),
        licenseSource.getLicenseKey(),
        timestamp,
        licenseSource.getUserId(),
        isStored);
    sender.send(impression);
  }

  private void requestImpressionOnce() {
    // compareAndSet checks and sets in one atomic step, so two racing events still send only once.
    if (!impressionPending.compareAndSet(false, true)) {
      return;
    }
    sendImpression(null, licenseSource, false);
  }

  /**
   * Reads and removes the whole set before resending, so each timestamp goes out once per flush;
   * resends that fail are stored again through onImpressionFailed. Sharing the lock with
   * storeTimestamp keeps a store from falling between the read and the remove.
   */
  private synchronized void flushStoredTimestamps() {
    Set<String> storedTimestamps = preferences.getStringSet("timestamps", new HashSet<>());
    preferences.edit().remove("timestamps").apply();

    for (String storedTimestamp : storedTimestamps) {
      sendImpression(Long.valueOf(storedTimestamp), licenseSource, true);
    }
  }

  @Override
  public void onImpressionFailed(Impression impression) {
    Long timestamp = impression.getTimestamp();
    // Live impressions carry a null timestamp, so the clock's failure time is stored instead;
    // stored resends keep their value.
    if (timestamp == null || timestamp <= 0) {
      timestamp = clock.getCurrentTime();
    }
    storeTimestamp(timestamp);
  }

  @Override
  public void start() {
    // Without a sender the component stays unstarted, and every handler returns early.
    if (sender == null) {
      return;
    }

    super.start();

    sender.setListener(this);
    impressionPending.set(false);
    eventDispatcher.subscribe(PlayingEvent.class, playingSubscription);
    eventDispatcher.subscribe(AdStartedEvent.class, adStartedSubscription);
    eventDispatcher.subscribe(PlaybackFinishedEvent.class, playbackFinishedSubscription);
    eventDispatcher.subscribe(SourceLoadEvent.class, sourceLoadSubscription);
  }

  @Override
  public void stop() {
    super.stop();
    sender.setListener((ImpressionListener) null);
    eventDispatcher.unsubscribe(PlayingEvent.class, playingSubscription);
    eventDispatcher.unsubscribe(AdStartedEvent.class, adStartedSubscription);
    eventDispatcher.unsubscribe(PlaybackFinishedEvent.class, playbackFinishedSubscription);
    eventDispatcher.unsubscribe(SourceLoadEvent.class, sourceLoadSubscription);
  }

  @Override
  public void onImpressionSent(Impression impression) {
    if (!isStarted()) {
      return;
    }

    // Stored resends dispatch no event. Every success still flushes: a failure stored as 12345 is
    // resent with isStored true after the next successful send.
    if (!impression.isStored()) {
      ImpressionPayload payload = new ImpressionPayload(
          impression.getSdkVersion(),
          impression.getDomain(),
          impression.getLicenseKey(),
          impression.getUserId());
      eventDispatcher.dispatch(new ImpressionEvent(payload));
    }
    flushStoredTimestamps();
  }

  @SuppressLint("ApplySharedPref")
  private synchronized void storeTimestamp(long timestamp) {
    // Values are strings in a set, so a duplicate timestamp is kept once; commit writes
    // synchronously.
    Set<String> storedTimestamps = preferences.getStringSet("timestamps", new HashSet<>());
    storedTimestamps.add(String.valueOf(timestamp));
    preferences.edit().putStringSet("timestamps", storedTimestamps).commit();
  }

  private void onSourceLoad(SourceLoadEvent event) {
    if (!isStarted()) {
      return;
    }
    impressionPending.set(false);
  }

  private void onPlaybackFinished(PlaybackFinishedEvent event) {
    if (!isStarted()) {
      return;
    }
    impressionPending.set(false);
  }

  private void onPlaying(PlayingEvent event) {
    if (!isStarted()) {
      return;
    }
    requestImpressionOnce();
  }

  private void onAdStarted(AdStartedEvent event) {
    if (!isStarted()) {
      return;
    }
    requestImpressionOnce();
  }
}
