package tv.caldelio.threeready.api.playback;

import tv.caldelio.lib.di.Component;

/**
 * Interface for the streaming session proxy.
 */
public interface StreamingSessionProxy extends FlavoredStreamingSessionProxy, Component {
}
