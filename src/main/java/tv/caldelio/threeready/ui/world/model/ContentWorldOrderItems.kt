package tv.caldelio.threeready.ui.world.model

import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem

/**
 * Represents a row of the content world for custom order items.
 *
 */
class ContentWorldOrderItems(items: List<ContentWorldItem>,
                             contentSectionId: String): ContentWorldItems(items, contentSectionId)
