package tv.caldelio.threeready.ui.tv.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import tv.caldelio.threeready.api.tv.model.ContentProviderData
import tv.caldelio.threeready.ui.R

/**
 * Class used for displaying content providers.
 * This class will handle the logic of how all the content providers should be shown, the size and margins.
 */
class ContentProvidersView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Show a list of content providers.
     *
     * @param contentProviderData Raw markers data. Will be converted to icons.
     */
    fun showContentProviders(contentProviderData: List<ContentProviderData>, count: Int) {
        // Old markers are removed first, so repeated calls replace the list instead of appending
        // to it. An empty list leaves the view empty.
        removeAllViews()

        // One marker view per entry, added in list order.
        for (datum in contentProviderData) {
            val marker = ContentProviderView(context)
            val markerHeight = context.resources.getDimensionPixelOffset(R.dimen.broadcast_details_content_marker_height)
            // Width follows the marker content, while height is fixed so every marker in the row
            // lines up.
            val markerLayoutParams: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    markerHeight)
            markerLayoutParams.marginEnd =
                    context.resources.getDimensionPixelOffset(R.dimen.broadcast_details_content_marker_margin_end)
            marker.layoutParams = markerLayoutParams
            addView(marker)
            marker.setRoundedCorners(true, true, true, true)
            marker.showMarkers(datum)
        }
    }

}
