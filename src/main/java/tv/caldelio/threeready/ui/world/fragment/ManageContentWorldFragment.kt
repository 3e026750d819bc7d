/*
 * A screen for managing the content worlds of one section, shown as a vertical grid with two rows.
 * Row 0 holds the ordered favourites and row 1 holds every item, with favourites flagged. The
 * section id arrives in the arguments, and the inflated view is cached in rootView, so a view that
 * is created again reuses the same grid and adapter. Loading runs only while the adapter is empty:
 * it zips the saved and the full item lists on the io scheduler, then fills the adapter on the
 * main thread and may show the one-time hint. An update handler then keeps replacing row 0, and
 * both subscriptions end in onDestroy.
 */
package tv.caldelio.threeready.ui.world.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.BiFunction
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.worlds.ContentWorldItem
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.worlds.WorldsHandler
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.data.worlds.observable.ContentWorldUpdateHandler
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.utils.UiUtils
import tv.caldelio.threeready.ui.world.model.ContentWorldItems
import tv.caldelio.threeready.ui.world.model.ContentWorldOrderItems
import tv.caldelio.threeready.ui.world.presenter.collection.ContentWorldFavoriteCollection
import tv.caldelio.threeready.ui.world.presenter.collection.ContentWorldOrderCollection

/**
 * This class represents the Content World list of a Content World section for the manage menu.
 *
 */
class ManageContentWorldFragment: BaseFragment() {
    private val worldsHandler = Components.get(WorldsHandler::class.java)
    private val translator = Components.get(Translator::class.java)
    private val navigator = Components.get(Navigator::class.java)

    /**
     * The adapter is a field, so its rows survive the view being created again, which is what
     * isDataLoaded checks.
     */
    private val cardAdapter = ArrayObjectAdapter()
    private lateinit var verticalGridView: VerticalGridView
    private lateinit var title: FontTextView

    private lateinit var backView: ImageView

    /**
     * This holds the cached inflated view that onCreateView hands back on later calls.
     */
    private var rootView: View? = null
    /**
     * The handler and both disposables are set only once a section id is known and the data has
     * not been loaded.
     */
    private var updateHandler: ContentWorldUpdateHandler? = null
    private var updateDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    companion object {
        private val TAG = LogTag.makeTag(ManageContentWorldFragment::class.java)

        private const val CONTENT_WORLD_SECTION_ID = "CONTENT_WORLD_SECTION_ID"

        @JvmStatic
        fun newInstance(contentSectionId: String): ManageContentWorldFragment {
            val fragment = ManageContentWorldFragment()
            val args = Bundle()
            args.putString(CONTENT_WORLD_SECTION_ID, contentSectionId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and setup happen only on the first call; later calls return the same view with
        // its grid state unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.content_world_manage_page, container, false).apply {
                verticalGridView = findViewById(R.id.order_page_grid)
                title = findViewById(R.id.menu_title)
                backView = findViewById(R.id.navigation_back)

                setupPageTitle()
                setupGridView()
                setUpMenuBackButton()
            }
        }
        return rootView
    }

    /**
     * Show the title of the current page.
     */
    private fun setupPageTitle() {
        title.text = translator["CONTENT_WORLD_ORDER_PAGE_TITLE"]
        title.setFontType(FontType.BOLD)
    }

    /**
     * Initialize the Grid view, which contains the favorites and all the content.
     */
    private fun setupGridView() {
        val presenterSelector = InterfacePresenterSelector()
        // Each row model class gets its own presenter, chosen by the class of the item in the
        // adapter.
        presenterSelector.addClassPresenter(ContentWorldOrderItems::class.java, ContentWorldOrderCollection(context))
        presenterSelector.addClassPresenter(ContentWorldItems::class.java, ContentWorldFavoriteCollection(context))

        val itemBridgeAdapter = ItemBridgeAdapter(cardAdapter, presenterSelector)

        verticalGridView.adapter = itemBridgeAdapter
    }

    /**
     * Set up default back button.
     */
    private fun setUpMenuBackButton() {
        val layoutConfig = Components.get(LayoutConfig::class.java)
        backView.apply {
            // The qualified this picks the fragment's context, because a plain context inside
            // apply would resolve to the ImageView's context.
            setImageDrawable(UiUtils.createNavigationBackBtn(this@ManageContentWorldFragment.context, layoutConfig))
            visibility = View.VISIBLE

            setOnClickListener {
                navigator.goBack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no section id, nothing is loaded and no updates are subscribed.
        val sectionId = arguments.getString(CONTENT_WORLD_SECTION_ID)

        // Because the cached rootView keeps a filled adapter, coming back to this screen skips
        // both the reload and a second update subscription.
        if (sectionId != null && !isDataLoaded()) {
            loadContentWorldContent(sectionId)

            listenForContentWorldUpdates(sectionId)
        }
    }

    /**
     * Check if the data was loaded, and we have data in the adapter.
     */
    private fun isDataLoaded() = cardAdapter.size() != 0

    /**
     * Load all content items for a section and mark the favorite ones.
     * @param contentSectionId of the items.
     */
    private fun loadContentWorldContent(contentSectionId: String) {
        // Update the grid when the new data is loaded
        loadDisposable = Observable.zip(
            worldsHandler.getSavedContentWorldItems(contentSectionId),
            worldsHandler.getAllContentWorldItems(contentSectionId),
            BiFunction { favouriteList: List<ContentWorldItem>, allList: List<ContentWorldItem> ->

                allList.forEach { item ->
                    if (favouriteList.find { it.id == item.id } != null) {
                        // Items are matched by id, and the items in allList are changed in place.
                        // For example, favourites {a, c} and all {a, b, c} leave a and c flagged
                        // while b keeps its current value.
                        item.isFavorite = true
                    }
                }

                // The anonymous object keeps both row models together, and its properties can be
                // reached in subscribe because the type is inferred locally.
                object {
                    val favoriteItems = ContentWorldOrderItems(favouriteList, contentSectionId)
                    val allItems = ContentWorldItems(allList, contentSectionId)
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { objects ->
                Log.d(TAG, "Content world item loaded $objects")
                // If either source fails, zip sends the error to the handler below and this branch
                // does not run.
                updateAdapter(objects.favoriteItems, objects.allItems)
                // The hint receives the favourites count, so more than 6 favourites picks the
                // two-row hint layout.
                showHint(objects.favoriteItems.items.size)
            },
            { throwable ->
                Log.e(TAG, "Content world items could not be loaded ", throwable)
                // The user is shown a generic error dialog, and the grid is left as it was.
                navigator.showGenericErrorDialog()
            }
        )

    }

    /**
     * Updates the grid adapter.
     */
    private fun updateAdapter(favouriteItems: ContentWorldOrderItems, items: ContentWorldItems) {
        // Passing a null diff callback replaces all rows. The favourites must stay at index 0
        // because the update listener replaces that position.
        cardAdapter.setItems(arrayListOf<ContentWorldItems>(favouriteItems, items), null)
    }

    private fun showHint(itemsCount: Int) {
        // The default of true means the hint is shown when no stored value exists yet.
        val isFirstOpen = Session.showContentWorldHint.get(context, true)

        if (isFirstOpen) {
            navigator.showContentWorldHintDialog(itemsCount)

            // The flag is cleared right after the dialog is requested, so the hint appears only on
            // the first successful load.
            Session.showContentWorldHint.put(context, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the load and the update subscription, so the handler stops observing the content
        // worlds and no callback touches the destroyed fragment.
        loadDisposable?.dispose()
        updateDisposable?.dispose()
    }

    /**
     * Start listening the Content Item changes for latest Content World.
     */
    private fun listenForContentWorldUpdates(contentSectionId: String) {
        // A new handler is created for each subscription, scoped to this section id.
        updateHandler = ContentWorldUpdateHandler(context, contentSectionId)
        val favoriteContentSectionId = contentSectionId
        // Each update swaps only row 0 for a new favourites model. Row 1 and the isFavorite flags
        // set during loading are not touched here.
        updateDisposable = updateHandler?.subscribeForLatestContentWorld() { contentWorldItems ->
            cardAdapter.replace(0, ContentWorldOrderItems(contentWorldItems!!, favoriteContentSectionId))
        }
    }
}
