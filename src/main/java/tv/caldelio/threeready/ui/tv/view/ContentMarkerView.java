/*
 * Shows the single highest-priority marker for a content item or a play option. It gets the marker
 * types from the shared marker provider and passes them to the base view for filtering and
 * rendering. Only the three-argument ContentItem overload can flag a request as card-related; the
 * others pass false, which rounds every background corner.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

public class ContentMarkerView extends ContentMarkersView<ContentItem> {
    public ContentMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMarkers(ContentItem contentItem, ContentMarkers.TypeFilter filter) {
        subscribeOnSingle(contentMarkerProvider.provideContentMarkers(contentItem), filter, contentItem,
                false);
    }

    public void showMarkers(ContentItem contentItem, ContentMarkers.TypeFilter filter, boolean isCardRelated) {
        subscribeOnSingle(contentMarkerProvider.provideContentMarkers(contentItem), filter, contentItem,
                isCardRelated);
    }

    public void showMarkers(PlayOption playOption, ContentMarkers.TypeFilter filter) {
        // The markers come from the play option, but the base inspects the option's content item
        // for rental time and provider title.
        subscribeOnSingle(contentMarkerProvider.provideContentMarkers(playOption), filter, playOption.getContentItem(), false);
    }
}
