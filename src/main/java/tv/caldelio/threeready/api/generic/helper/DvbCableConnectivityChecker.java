package tv.caldelio.threeready.api.generic.helper;

import tv.caldelio.lib.di.Component;

/**
 * Helper class to check the DVB cable connection state.
 *
 */
public abstract class DvbCableConnectivityChecker extends ConnectivityStateChangeReceiver
        implements Component {

}
