/*
 * Shows TV track entries in a vertical grid, with no focus or action handling. Each created holder
 * gets its own TvTrackListAdapter and unbinding detaches it. On the next bind, a fresh adapter is
 * created if none is attached, and a copy of the items is passed to it.
 */
package tv.caldelio.threeready.ui.settings.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView

import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.settings.adapter.TvTrackListAdapter
import tv.caldelio.threeready.ui.settings.model.TvTrackListItem

/**
 * Presenter to display the track list item on the UI.
 */
class TvTrackListPresenter(context: Context): BasePresenter<TvTrackListPresenter.ViewHolder, List<TvTrackListItem>>(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.tv_track_menu, parent, false)
        val viewHolder = ViewHolder(v, context)

        // Each holder gets its own adapter. bind attaches a new one if it was detached from the
        // grid.
        val adapter = TvTrackListAdapter()

        viewHolder.setAdapter(adapter)
        viewHolder.setUpVerticalGridView()

        return viewHolder
    }

    override fun onBindHolder(vh: ViewHolder, item: List<TvTrackListItem>) {
        // The items are copied into a new mutable list inside bind, so the adapter does not hold
        // the caller's list.
        vh.bind(item)
    }

    override fun onUnbindHolder(vh: ViewHolder) {
        super.onUnbindHolder(vh)
        // After this, bind attaches a new adapter to the grid before filling it.
        vh.setAdapter(null)
    }

    inner class ViewHolder(view: View, private val context: Context) : Presenter.ViewHolder(view) {
        private val verticalGridView = view.findViewById<VerticalGridView>(R.id.tv_track_list)

        fun bind(items: List<TvTrackListItem>) {
            // A grid left without an adapter by onUnbindHolder gets a fresh one, so rebinding
            // works without going through onCreateViewHolder again.
            if (verticalGridView.adapter == null) verticalGridView.adapter = TvTrackListAdapter()
            (verticalGridView.adapter as? TvTrackListAdapter)?.setItems(items.toMutableList())
        }

        fun setAdapter(adapter: TvTrackListAdapter?) {
            verticalGridView.adapter = adapter
        }

        fun setUpVerticalGridView() {
            verticalGridView.setHasFixedSize(true)
            verticalGridView.windowAlignmentOffsetPercent = ResourcesCompat.getFloat(context.resources,
                    R.dimen.my_account_list_window_alignment_percent)
            // Pins items to the low edge of the window, which the account list grid does not set,
            // while reusing the account list's alignment percentage dimension.
            verticalGridView.windowAlignment = VerticalGridView.WINDOW_ALIGN_LOW_EDGE
        }
    }
}
