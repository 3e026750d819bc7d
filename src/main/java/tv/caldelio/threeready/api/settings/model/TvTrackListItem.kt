/*
 * Stateless class that only namespaces the TrackType and TvTrackType enums.
 */
package tv.caldelio.threeready.api.settings.model

class TvTrackListItem {

    enum class TrackType {
        DEFAULT,
        AUDIO,
        SUBTITLE
    }


    enum class TvTrackType {
        SIMPLE,
        WITH_SELECTION
    }

}
