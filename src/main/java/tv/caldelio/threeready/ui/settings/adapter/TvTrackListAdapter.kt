/*
 * Shows player track choices in a RecyclerView with two row kinds, plain and with a selection
 * icon, chosen by the item's TvTrackType ordinal. onBindViewHolder casts the holder and the item
 * to the matching pair. setItems swaps in a whole new list, while updateSelectedListItem moves the
 * selection flag between rows and redraws only the rows that changed.
 */
package tv.caldelio.threeready.ui.settings.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TvTrackType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.settings.model.TvTrackItemWithIcon
import tv.caldelio.threeready.ui.settings.model.TvTrackListItem
import tv.caldelio.threeready.ui.settings.viewholder.TvTrackItemViewHolder
import tv.caldelio.threeready.ui.settings.viewholder.TvTrackItemWithIconViewHolder

class TvTrackListAdapter(
    private var listItems: MutableList<TvTrackListItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = listItems.size

    /**
     * Only SIMPLE and WITH_SELECTION are handled, and any other ordinal throws in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = listItems[position].getTvTrackType().ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TvTrackType.SIMPLE.ordinal -> TvTrackItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.player_tv_track_list_item, parent, false)
            )

            TvTrackType.WITH_SELECTION.ordinal -> TvTrackItemWithIconViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.player_tv_track_list_item_with_icon, parent, false)
            )

            else -> throw IllegalStateException("Type is not supported!")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.apply {
            val itemViewType = listItems[position]
            when (getItemViewType(position)) {
                TvTrackType.SIMPLE.ordinal -> {
                    (this as TvTrackItemViewHolder).bind(itemViewType)
                }
                // A WITH_SELECTION row must be a TvTrackItemWithIcon, or the cast throws.
                TvTrackType.WITH_SELECTION.ordinal -> {
                    (this as TvTrackItemWithIconViewHolder).bind(
                            itemViewType as TvTrackItemWithIcon
                    )
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: MutableList<TvTrackListItem>) {
        // The caller's list is stored rather than a copy, so the adapter and the caller share the
        // same list and its elements.
        listItems = items
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedListItem(item: TvTrackListItem) {
        for ((index, it) in listItems.withIndex()) {
            // Selection is kept per type. Only the first selected row whose type equals the new
            // item's type is cleared, so selected rows of other types stay selected.
            if (it.isSelected && it.type == item.type) {
                // updated the current selected item
                it.isSelected = false
                notifyItemChanged(index)

                // exit after updating the selected item
                break
            }
        }

        // item must be present in the list by equals. The cleared row and the newly selected row
        // are each redrawn on their own rather than the whole list.
        val indexOfItem = listItems.indexOf(item)
        listItems[indexOfItem].isSelected = true
        notifyItemChanged(indexOfItem)
    }
}
