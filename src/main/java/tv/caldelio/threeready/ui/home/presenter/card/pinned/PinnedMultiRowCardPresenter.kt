/*
 * Inflates the multi-row pinned card layout into a plain holder; it adds no margin handling or
 * state overrides, so focus and default states use whatever PinnedCardPresenter does.
 */
package tv.caldelio.threeready.ui.home.presenter.card.pinned

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import tv.caldelio.threeready.ui.R

class PinnedMultiRowCardPresenter(
    context: Context?

) : PinnedCardPresenter(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Inflate the view.
        val view = LayoutInflater.from(context).inflate(R.layout.pinned_multirow_card_item, parent, false)

        // Create a holder for the view.
        return ViewHolder(view)
    }
}
