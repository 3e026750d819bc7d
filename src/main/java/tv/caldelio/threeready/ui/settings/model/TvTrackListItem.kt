package tv.caldelio.threeready.ui.settings.model

import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TrackType
import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TvTrackType

/**
 * Object that defines a setting item.
 *
 */
open class TvTrackListItem(
    val title: String?,
    val language: String?,
    open var isSelected: Boolean,
    val type: TrackType
) {

    /**
     * Get the type of the item.
     *
     * @return TvTrackListItem item type.
     */
    open fun getTvTrackType(): TvTrackType {
        // SIMPLE is the default for plain items; subclasses override this to change how lists
        // treat them.
        return TvTrackType.SIMPLE
    }
}
