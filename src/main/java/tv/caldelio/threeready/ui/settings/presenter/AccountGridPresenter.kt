/*
 * Shows one account grid item as a modular page. Each bind wraps the item's service, request and
 * items in one portrait collection module inside a page config, and the view holder builds a new
 * page view in its content container from it. The holder hides its loading spinner once a module
 * loads. If the page turns out empty, it hides the spinner and sends a MoveToLeft carrying an info
 * item through the callback. Left and right key presses move focus between views inside the
 * container, and unbinding unsubscribes the data source observers of the holder's latest page view
 * creator.
 */
package tv.caldelio.threeready.ui.settings.presenter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.Presenter

import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleType
import tv.caldelio.threeready.api.config.model.module.ModuleVariant
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.config.model.module.datasource.ListModuleDataSource
import tv.caldelio.threeready.api.config.model.page.PageConfig
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.settings.model.AccountGridItem
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.extension.getNextView
import tv.caldelio.threeready.ui.generic.extension.getPreviousView
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.home.ModularPageViewCreator
import tv.caldelio.threeready.ui.home.view.ModularPageView
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment
import tv.caldelio.threeready.ui.settings.model.AccountInfoItem

/**
 * Presenter for account grids item.
 *
 */
class AccountGridPresenter(context: Context,private val callback: Callback<Any?>) : BasePresenter<AccountGridPresenter.ViewHolder, AccountGridItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.my_account_grid, parent, false)
        // The callback goes to the holder so its empty-page listener can report back to whoever
        // created this presenter.
        return ViewHolder(view, context, callback)
    }

    /**
     * Every bind builds a fresh page config holding exactly one module, and the holder creates a
     * new creator and page view for it.
     */
    override fun onBindHolder(holder: ViewHolder, gridItem: AccountGridItem) {
        val pageConfig = PageConfig.Builder()
                .setModules(listOf(buildModuleConfig(gridItem)))
                .build()
        holder.bind(pageConfig)
    }

    /**
     * Base unbinding runs first, then the holder unsubscribes its data source observers, so a
     * recycled holder stops observing the previous item's data.
     */
    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        holder.unBind()
    }

    override fun onKeyEvent(
        holder: ViewHolder,
        gridItem: AccountGridItem,
        event: KeyEvent
    ): Boolean {

        // Only ACTION_DOWN events are considered; every other action goes straight to the base
        // handler.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Move the focus horizontally between the grid items and consume the press.
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Starts from the view that has focus inside the container. If nothing there
                    // has focus or there is no previous view, the let block is skipped and the
                    // event falls through to the base handler.
                    holder.contentContainer.findFocus()
                        ?.getPreviousView()
                        ?.let {
                            it.requestFocus()
                            return true
                        }
                }

                // Same as the left case, but uses the next view.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    holder.contentContainer.findFocus()
                        ?.getNextView()
                        ?.let {
                            it.requestFocus()
                            return true
                        }
                }
            }
        }
        return super.onKeyEvent(holder, gridItem, event)
    }

    /**
     * The service and request go into a default data source, which is paired with the item's items
     * list. Variety COLLECTION, type PORTRAIT and variant A1 are fixed for every grid item.
     */
    private fun buildModuleConfig(gridItem: AccountGridItem): ModuleConfig {
        return ModuleConfig.Builder()
            .setModuleVariety(ModuleVariety.COLLECTION)
            .setModuleType(ModuleType.PORTRAIT)
            .setModuleVariant(ModuleVariant.A1)
            .setModuleDataSource(
                ListModuleDataSource(
                    DefaultModuleDataSource.Builder()
                        .setService(gridItem.service)
                        .setRequest(gridItem.request)
                        .build(),
                    gridItem.items
                )
            )
            .build()
    }

    inner class ViewHolder(view: View, private val context: Context, val callback: Callback<Any?>) : Presenter.ViewHolder(view) {
        /**
         * Null until the first bind and replaced on every bind, so unBind only reaches the creator
         * from the most recent bind.
         */
        private var modularPageViewCreator: ModularPageViewCreator? = null
        /**
         * One listener instance per holder, reused by every page view this holder creates.
         */
        private val pageLoadListener = object : ModularPageView.PageLoadListener {
            override fun onModuleLoaded(moduleConfig: ModuleConfig) {
                loadingSpinner.visibility = View.GONE
            }

            // The icon and the two translated empty-list strings become an info item, which is
            // handed back through the callback inside MoveToLeft.
            override fun onPageEmpty(currentPageConfig: PageConfig) {
                loadingSpinner.visibility = View.GONE
                val accountInfoItem = AccountInfoItem(
                    R.drawable.ic_my_account_info,
                    translator["MY_ACC_MY_LIST_EMPTY_INFO_TITLE"],
                    translator["MY_ACC_MY_LIST_EMPTY_INFO_DESCRIPTION"]
                )

                callback.onFinished(MyAccountFragment.MoveToLeft(accountInfoItem))
            }
        }
        val contentContainer: FrameLayout = view.findViewById(R.id.grid_content_container)
        val loadingSpinner: ProgressBar = view.findViewById(R.id.loading_spinner)

        fun bind(pageConfig: PageConfig) {
            displayGrid(pageConfig)
        }

        fun unBind() {
            // Safe-call makes unBind a no-op if the holder was never bound.
            modularPageViewCreator?.unsubscribeDataSourceObservers()
        }

        /**
         * Builds a new creator bound to contentContainer on every call, overwriting the reference
         * kept from any earlier bind.
         */
        private fun displayGrid(pageConfig: PageConfig?) {
            // Initialize module view creator.
            modularPageViewCreator = ModularPageViewCreator.Builder()
                .setContext(context)
                .setPageContainer(contentContainer)
                .build()

            // Create page view.
            val pageView = modularPageViewCreator!!.createView()
            pageView.setPageLoadListener(pageLoadListener)
            pageView.setPageConfig(pageConfig)
            // BOTH_EDGE window alignment aligns the first and last items with the window edges
            // instead of centering them.
            pageView.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
        }

    }

}
