/*
 * Declares a single recordings update call that reports failure by throwing PvrException.
 */
package tv.caldelio.threeready.api.pvr;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.pvr.exception.PvrException;

/**
 * Handler for updating the recordings.
 */
public interface PvrServiceHandler extends Component {
    void updateRecordings() throws PvrException;
}
