package tv.caldelio.threeready.ui.world.model

import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem

/**
 * Represents a row of the content world.
 *
 */

open class ContentWorldItems(val items: List<ContentWorldItem>,
                             val contentSectionId: String)
