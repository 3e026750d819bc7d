package tv.caldelio.threeready.data.pvr;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.PvrServiceHandler;

/**
 * Common base for the PVR service handlers.
 *
 */
public abstract class BasePvrServiceHandler implements PvrServiceHandler {

    // PVR Data implementation
    protected PvrHandler pvrHandler = Components.get(PvrHandler.class);
}
