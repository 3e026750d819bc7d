/*
 * Playback lifecycle events sharing the domain Playback, each named by its constant name. Since
 * getName returns name(), renaming a constant changes the event name and so changes which
 * EventConfig routes, keyed by domain and event name, apply to it.
 */
package tv.caldelio.threeready.api.log.model;

/**
 * events for the playback lifecycle callbacks
 */
public enum PlaybackLogEvent implements BaseLogEvent {
    StartInitiated,
    PauseInitiated,
    ResumeInitiated,

    StartPlayback,
    PausePlayback,
    ResumePlayback,

    StartResolved,
    PlaybackStarted,
    PlaybackPaused,
    PlaybackResumed,
    PlaybackStopped,
    PlaybackFailed,

    SwitchSubtitle,
    SwitchAudio,
    Seek,
    PlaybackEnded,

    PlaybackInterrupted,
    PlaybackRecovered,

    ProgramChangedStart,
    ProgramChangedStop,
    VideoSegmentDownloaded,
    AudioSegmentDownloaded,
    TextSegmentDownloaded,
    ManifestDownloaded,
    BitrateChange,
    StateChanged,
    PlaybackProgress,
    PlaybackDisconnected,
    PlaybackConnectionError;

    public static final String DOMAIN = "Playback";

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }
}
