/*
 * Interface with a single no-argument callback, onItemClick, for implementers to supply.
 */
package tv.caldelio.threeready.ui.settings.listener

interface AccountItemClickListener {
    fun onItemClick()
}
