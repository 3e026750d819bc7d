/*
 * Specialises the mixed stripe for binge content. It swaps in a portrait card presenter built with
 * a false flag and centres the grid content once the parent has created the holder. The stripe
 * uses the movie stripe height and reports variant A3.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed

import android.content.Context
import android.view.ViewGroup

import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.threeready.api.config.model.module.ModuleVariant
import tv.caldelio.threeready.data.generic.DataSourceLoader
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1PortraitCardPresenter

/**
 * Presenter which renders a binge mixed content stripe.
 */
class MixedBingeStripePresenter(context: Context, dataSourceLoader: DataSourceLoader) : MixedStripePresenter(context, dataSourceLoader) {

    override fun getVodPortraitCardPresenter() = VodA1PortraitCardPresenter(context, false)

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        // The cast assumes the parent's holder is a StripeModulePresenter.ViewHolder and throws a
        // ClassCastException if it is anything else.
        return super.onCreateViewHolder(parent, pool).also {
            (it as StripeModulePresenter.ViewHolder).stripeView.gridView.setAlignContentCenter(true)
        }
    }

    /**
     * The movie stripe height: the default one cuts the label off the landscape card.
     */
    override fun getStripeHeight() = context.resources.getDimensionPixelOffset(R.dimen.movie_stripe_height)

    override fun getModuleVariant() = ModuleVariant.A3
}
