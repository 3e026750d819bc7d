package tv.caldelio.threeready.api.generic;

import tv.caldelio.lib.di.Component;

/**
 * Marker interface for metadata proxies.
 *
 */
public interface MetadataProxy extends Component {
    // NO interface methods.
}
