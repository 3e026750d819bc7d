/*
 * Extends the track list item with a value and preference group, reports itself as the
 * WITH_SELECTION type and keeps its selection flag in a mutable property of its own.
 */
package tv.caldelio.threeready.ui.settings.model

import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TrackType
import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TvTrackType

/**
 * Object that defines a settings item in a list with icon.
 *
 */
class TvTrackItemWithIcon(
    title: String?,
    language: String?,
    isSelected: Boolean,
    type: TrackType,
    val value: String?,
    val preferenceGroup: String?
) : TvTrackListItem(title, language, isSelected, type) {

    /**
     * Replaces the base class's SIMPLE result, so any code that branches on getTvTrackType sees
     * this item as WITH_SELECTION.
     */
    override fun getTvTrackType(): TvTrackType {
        return TvTrackType.WITH_SELECTION
    }

    /**
     * Starts from the constructor's isSelected argument and overrides the open base property, so
     * reads and writes go to this class's own backing field.
     */
    override var isSelected: Boolean = isSelected
        set(value) {
            field = value
        }

}
