package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumSet;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.MarkerType;

/**
 * Marker appearance config plus the set of marker types allowed on each screen.
 */
public class ContentMarkers implements Serializable, Component {
    public enum TypeFilter {
        All(MarkerType.getSupported()),
        Epg(EnumSet.of(MarkerType.PAST, MarkerType.NOW, MarkerType.LIVE, MarkerType.UPCOMING)),
        DetailsEpg(EnumSet.of(MarkerType.NOW_PLAYING, MarkerType.NOW, MarkerType.LIVE, MarkerType.NOT_INCLUDED)),
        DetailsVod(EnumSet.of(MarkerType.RENTAL_REMAINING_TYPE, MarkerType.NEW_EPISODES, MarkerType.FREE, MarkerType.NOW, MarkerType.LIVE, MarkerType.NEW)),
        /**
         * Empty set: no marker type passes this filter.
         */
        Cards(EnumSet.noneOf(MarkerType.class)),
        GalleryEpg(EnumSet.of(MarkerType.NOW, MarkerType.LIVE, MarkerType.NOW_PLAYING, MarkerType.NOT_INCLUDED, MarkerType.RENTAL_REMAINING_TYPE)),
        GalleryVod(EnumSet.of(MarkerType.RENTAL_REMAINING_TYPE)),
        PlayOptions(EnumSet.of(MarkerType.NOW, MarkerType.NOW_PLAYING, MarkerType.LIVE)),
        Player(EnumSet.of(MarkerType.NOW, MarkerType.LIVE)),
        PurchaseConfirmation(EnumSet.of(MarkerType.NEW));

        EnumSet<MarkerType> markers;

        TypeFilter(EnumSet<MarkerType> markers) {
            this.markers = markers;
        }

        /**
         * Returns the shared set itself. EnumSet.of sets are mutable, so changing the result
         * changes this filter everywhere.
         */
        public EnumSet<MarkerType> getMarkers() {
            return markers;
        }

    }

    /**
     * Default marker configuration that is used to generate all marker details.
     */
    @SerializedName("_DEFAULT")
    ContentMarkerDetails defaultMarker;

    @SerializedName("CONTENT_MARKER_FREE")
    ContentMarkerDetails free;

    @SerializedName("CONTENT_MARKER_NEW")
    ContentMarkerDetails newMarker;

    @SerializedName("CONTENT_MARKER_LIVE")
    ContentMarkerDetails live;

    @SerializedName("CONTENT_MARKER_UPCOMING")
    ContentMarkerDetails upcoming;

    @SerializedName("CONTENT_MARKER_NEXT")
    ContentMarkerDetails next;

    @SerializedName("CONTENT_MARKER_NOW")
    ContentMarkerDetails now;

    @SerializedName("CONTENT_MARKER_NOW_PLAYING")
    ContentMarkerDetails nowPlaying;

    /**
     * Return the marker details, based on the default marker configuration.
     *
     * @param category The type of the marker.
     * @return A copy of the default marker details with the given type set.
     */
    public ContentMarkerDetails getContentMarkerDetails(MarkerType category) {
        // A fresh copy per call keeps setMarkerType from altering the shared default. Requires
        // "_DEFAULT" in the config, because the copy constructor reads fields from its source.
        ContentMarkerDetails details = new ContentMarkerDetails(defaultMarker);
        details.setMarkerType(category);
        return details;
    }


    /**
     * Finds the highest priority content marker for the given marker type collection.
     * @param markerTypeCollection The marker type collection from which a highest priority marker has to be found.
     * @return The marker details with the highest priority. Null if no marker details are found.
     */
    public ContentMarkerDetails getHighestPriorityContentMarker(Collection<MarkerType> markerTypeCollection) {

        ContentMarkerDetails highestPriorityMarker = null;

        for (MarkerType markerType : markerTypeCollection) {
            // Get the marker details by the type.
            ContentMarkerDetails contentMarkerDetails = getContentMarkerDetails(markerType);
            if (contentMarkerDetails == null) {
                // No appearance for this marker type.
                continue;
            }
            // A lower number means a higher priority: for priorities 3 and 1, the marker with 1 is
            // kept. On a tie the earlier type in iteration order stays. An empty collection
            // returns null.
            if(highestPriorityMarker == null
                    // Compare to the highest priority marker in the collection.
                    || highestPriorityMarker.getPriority() > contentMarkerDetails.getPriority()) {
                // This marker has a higher priority than the one before.
                highestPriorityMarker = contentMarkerDetails;
            }
        }

        return highestPriorityMarker;
    }
}
