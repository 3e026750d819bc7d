package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;

import tv.caldelio.lib.di.Component;

/**
 * Helper class to check and monitor the IP states.
 *
 */
public abstract class InternetChecker extends ConnectivityStateChangeReceiver implements Component {

    /**
     * The context is not kept here. A subclass that needs it must store its own reference.
     */
    public InternetChecker(Context context) {
        super();
    }

    /**
     * Checks whether the internet connection is available.
     *
     * @return True if the internet is available, false otherwise.
     */
    public abstract boolean isInternetAvailable();

    /**
     * Check if internet is available.
     * @return True if the internet is available, false otherwise.
     */
    public abstract boolean checkInternetConnection();

    /**
     * Refresh the state of the internet checks.
     */
    public abstract void forceInternetCheck();

}
