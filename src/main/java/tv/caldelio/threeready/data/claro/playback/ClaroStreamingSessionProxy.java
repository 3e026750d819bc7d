/*
 * Claro's StreamingSessionProxy reuses all of the flavored proxy's session logic, adding only the
 * StreamingSessionProxy interface for registry lookup.
 */
package tv.caldelio.threeready.data.claro.playback;

import android.app.Application;

import tv.caldelio.threeready.api.playback.StreamingSessionProxy;

/**
 * Claro Streaming session Proxy implementation.
 *
 */
public class ClaroStreamingSessionProxy extends ClaroFlavoredStreamingSessionProxy implements StreamingSessionProxy {

    public ClaroStreamingSessionProxy(Application app) {
        super(app);
    }

}
