package tv.caldelio.threeready.ui.utils

import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.Presenter

/**
 * Function to set the alignment offset for the given presenter.
 * @param offset the offset by which the view will be positioned from the start.
 * To set a negative shift use negative value: [-1,-2,-3...]
 */
fun Presenter.ViewHolder.setAlignmentOffset(offset: Int) {
    val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()
    alignmentDef.itemAlignmentOffset = offset;
    // With the percent at zero, the item is aligned by the fixed pixel offset alone, whatever its
    // height.
    alignmentDef.itemAlignmentOffsetPercent = 0F;
    val alignmentFacet = ItemAlignmentFacet();
    alignmentFacet.alignmentDefs = arrayOf(alignmentDef);
    // The grid reads this facet when aligning this holder's view.
    setFacet(ItemAlignmentFacet::class.java, alignmentFacet)
}
