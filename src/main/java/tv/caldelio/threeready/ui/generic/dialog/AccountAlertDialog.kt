/*
 * Alert dialog, built through its own Builder, whose only change is a fixed list of ignored button
 * key codes.
 */
package tv.caldelio.threeready.ui.generic.dialog

class AccountAlertDialog : AlertDialog() {
    class Builder : AlertDialog.Builder() {
        override fun build(): AlertDialog {
            return AlertDialog.newInstance(buildModel(), AccountAlertDialog())
        }
    }

    override fun getIgnoredButtonKeys(): MutableList<Int> {
        return mutableListOf(172, 3, 256, 200)
    }
}
