/*
 * Startup step that passes straight through when the device's date and time are set automatically,
 * and otherwise shows an error dialog and waits. The step is the dialog's focus listener and keeps
 * the callback. Each time the dialog regains focus the step checks the setting again, and once it
 * is automatic it dismisses the dialog and finishes.
 */
package tv.caldelio.threeready.ui.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.DeviceUtils
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator

class ShowDateTimeScreenStep : Step, AlertDialog.FocusChangeListener {
    private val navigator = Components.get(Navigator::class.java)
    private var callback: StepCallback? = null

    override fun execute(callback: StepCallback) {
        val dateTimeAutomatic = DeviceUtils.isDateTimeAutomatic(navigator.activity)
        if (dateTimeAutomatic) {
            // continue with the next step if the date time is set automatic
            callback.onFinished()
            return
        }

        // Kept for onFocusGained; it stays null when the step finishes at once.
        this.callback = callback
        navigator.showDateTimeErrorDialog(this)
    }

    override fun onFocusGained(dialog: AlertDialog?) {
        Log.d(TAG, "onFocusGained, we need to check if the setting was set properly")

        val dateTimeAutomatic = DeviceUtils.isDateTimeAutomatic(navigator.activity)
        if (dateTimeAutomatic) {
            // continue with the next step if the date time is set properly
            dialog?.dismiss()
            callback?.onFinished()
        }
    }

    companion object {
        private val TAG = ShowDateTimeScreenStep::class.java.name
    }
}
