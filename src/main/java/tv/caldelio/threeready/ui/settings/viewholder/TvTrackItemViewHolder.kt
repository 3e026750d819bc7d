/*
 * Base view holder for audio and subtitle rows: it looks up the title view once, bind copies the
 * item's title into it, and initViews colors it with a state list built from the injected layout
 * configuration. Subclasses extend both methods to style and fill their own views.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.settings.model.TvTrackListItem
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * The view holder for {@link TvTrackListItem}.
 *
 * Provides basic views for the audio/subtitle list items.
 */
open class TvTrackItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.player_tv_track_list_item_title)
    protected val layoutConfig = Components.get(LayoutConfig::class.java)

    open fun bind(listItem: TvTrackListItem) {
        this.titleView.text = listItem.title
    }

    open fun initViews() {
        titleView.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig))
    }
}
