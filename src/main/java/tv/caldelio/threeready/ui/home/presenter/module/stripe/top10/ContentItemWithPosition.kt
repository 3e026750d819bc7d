package tv.caldelio.threeready.ui.home.presenter.module.stripe.top10

import tv.caldelio.threeready.api.generic.model.BaseContentItem

/**
 * Class used to provide a pair of content item and position to the adapter.
 */
data class ContentItemWithPosition(val position: Int, val contentItem: BaseContentItem)
