/*
 * Supplies a leanback placeholder cell that shows no item data, since binding does nothing. Each
 * view holder inflates a fixed layout and sizes it from the placeholder-width and card-height
 * dimension resources. The view cannot take focus, so D-pad navigation passes over it.
 */
package tv.caldelio.threeready.ui.generic.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.utils.setAlignmentOffset

class MultiRowEmptyPresenter(context: Context) : BasePresenter<Presenter.ViewHolder?, Any?>(context) {
    init {
        context.resources.getDimensionPixelOffset(R.dimen.multiple_row_placeholder_width)
    }

    override fun onBindHolder(holder: Presenter.ViewHolder?, item: Any?) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.multirow_empty_presenter, parent, false)

        // Explicit params give every placeholder the same size as a card, whatever size the
        // inflated layout declares.
        view.layoutParams = ViewGroup.LayoutParams(
                context.resources.getDimensionPixelOffset(R.dimen.multiple_row_placeholder_width),
                context.resources.getDimensionPixelOffset(R.dimen.tv_channel_a_card_height)
        )
        view.isFocusable = false
        val vh = Presenter.ViewHolder(view)
        vh.setAlignmentOffset(0)
        return vh
    }

    fun setWidth(width: Int) {
    }
}
