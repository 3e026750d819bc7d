package tv.caldelio.threeready.api.generic.helper;

import tv.caldelio.lib.di.Component;

/**
 * Helper class to check the HDMI connection state.
 *
 */
public abstract class HdmiConnectivityChecker extends ConnectivityStateChangeReceiver
        implements Component {

    /**
     * @return True if a device is connected to the HDMI port, false otherwise.
     */
    public abstract boolean isConnected();
}
