package tv.caldelio.threeready.api.middleware;

import io.reactivex.Completable;
import io.reactivex.Single;

import tv.caldelio.lib.di.Component;

/**
 * Interface for handling requests related to middleware.
 *
 */
public interface MwHandler extends Component {
    /**
     * Download the available system update.
     *
     * @return A rx completable which will released after the download completed.
     */
    Completable applySystemUpdate();

    /**
     * Get the serial number from the tv platform.
     */
    Single<String> getAndroidSerialNumber();

    /**
     * Get the current middleware version string.
     *
     * @return The current middleware version string.
     */
    Single<String> getMiddlewareVersion();

    /**
     * Check if the system time has been set.
     *
     * @return True if the TV received time update from the platform. False otherwise.
     */
    Single<Boolean> isTimeSet();

    /**
     * Block until the system time is set.
     */
    Completable waitTimeSet();
}
