/*
 * Holds a titled list of any item type together with a stripe height.
 */
package tv.caldelio.threeready.ui.account.model

data class SubscriptionContentItem<T>(
    val content: List<T>,
    val title: String,
    val stripeHeight: Int
)
