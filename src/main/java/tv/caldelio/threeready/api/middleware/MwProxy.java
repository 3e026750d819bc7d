package tv.caldelio.threeready.api.middleware;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.tv.model.TvProbe;

/**
 * Common access point to the middleware.
 */
public interface MwProxy extends Component {

    /**
     * The three flags are passed unchanged to the implementation, which decides how each
     * combination behaves.
     */
    void checkSystemUpdates(boolean forced, boolean queue, boolean userTriggered);

    void applySystemUpdate();

    /**
     * The delay is a boxed Long, so callers can pass null; the implementation decides what a null
     * delay means.
     */
    void scheduleNextSystemUpdateCheck(Long ms);

    /**
     * Get the serial number of the device from the middleware.
     *
     * @return The serial number of the device as a string.
     */
    String getAndroidSerialNumber();

    /**
     * Get the operating system version.
     *
     * @return The operating system/platform version as a string.
     */
    String getOsVersion();

    /**
     * Get the current middleware version string.
     *
     * @return The current middleware version string.
     */
    String getMiddlewareVersion();

    /**
     * Get the probe information from the MWDriver.
     *
     * @return A list of MW driver probe response access points.
     */
    List<TvProbe> getTvProbes();

    /**
     * Check if the system time has been set.
     *
     * @return True if the TV received time update from the platform. False otherwise.
     */
    boolean isTimeSet();
}
