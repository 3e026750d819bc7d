/*
 * Sets up a Leanback stripe row for content worlds on top of the inherited StripeModulePresenter.
 * It adds card selection per item class, a top margin for the grid, a stripe height and an item
 * limit. The card selector is built once in init and returned for every module config. Each view
 * holder from the superclass gets its grid's top margin set before it is returned. The title is
 * translated from the module config, and the limit comes from the app-wide content world settings.
 */
package tv.caldelio.threeready.ui.world.presenter.module

import android.content.Context
import android.util.Pair
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.config.model.worlds.OrderWorldItem
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.data.generic.DataSourceLoader
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter
import tv.caldelio.threeready.ui.world.presenter.card.ContentWorldCardPresenter
import tv.caldelio.threeready.ui.world.presenter.card.ManageWorldCardPresenter

class ContentWorldModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : StripeModulePresenter(context, dataSourceLoader) {

    /**
     * Fetched once when the presenter is built; getLimit reads its content world settings on every
     * call.
     */
    private val appConfig = Components.get(AppConfig::class.java)

    private val presenterSelector: PresenterSelector

    init {
        // ContentWorldItem entries get content cards and OrderWorldItem entries get the manage
        // card; every row shares these two presenter instances.
        presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(
                ContentWorldItem::class.java, ContentWorldCardPresenter<ContentWorldCardPresenter.ViewHolder>(context)
            )

            addClassPresenter(
                OrderWorldItem::class.java, ManageWorldCardPresenter(context)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pool: RecyclerView.RecycledViewPool): Presenter.ViewHolder {
        // The cast assumes the superclass returns this class's ViewHolder type, which exposes
        // stripeView.
        val viewHolder = super.onCreateViewHolder(parent, pool) as ViewHolder
        setupMargins(viewHolder)
        return viewHolder
    }

    private fun setupMargins(holder: ViewHolder) {
        val topMargin = context.resources.getDimensionPixelOffset(R.dimen.channels_api_stripe_module_top_margin)
        val gridViewLayoutParams = holder.stripeView.gridView.layoutParams as ViewGroup.MarginLayoutParams
        // The existing params object is changed in place: left, right and bottom are set to zero
        // and only the top takes the dimension.
        gridViewLayoutParams.setMargins(0, topMargin, 0, 0)
    }

    override fun getTitle(data: ModuleData): String {
        // A missing config or a missing title gives an empty string without calling the
        // translator.
        return if (data.moduleConfig?.title != null) {
            translator[data.moduleConfig!!.title]
        } else ""
    }

    override fun getStripeHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.content_world_stripe_height)
    }

    /**
     * moduleConfig is ignored, so every module gets the same shared selector.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector {
        return presenterSelector
    }

    override fun getLimit(moduleConfig: ModuleConfig): Pair<Int, Int> {
        // No configured stripe limit means no items are limited in (0); otherwise use the configured value.
        val stripeNumberLimit = if (appConfig.contentWorldSettings?.stripeLimit == null) {
            0
        } else appConfig.contentWorldSettings?.stripeLimit ?: 5

        // For example, a stripeLimit of 8 gives Pair(0, 8), and absent settings give Pair(0, 0).
        return Pair.create(0, stripeNumberLimit)
    }
}
