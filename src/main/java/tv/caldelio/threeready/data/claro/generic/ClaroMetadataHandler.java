/*
 * Implements MetadataHandler with no methods of its own; the constructor only looks up the
 * MetadataProxy component and holds it in a local variable.
 */
package tv.caldelio.threeready.data.claro.generic;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.MetadataHandler;
import tv.caldelio.threeready.api.generic.MetadataProxy;

public class ClaroMetadataHandler implements MetadataHandler {

    public ClaroMetadataHandler() {
        MetadataProxy mMetadataProxy = Components.get(MetadataProxy.class);

    }
}
