/*
 * Horizontal leanback grid of program items that copies the grid's selected position onto the
 * children's selected state. A selection listener is registered only while the grid is attached to
 * a window, and it moves the selected flag from the holder it tracked before to the newly selected
 * one. Views can be added or refocused after a selection happens, so onViewAdded and
 * requestChildFocus set the flag again when scrolling is idle and the child is at the selected
 * position.
 */
package tv.caldelio.threeready.ui.epg.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.view.ResizableCardView

/**
 * Grid of tv programs of the NEW epg screen.
 */
class HorizontalProgramGuideView : HorizontalGridView {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // With a zero percent offset, only the pixel offset from the dimension decides where the
        // selected item lands, measured from the grid's edge.
        setWindowAlignmentOffsetPercent(0.0f)
        windowAlignmentOffset = resources.getDimensionPixelSize(R.dimen.new_tv_program_guide_item_alignment_offset)
    }

    /**
     * Last holder marked selected, kept so its flag can be cleared when the selection moves.
     */
    private var mSelectedHolder: ViewHolder? = null

    private var mOnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            onChildViewHolderSelected(child, position)
        }
    }

    /**
     * Adding the listener here and removing it on detach ties it to the window's lifetime, so a
     * detached grid gets no selection callbacks.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener)
    }

    /**
     * Views attached later, for example during recycling, would otherwise miss the selected flag.
     * Only ResizableCardView items at the selected position get it, and only while the grid is not
     * scrolling.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.isActivated = isActivated
        val childViewHolder = getChildViewHolder(child)
        if (childViewHolder != null && scrollState == SCROLL_STATE_IDLE) {
            if (childViewHolder.adapterPosition == selectedPosition && childViewHolder.itemView is ResizableCardView) {
                child.isSelected = true
            }
        }
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)
        val childViewHolder = getChildViewHolder(child)
        if (childViewHolder != null && scrollState == SCROLL_STATE_IDLE) {
            if (childViewHolder.adapterPosition == selectedPosition && childViewHolder.itemView is ResizableCardView) {
                child.isSelected = true
            }
        }
    }

    /**
     * A null child clears the previous selection without selecting anything new.
     */
    fun onChildViewHolderSelected(child: ViewHolder?, position: Int) {
        Log.d(TAG, "Selected position changed : $position")

        if (mSelectedHolder != null) {
            mSelectedHolder!!.itemView.isSelected = false
        }
        mSelectedHolder = child
        if (child != null) {
            child.itemView.isSelected = true
        }
    }

    companion object {
        private val TAG = LogTag.makeTag(HorizontalProgramGuideView::class.java)
    }
}
