/*
 * Shows a single content provider marker, using the highest priority marker configured for the
 * content provider type.
 */
package tv.caldelio.threeready.ui.tv.view

import android.content.Context
import android.util.AttributeSet
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers
import tv.caldelio.threeready.api.config.model.module.MarkerType
import tv.caldelio.threeready.api.tv.model.ContentProviderData

class ContentProviderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : ContentMarkersView<ContentProviderData>(context, attrs) {

    /**
     * Show content provider markers.
     * @param contentProviderData Data to show.
     */
    fun showMarkers(contentProviderData: ContentProviderData) {
        // The marker config is looked up on every call. The trailing true goes straight to the
        // base updateViewDetails.
        updateViewDetails(
                Components.get(ContentMarkers::class.java).getHighestPriorityContentMarker(mutableListOf(MarkerType.CONTENT_PROVIDER)),
                contentProviderData,
                true
        )
    }
}
