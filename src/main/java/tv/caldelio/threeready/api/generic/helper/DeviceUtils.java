package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;

/**
 * Helper class to access the device related attributes.
 *
 */
public class DeviceUtils extends FlavoredDeviceUtils {

    /**
     * Reports true for every context. The context is not read.
     */
    public static Boolean isDateTimeAutomatic(Context context) {
        return true;
    }
}
