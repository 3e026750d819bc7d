/*
 * A vertical layout that inflates a collection module (title, grid, error message and fading-edge
 * wrapper) and keeps that chrome in step with the grid. A scroll listener on the grid hides the
 * title once the grid moves down and shows it again at the top. The same listener turns on the top
 * fade only after the first child has scrolled past a threshold. Callers forward D-pad key events
 * to handleOnKeyDown, which confines focus at the grid edges, and call updateHeightToWrapContent
 * after the adapter or error visibility changes to size the module from its row count.
 */
package tv.caldelio.threeready.ui.generic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.home.view.CollectionGridView
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment

/**
 * View class for custom collections.
 *
 */
class CollectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Starts true, but when attributes are supplied, initialize replaces it with the styled value,
     * which defaults to false. It therefore stays true only when attrs is null.
     */
    var hideTitle = true

    lateinit var title: FontTextView
    lateinit var gridView: CollectionGridView
    lateinit var errorMessage: FontTextView
    lateinit var fadingEdgeLayout: FadingEdgeLayout

    /**
     * Any descendant gaining focus marks the whole module activated; focusSearch is the only place
     * that clears it.
     */
    override fun requestChildFocus(child: View, focused: View) {
        isActivated = true
        super.requestChildFocus(child, focused)
    }

    override fun focusSearch(focused: View, direction: Int): View {
        val focusedView = super.focusSearch(focused, direction)
        // indexOfChild checks only direct children, so the module is deactivated when an up or
        // down search returns a view that is not one of them.
        if ((direction == FOCUS_UP || direction == FOCUS_DOWN) && indexOfChild(focusedView) == -1) {
            isActivated = false
        }
        return focusedView
    }

    init {
        initialize(attrs)
    }

    private fun initialize(attrs: AttributeSet?) {
        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.CollectionView)
            try {
                hideTitle = attributes.getBoolean(R.styleable.CollectionView_hideTitle, false)
            } finally {
                // Recycling in finally returns the typed array even if reading the attribute
                // throws.
                attributes.recycle()
            }
        }
        val collectionView = LayoutInflater.from(context).inflate(R.layout.collection_module_view, this, true)
        title = collectionView.findViewById(R.id.custom_collection_module_title)
        errorMessage = collectionView.findViewById(R.id.custom_collection_error_message)
        gridView = collectionView.findViewById(R.id.collection_grid_view)
        fadingEdgeLayout = collectionView.findViewById(R.id.fading_edge_layout)
        errorMessage.setFontType(FontType.REGULAR)
        orientation = VERTICAL
        gridView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive y means the grid sits below the layout's top edge, so the title is
                // dropped to reclaim that space.
                if (hideTitle && gridView.y > 0) {
                    setTitleVisibility(false)
                }
                if (gridView.getChildAt(0) != null) {
                    // With a threshold of 20px, a first child at y = -10 counts as still near the
                    // top and gets no fade, while y = -30 shows the top fade.
                    if (gridView.getChildAt(0).y >= -resources.getDimension(R.dimen.scroll_cut_threshold)) {
                        hideFading()
                    } else {
                        showFading()
                    }
                }

                // Show the title when we scroll to the top of the list.
                val itemToDisplay = gridView.findFirstCompletelyVisibleItemPosition()
                // Restoring the title needs position 0 to be completely visible and the title to
                // have text, so an empty title never reappears as a blank row.
                if (itemToDisplay == 0 && !TextUtils.isEmpty(title.text)) {
                    setTitleVisibility(true)
                }
            }
        })
    }


    private fun showFading() {
        fadingEdgeLayout.setFadeEdges(top = true, right = false, bottom = false, left = false)
        fadingEdgeLayout.setFadeSizes(resources.getDimension(R.dimen.fading_edge_visible_size).toInt(), 0, 0, 0)
    }

    private fun hideFading() {
        // The top edge stays enabled here and only shrinks to the invisible size, so showing and
        // hiding differ only in fade size.
        fadingEdgeLayout.setFadeSizes(resources.getDimension(R.dimen.fading_edge_invisible_size).toInt(), 0, 0, 0)
        fadingEdgeLayout.setFadeEdges(top = true, right = false, bottom = false, left = false)
    }

    fun setTitleVisibility(visible: Boolean) {
        if (visible) {
            title.visibility = VISIBLE
        } else {
            title.visibility = GONE
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    /**
     * Key press event handle base on the current position of the selected item.
     *
     * @param event      The key pres event.
     * @param columnCount  The number of item column.
     * @return True if the event was consumed, false otherwise.
     */
    fun handleOnKeyDown(event: KeyEvent, columnCount: Int): Boolean {
        val position = gridView.getChildAdapterPosition(gridView.focusedChild)
        // Positions run row by row, so with 4 columns position 6 is column 2 and row 1.
        val column = position % columnCount

        val adapter = gridView.adapter ?: return false

        // With 10 items and 4 columns, lastRow = 9 / 4 = 2.
        val lastRow = (adapter.itemCount - 1) / columnCount
        val row = position / columnCount

        // Returning true consumes the key, so focus cannot leave past the right edge except when
        // the current content fragment is MyAccountFragment.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && column == columnCount - 1) {
            if (Components.get(Navigator::class.java).contentFragment !is MyAccountFragment) {
                return true
            }
        }

        // Right from the last item is always consumed, even inside MyAccountFragment.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == adapter.itemCount - 1) {
            return true
        }

        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && column == 0) {
            if (Components.get(Navigator::class.java).contentFragment !is MyAccountFragment) {
                return true
            }
        }

        // When moving down into a shorter last row would leave no item below, focus jumps to the
        // last item. With 10 items and 4 columns, the last row holds columns 0 to 1, so down from
        // position 6 (column 2) selects item 9.
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && row + 1 == lastRow) {
            if (column > (adapter.itemCount - 1) % columnCount) {
                gridView.focusedChild.isActivated = false
                gridView.setSelectedPosition(adapter.itemCount - 1)
                gridView.requestFocus()
                return true
            }
        }

        return false
    }

    /**
     * Set the collection view height to wrap content until the given maximum height.
     * @param columnCount The number of columns of the grid.
     * @param rowHeight The height of the item.
     * @param maxHeight The maximal expected height for the grid view.
     * @param additionalHeight Additional height added to the calculated height.
     * @param useHorizontalSpacing If the vertical spacing between the rows should be taken into account for the total height calculation.
     */
    fun updateHeightToWrapContent(
        columnCount: Int,
        rowHeight: Int,
        maxHeight: Int,
        additionalHeight: Int,
        useHorizontalSpacing: Boolean
    ) {
        // Only an ItemBridgeAdapter exposes the ArrayObjectAdapter needed for the count; with any
        // other adapter the height is left unchanged.
        val objectAdapter = (gridView.adapter as? ItemBridgeAdapter)?.adapter
        if (objectAdapter != null) {
            val containerHeight = calculateCollectionModuleHeight(
                objectAdapter,
                columnCount,
                rowHeight,
                maxHeight,
                additionalHeight,
                useHorizontalSpacing
            )
            layoutParams.height = containerHeight
        }
    }

    private fun calculateCollectionModuleHeight(
        arrayObjectAdapter: ArrayObjectAdapter,
        spanCount: Int,
        itemHeight: Int,
        maxHeight: Int,
        verticalPadding: Int,
        withVerticalSpacing: Boolean
    ): Int {
        var currentHeight = 0
        var numberOfRows = 0

        // Calculate the height for the multi-row items.
        if (arrayObjectAdapter.size() > 0) {
            // Rounds up, so 10 items in 4 columns give 2 + 1 = 3 rows.
            numberOfRows = arrayObjectAdapter.size() / spanCount + if (arrayObjectAdapter.size() % spanCount > 0) 1 else 0
        }
        currentHeight += numberOfRows * itemHeight

        // Add the height for the error view.
        if (errorMessage.visibility == View.VISIBLE) {
            // Measuring here refreshes measuredHeight before it is added with margins and padding.
            errorMessage.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val layoutParams = errorMessage.layoutParams as LinearLayout.LayoutParams
            currentHeight += (errorMessage.measuredHeight + layoutParams.bottomMargin
                    + layoutParams.topMargin + errorMessage.paddingTop
                    + errorMessage.paddingBottom)
        }

        // Add the space used by the item spacing.
        if (withVerticalSpacing) {
            // Spacing is counted only between rows (rows minus one gaps), and the coercion keeps
            // an empty grid from subtracting a gap.
            currentHeight += gridView.verticalSpacing * (numberOfRows - 1).coerceAtLeast(0)
        }

        // Add vertical margin/padding around the grid view.
        val params = gridView.layoutParams as FrameLayout.LayoutParams
        currentHeight += (params.bottomMargin + params.topMargin
                + gridView.paddingBottom + gridView.paddingTop)

        // Add the additional height.
        currentHeight += verticalPadding

        // Capping at maxHeight lets the module wrap short content yet stay bounded. For example, 3
        // rows of 200 with 2 gaps of 20 give 640 before margins and extra height.
        return if (currentHeight > maxHeight) maxHeight else currentHeight
    }
}
