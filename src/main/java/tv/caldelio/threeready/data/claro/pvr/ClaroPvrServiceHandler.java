package tv.caldelio.threeready.data.claro.pvr;

import tv.caldelio.threeready.data.pvr.BasePvrServiceHandler;

/**
 * Pvr service handler implementation for claro.
 *
 */
public class ClaroPvrServiceHandler extends BasePvrServiceHandler {

    @Override
    public void updateRecordings() {
        // Nothing is done here when PVR is disabled.
        if (!pvrHandler.isPVREnabled()) {
        }
    }
}
