package tv.caldelio.threeready.ui.startup.step

import android.app.ActivityManager
import android.content.Context

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Load the total ram of the device.
 * If the ram is more than 1GB the memory cache is used, otherwise it is skipped.
 */
class LoadDeviceRamStep : Step {
    private val navigator = Components.get(Navigator::class.java)
    private val DEVICE_RAM_SIZE_THRESHOLD = 1024L

    override fun execute(callback: StepCallback) {
        // Needs navigator.activity to be set when this step runs.
        val am = navigator.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)

        // totalMem is in bytes, and dividing by 1048576 gives MiB. For example, 2147483648 bytes
        // is 2048 MiB, which is above 1024, so the cache is kept. Exactly 1024 MiB is not above
        // the threshold, so the cache is skipped.
        if (memInfo.totalMem.div(1048576) > DEVICE_RAM_SIZE_THRESHOLD) {
            // The device has more than 1GB ram.
            // We don't skip the memory cache.
            Settings.shouldSkipMemoryCache.put(navigator.activity, false)
        } else {
            Settings.shouldSkipMemoryCache.put(navigator.activity, true)
        }
        callback.onFinished()
    }
}
