/*
 * Disables purchasing on Fire TV devices, and also when the first settings bucket for
 * KEY_IS_BSS_CONTRACT reads true.
 */
package tv.caldelio.threeready.data.generic.helper

import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils
import tv.caldelio.threeready.data.settings.BucketManager

/**
 * Helpers for disabling certain features.
 */
class FeatureUtils {
    companion object {
        fun isPurchaseDisabled(): Boolean {
            // The check short-circuits, so on Fire TV the bucket is never read.
            return FlavoredDeviceUtils.isFireTv()
                    || BucketManager.getInstance().getFirstBucketAsBoolean("KEY_IS_BSS_CONTRACT")
        }
    }
}
