package tv.caldelio.threeready.api.generic;

import tv.caldelio.lib.di.Component;

/**
 * Marker interface for metadata handlers.
 *
 */
public interface MetadataHandler extends Component {
    // NO interface methods.
}
