/*
 * Renders a ranked stripe. getAdapterData pairs each data source entry with its zero-based index
 * in a ContentItemWithPosition. The only selector maps that class to
 * PortraitNumberedCardPresenter, so each card gets its position along with its item. Holder
 * creation sets a window alignment offset from an integer resource, and height and vertical
 * spacing come from the top-10 dimensions.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.top10

import android.content.Context
import android.view.ViewGroup

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.generic.model.BaseContentItem
import tv.caldelio.threeready.api.home.ModuleData
import tv.caldelio.threeready.data.generic.DataSourceLoader
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter
import tv.caldelio.threeready.ui.tv.presenter.top10.PortraitNumberedCardPresenter

/**
 * Presenter which renders a stripe which displays a list of numbered content.
 */
class PortraitNumberedStripePresenter(context: Context, dataSourceLoader: DataSourceLoader) : StripeModulePresenter(context, dataSourceLoader) {

    /**
     * Built once per stripe presenter and shared by every holder. Only ContentItemWithPosition is
     * registered, which is why getAdapterData wraps every entry.
     */
    private val presenterSelector: PresenterSelector = InterfacePresenterSelector()
        .addClassPresenter(ContentItemWithPosition::class.java, PortraitNumberedCardPresenter<PortraitNumberedCardPresenter.ViewHolder, ContentItemWithPosition>(context))

    /**
     * Ignores moduleConfig, including null, and returns the same selector each time.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent, pool).also {
            // Smart-casts the holder so stripeView is reachable; it throws if the parent builds
            // another holder type. The integer resource is read as a percent of the window.
            it as StripeModulePresenter.ViewHolder

            // Set the window alignment offset of the stripe grid.
            it.stripeView.gridView.windowAlignmentOffsetPercent = context.resources.getInteger(R.integer.top_10_stripe_window_offset).toFloat()
        }
    }

    override fun getStripeHeight() = context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_height)

    /**
     * For a list [a, b, c] this yields (0, a), (1, b), (2, c), and an empty list yields an empty
     * list. Any entry that is not a BaseContentItem makes the cast throw.
     */
    override fun getAdapterData(moduleData: ModuleData): List<*> {
        return moduleData.dataSource.list
            .mapIndexed { index, contentItem ->
                ContentItemWithPosition(index, contentItem as BaseContentItem)
            }
    }

    override fun getStripeVerticalSpacing(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.top_10_stripe_grid_spacing)
    }
}
