/*
 * Data class holding an icon resource id, a title and an optional description.
 */
package tv.caldelio.threeready.ui.settings.model

data class AccountInfoItem(
    val iconId: Int, val title: String, val description: String? = null
)
