package tv.caldelio.threeready.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.leanback.widget.BaseGridView
import androidx.recyclerview.widget.RecyclerView

import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableHintView
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableStripeDelegate

/**
 * Module view which displays a title and a stripe grid.
 */
class StripeModuleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    @JvmField
    val title: FontTextView
    @JvmField
    val pinImage: ImageView
    @JvmField
    var gridView: StripeView
    @JvmField
    val hintView: PinnableHintView

    private val pinnableStripeDelegate = PinnableStripeDelegate()

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.stripe_module_view, this, true
        )

        title = view.findViewById(R.id.stripe_module_title)
        pinImage = view.findViewById(R.id.stripe_module_pin_image)
        gridView = view.findViewById(R.id.stripe_module_grid_view)
        hintView = view.findViewById(R.id.stripe_module_hint_gradient)

        // Runs after the lookups so the delegate receives the inflated views.
        initPinComponents(pinImage,hintView,gridView)

        // Vertical layout stacks the title above the grid.
        orientation = VERTICAL

        // The grid's size doesn't change with its adapter content.
        gridView.setHasFixedSize(true)
    }

    /** Returns the recycled view pool of the stripe grid. */
    fun getRecyclerViewPool(): RecyclerView.RecycledViewPool = gridView.recycledViewPool

    /**
     * Set the recycled view pool of the stripe grid.
     */
    fun setRecyclerViewPool(pool: RecyclerView.RecycledViewPool?) {
        gridView.setRecycledViewPool(pool)
    }

    /**
     * The stripe is marked activated, and the hint is updated, before the focus change is passed
     * to super.
     */
    override fun requestChildFocus(child: View, focused: View) {
        isActivated = true
        dispatchSetActivated(true)
        changeHintVisibility()
        super.requestChildFocus(child, focused)
    }

    /**
     * A next focus that is not a direct child of the grid counts as leaving the stripe. The
     * children are deactivated and the delegate state is reset.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        return super.focusSearch(focused, direction)?.also { nextFocus ->
            if (gridView.indexOfChild(nextFocus) == -1) {
                // Focus is moved to a different stripe or other module.
                // Remove selection on the current stripe.
                dispatchSetActivated(false)
                resetState()
                isActivated = false
            }
        }
    }

    /** Sets the height of the stripe module layout. */
    fun setStripeHeight(height: Int) {
        // Layout params must already be assigned (for example by a parent), otherwise this throws
        // a NullPointerException.
        layoutParams.height = height
    }

    /**
     * After attachment enable the pinnable state listener.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Enabled only after super attaches, and disabled before super detaches. The listener is
        // therefore only active while the view is in a window.
        enablePinnableStateListener()
    }

    /**
     * Before detaching disable the pin state listener.
     */
    override fun onDetachedFromWindow() {
        disablePinStateListener()
        super.onDetachedFromWindow()
    }

    fun changeHintVisibility() {
        pinnableStripeDelegate.changeHintVisibility()
    }

    fun disablePinStateListener() {
        pinnableStripeDelegate.disablePinStateListener()
    }

    fun enablePinnableStateListener() {
        pinnableStripeDelegate.enablePinnableStateListener()
    }

    fun getModuleId() = pinnableStripeDelegate.moduleId

    /**
     * Stored on the delegate, and read back by getModuleId.
     */
    fun setModuleId(moduleId: String?) {
        pinnableStripeDelegate.moduleId = moduleId
    }

    /**
     * Pass the pin image, hint view and grid views to the pin delegate.
     */
    fun initPinComponents(pinImage: ImageView, hintView: PinnableHintView,
                          vararg gridViews: BaseGridView)
    {
        // The vararg is spread so every grid reaches the delegate as a separate argument.
        pinnableStripeDelegate.initPinComponents(pinImage,hintView,*gridViews)
    }

    fun resetState() {
        pinnableStripeDelegate.resetState()
    }

    fun scrollToStartPosition() {
        pinnableStripeDelegate.scrollToStartPosition()
    }

    fun setPinnable(pinnable: Boolean) {
        pinnableStripeDelegate.isPinnable = pinnable
    }

}
