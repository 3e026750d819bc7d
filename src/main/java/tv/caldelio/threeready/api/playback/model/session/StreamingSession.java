package tv.caldelio.threeready.api.playback.model.session;

/**
 * Information of an opened streaming that can be used to play the given streaming type.
 */
public interface StreamingSession {
}
