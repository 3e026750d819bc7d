/*
 * Shows a "watch next" overlay for a movie, with a translated title, a horizontal row of action
 * buttons and one stripe module. The stripe is fed from the passed VOD list and from a
 * "vod_asset_binge" VOD request filtered by the movie id. onCreate reads the arguments and builds
 * the page config. onCreateView inflates once, and initViews sets up the buttons before handing
 * the config to a ModularPageViewCreator. The page load listener then either applies the
 * background and makes the container visible, or closes the overlay through the navigator.
 * onDestroy releases the data source observers.
 */
package tv.caldelio.threeready.ui.vod.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.api.config.model.module.ModuleType
import tv.caldelio.threeready.api.config.model.module.ModuleVariant
import tv.caldelio.threeready.api.config.model.module.ModuleVariety
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.config.model.module.datasource.ListModuleDataSource
import tv.caldelio.threeready.api.config.model.page.PageConfig
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.home.ModularPageViewCreator
import tv.caldelio.threeready.ui.home.presenter.card.app.CardActionFactory
import tv.caldelio.threeready.ui.home.view.ModularPageView

class MovieBingeWatchingFragment : BaseFragment() {
    /**
     * Set in displayModules and kept only so onDestroy can unsubscribe. It stays null if no page
     * config was built.
     */
    private var modularPageViewCreator: ModularPageViewCreator? = null
    private lateinit var pageContainer: RelativeLayout
    private lateinit var actionButtonsRecyclerView: RecyclerView
    private lateinit var contentContainer: FrameLayout
    private lateinit var titleView: FontTextView
    /**
     * Caches the inflated view, so a later onCreateView returns the same view and does not run
     * initViews a second time.
     */
    private var rootView: View? = null
    private var vodId: String? = null
    private var vodItems: ArrayList<VodItem>? = null
    private var bingePageConfig: PageConfig? = null
    /**
     * Stays 0 until onModuleLoaded reads the configured colour, and getBackgroundColor returns
     * whatever is stored here.
     */
    private var backGroundColor: Int = 0
    private val navigator: Navigator = Components.get(Navigator::class.java)
    private val translator = Components.get(Translator::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values come from the bundle written by newInstance. When a key is absent, the field
        // stays null, and the id filter is then built with a null value.
        arguments?.getSerializable(EXTRA_BINGE_VOD_ID)?.let {
            vodId = it as String
        }
        arguments?.getSerializable(EXTRA_BINGE_VOD_LIST)?.let {
            @Suppress("UNCHECKED_CAST")
            vodItems = it as ArrayList<VodItem>
        }
        // Has to run after both arguments are read, because the builders capture vodId and
        // vodItems at this point. initViews later needs bingePageConfig to be non-null before it
        // displays anything.
        buildPageConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscriptions made for the page's data sources, since the creator outlives
        // the view it built.
        modularPageViewCreator?.unsubscribeDataSourceObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates and wires the views. Every later call reuses rootView
        // unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.movie_binge, container, false).apply {
                initViews(this)
            }
        }
        return rootView
    }

    override fun onKeyDown(event: KeyEvent): Boolean {
        // Pressing DPAD down while focus is inside the module content moves focus to the button
        // row and consumes the key. Any other key, or focus elsewhere, falls through to the base
        // handling.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && contentContainer.hasFocus()) {
            actionButtonsRecyclerView.requestFocus()
            return true
        }
        return super.onKeyDown(event)
    }

    override fun getBackgroundColor(): Int {
        return backGroundColor
    }

    /**
     * Builds a single-module page. The VOD request uses the movie id filter and the size values
     * shown, and the stripe's list source is given the passed items, or an empty list when none
     * arrived.
     */
    private fun buildPageConfig() {
        val dataSourceParams = ModuleDataSourceParams.Builder()
            .setFilter("id", vodId)
            .setSize(intArrayOf(0, 3))
            .build()

        val dataSource = DefaultModuleDataSource.Builder()
            .setService(ModuleDataSourceService.VOD)
            .setRequest(ModuleDataSourceRequest("vod_asset_binge"))
            .setParams(dataSourceParams)
            .build()

        val moduleConfig = ModuleConfig.Builder()
            .setModuleVariety(ModuleVariety.STRIPE)
            .setModuleType(ModuleType.MIXED)
            .setModuleVariant(ModuleVariant.A3)
            .setModuleDataSource(ListModuleDataSource(dataSource, vodItems.orEmpty()))
            .build()

        bingePageConfig = PageConfig.Builder()
            .setModules(listOf(moduleConfig)).build()
    }

    /**
     * Picks the outcome of loading the stripe, so the container is shown only after content
     * exists.
     */
    private val pageLoadListener: ModularPageView.PageLoadListener = object : ModularPageView.PageLoadListener {
        override fun onModuleLoaded(moduleConfig: ModuleConfig) {
            Log.d(TAG, "Module with binge-watching for movie [$vodId] loaded successfully!")
            // The colour is stored before the branding call, so getBackgroundColor returns the
            // configured value from then on.
            backGroundColor = Components.get(Config::class.java).layoutConfig.miniEpgBackgroundColor
            navigator.pageBrandingManager?.setBrandedBackground(this@MovieBingeWatchingFragment)
            pageContainer.visibility = View.VISIBLE
        }

        override fun onPageEmpty(pageConfig: PageConfig) {
            Log.e(TAG, "Loading module with binge-watching failed for movie [$vodId]!")
            // An empty page closes the overlay instead of leaving an empty screen.
            navigator.closeBingeWatchingFragment()
        }
    }

    private fun initViews(rootView: View) {
        pageContainer = rootView.findViewById(R.id.movie_binge_container)
        titleView = rootView.findViewById(R.id.binge_title)
        actionButtonsRecyclerView = rootView.findViewById(R.id.binge_actions_grid)
        contentContainer = rootView.findViewById(R.id.binge_content_container)

        // The title and every button label come from translation keys, not fixed text.
        titleView.text = translator["WATCH_NEXT_TITLE_BINGE"]
        titleView.setFontType(FontType.BOLD)

        // The buttons are set up before modules load, so the row is ready whether or not the
        // stripe ever becomes visible.
        initActionButtons()

        // Modules are only displayed when onCreate produced a config.
        bingePageConfig?.apply {
            buildUpon().build()
            displayModules()
        }
    }

    /**
     * Creates the modular view inside contentContainer and attaches the load listener before
     * setting the config. It keeps the creator in a field for cleanup in onDestroy.
     */
    private fun displayModules() {
        ModularPageViewCreator.Builder()
            .setContext(app)
            .setPageContainer(contentContainer)
            .build()
            .apply {
                val modularPageView = createView()
                modularPageView.setPageLoadListener(pageLoadListener)
                modularPageView.setPageConfig(bingePageConfig)
                modularPageView.windowAlignment = 3
                modularPageViewCreator = this
            }
    }


    /**
     * Builds two buttons for a horizontal RecyclerView. Dismiss closes the overlay. "More like
     * this" builds a view-all item and runs the navigator action made by CardActionFactory, and
     * nothing happens when the factory returns null.
     */
    private fun initActionButtons() {
        val buttonsList = ArrayList<ActionModel>().apply {
            // Create `Dismiss` button.
            add(ButtonActionModel(translator["WATCH_CREDITS_BUTTON"], DetailPageButtonOrder.Dismiss) {
                navigator.closeBingeWatchingFragment()
            })

            // Create `More like this` button.
            add(ButtonActionModel(translator["BINGE_MORE_LIKE_THIS_BUTTON"], DetailPageButtonOrder.MoreLikeThis) {
                val moduleItem = buildMoreLikeThisModuleItem()
                val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)
                CardActionFactory.createModularItemActionNavigator(
                    moduleItem,
                    navigator,
                    playbackDetailsManager
                )?.doAction()
            })
        }

        // The adapter receives the list in the order added: Dismiss first, then "More like this".
        val dpadActionsAdapter = ActionsButtonsAdapter().apply {
            setActions(buttonsList)
        }
        val actionsLayoutManager = LinearLayoutManager(context).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        actionButtonsRecyclerView.apply {
            adapter = dpadActionsAdapter
            layoutManager = actionsLayoutManager
        }
    }

    /**
     * Back always closes the overlay and reports the event as handled.
     */
    override fun onBackPressed(): Boolean {
        navigator.closeBingeWatchingFragment()
        return true
    }

    /**
     * Wraps a portrait collection module in a VIEW_ALL_CARD action. The module uses the same
     * "vod_asset_binge" request and id filter as the stripe but sets no size, and it is titled
     * from the "MORE_LIKE_THIS_COLLECTION_TITLE" key.
     */
    private fun buildMoreLikeThisModuleItem(): ModuleItem {
        // Data source definition.
        val filterParams = ModuleDataSourceParams.Builder()
            .setFilter("id", vodId)
            .build()
        val dataSource = DefaultModuleDataSource.Builder()
            .setService(ModuleDataSourceService.VOD)
            .setRequest(ModuleDataSourceRequest("vod_asset_binge"))
            .setParams(filterParams)
            .build()

        // Module definition.
        val moduleConfig = ModuleConfig.Builder()
            .setModuleVariety(ModuleVariety.COLLECTION)
            .setModuleType(ModuleType.PORTRAIT)
            .setModuleVariant(ModuleVariant.A1)
            .setModuleDataSource(dataSource)
            .setTitle(translator["MORE_LIKE_THIS_COLLECTION_TITLE"])
            .build()

        // View all definition.
        val action = ModuleItemAction.Builder()
            .setActionType(ModuleItemAction.ModuleItemActionType.VIEW_ALL_CARD.name)
            .setModuleConfig(moduleConfig)
            .build()

        return ModuleItem.Builder()
            .setAction(action)
            .build()
    }

    companion object {
        private val TAG = LogTag.makeTag(MovieBingeWatchingFragment::class.java)

        /**
         * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them
         * back.
         */
        private const val EXTRA_BINGE_VOD_ID = "EXTRA_BINGE_VOD_ID"
        private const val EXTRA_BINGE_VOD_LIST = "EXTRA_BINGE_VOD_LIST"

        /**
         * Creates a new fragment instance.
         * @param vodId Identifier of the VoD item.
         * @param vodItems List of VoD items to display.
         * @return Fragment instance for the given input values.
         */
        @JvmStatic
        fun newInstance(vodId: String?, vodItems: ArrayList<VodItem>): MovieBingeWatchingFragment {
            // Both values go in as serializable extras. vodId may be null, which leaves the field
            // unset when onCreate reads it back.
            return MovieBingeWatchingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_BINGE_VOD_ID, vodId)
                    putSerializable(EXTRA_BINGE_VOD_LIST, vodItems)
                }
            }
        }
    }
}
