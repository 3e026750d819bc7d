/*
 * Enumerates UI events for remote logging, grouped into lifecycle, navigation and search, and
 * recording actions; each constant reports its Java name as the event name and the fixed "UI"
 * domain, and the nested Detail enum supplies attribute keys the same way.
 */
package tv.caldelio.threeready.api.log.model;

/**
 * Android UI related event for remote logging.
 *
 */
public enum UILogEvent implements BaseLogEvent {

    Started,
    Stopped,
    Standby,
    Display,

    PageView,
    ButtonPress,
    ElementInteraction,
    OpenApp,
    Search,
    SearchResult,

    RecordingScheduled,
    SeriesRecScheduled,
    RecordingStarted,
    RecordingStopped,
    RecordingDeleted,
    SeriesRecDeleted,
    RecordingCanceled,
    SeriesRecCanceled,
    ;

    public static final String DOMAIN = "UI";

    @Override
    public String getName() {
        // Renaming a constant changes the logged event name.
        return name();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    public enum Detail implements BaseEventKey {

        ContentType,
        ItemId,
        ItemName,
        ItemLocationId,
        ItemLocationName,
        ItemCategory,

        AppName,
        AppType,
        ActiveState,

        SearchTerm,
        SearchTermType,
        SearchType,
        SearchResultCount,

        ButtonName,
        ButtonType,

        ;

        @Override
        public String key() {
            return name();
        }
    }
}
