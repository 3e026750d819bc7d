package tv.caldelio.threeready.api.middleware;

import tv.caldelio.lib.di.Component;

/**
 * The interface handling background jobs related to the middleware.
 *
 */
public interface MwServiceHandler extends Component {

    /**
     * Check if there is a new system update available.
     */
    void checkSystemUpdate();

    /**
     * Download and apply the available system update.
     */
    void applySystemUpdate();
}
