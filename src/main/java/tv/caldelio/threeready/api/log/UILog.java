/*
 * Turns UI actions such as page views, element views, remote button presses, app launches,
 * searches and recording events into Event objects, keyed by UILogEvent details or
 * PlaybackEventDetails, and hands each to Log.event. Log drops them until Log.init has run. After
 * that it stores them on its logger thread for each configured handler that accepts them. Enum
 * values are stored as text through toString or name.
 */
package tv.caldelio.threeready.api.log;

import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.PlaybackEventDetails;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.tv.model.Broadcast;

public class UILog {

    /**
     * ItemLocation is written to ItemLocationId and ItemCategory to ItemCategory by
     * logElementView.
     */
    public enum ItemLocation {
        STRIPE,
        COLLECTION,
        EPG,
        DETAILS,
        PLAYER
    }

    public enum ItemCategory {
        CHANNEL,
        EPISODE,
        SERIES,
        MOVIE,
        EVENT,
        APP,
        PROVIDER,
        NETFLIX_RECOMMENDATION,
        ANDROID_TV_RECOMMENDATION
    }
    
    public enum SearchType { LOCAL, GA }

    public enum SearchTermType { CHANNEL, MOVIE, PROGRAM, SERIES }

    /**
     * The private ContentTypes value is what separates main-menu from sub-menu page views in the
     * ContentType detail.
     */
    private enum ContentTypes { TOP_MENU, SUB_MENU, MINI_EPG }

    /**
     * AppOpenType fills AppType for OpenApp events and also ButtonType for remote button presses.
     */
    private enum AppOpenType { APP, REMOTE }
    
    /**
     * ButtonType names are what logButtonPressFromRemote stores as ButtonName.
     */
    public enum ButtonType { TV, HOME, GUIDE, AGORA, SAIR, NOW, PLAYPAUSE, BACK, OK, NETFLIX }

    public static String PAGE_NAME_SEARCH = "Search";

    /**
     * Records a top-menu page view with the page name as ItemId.
     */
    public static void logMainPageView(String name) {
        Event<UILogEvent.Detail> pageViewEvent = new Event<>(UILogEvent.PageView);
        pageViewEvent.putDetail(UILogEvent.Detail.ContentType, ContentTypes.TOP_MENU.toString());
        pageViewEvent.putDetail(UILogEvent.Detail.ItemId, name);
        Log.event(pageViewEvent);
    }

    public static void logSubPageView(String itemId) {
        Event<UILogEvent.Detail> pageViewEvent = new Event<>(UILogEvent.PageView);
        pageViewEvent.putDetail(UILogEvent.Detail.ContentType, ContentTypes.SUB_MENU.toString());
        pageViewEvent.putDetail(UILogEvent.Detail.ItemId, itemId);
        Log.event(pageViewEvent);
    }
    
    /**
     * Passes an empty location name, so ItemLocationName is "" rather than left out.
     */
    public static void logElementView(String contentId, String contentName, ItemLocation location, ItemCategory itemCategory) {
        logElementView(contentId, contentName, location, "", itemCategory);
    }

    /**
     * Location and category are stored as their enum text, so EPG and MOVIE become "EPG" and
     * "MOVIE".
     */
    public static void logElementView(String contentId, String contentName, ItemLocation location, String locationName, ItemCategory itemCategory) {
        Event<UILogEvent.Detail> itemEvent = new Event<>(UILogEvent.ElementInteraction);
        itemEvent.putDetail(UILogEvent.Detail.ItemId, contentId);
        itemEvent.putDetail(UILogEvent.Detail.ItemName, contentName);
        itemEvent.putDetail(UILogEvent.Detail.ItemLocationId, location.toString());
        itemEvent.putDetail(UILogEvent.Detail.ItemCategory, itemCategory.toString());
        itemEvent.putDetail(UILogEvent.Detail.ItemLocationName, locationName);
        Log.event(itemEvent);
    }

    /**
     * ButtonType is always "REMOTE" here; ButtonName is the enum name, so PLAYPAUSE is stored as
     * "PLAYPAUSE".
     */
    public static void logButtonPressFromRemote(ButtonType buttonType) {
        Event<UILogEvent.Detail> buttonPressEvent = new Event<>(UILogEvent.ButtonPress);
        buttonPressEvent.putDetail(UILogEvent.Detail.ButtonType, AppOpenType.REMOTE.toString());
        buttonPressEvent.putDetail(UILogEvent.Detail.ButtonName, buttonType.name());
        Log.event(buttonPressEvent);
    }

    public static void logAppOpenFromHome(String appName) {
        Event<UILogEvent.Detail> appOpenEvent = new Event<>(UILogEvent.OpenApp);
        appOpenEvent.putDetail(UILogEvent.Detail.AppType, AppOpenType.APP.toString());
        appOpenEvent.putDetail(UILogEvent.Detail.AppName, appName);
        Log.event(appOpenEvent);
    }
    
    /**
     * Same details as logAppOpenFromHome except that AppType is "REMOTE".
     */
    public static void logAppOpenFromRemote(String appName) {
        Event<UILogEvent.Detail> buttonPressEvent = new Event<>(UILogEvent.OpenApp);
        buttonPressEvent.putDetail(UILogEvent.Detail.AppType, AppOpenType.REMOTE.toString());
        buttonPressEvent.putDetail(UILogEvent.Detail.AppName, appName);
        Log.event(buttonPressEvent);
    }

    /**
     * Records the term when a search starts; logSearchResult adds the result count under the same
     * type and term details.
     */
    public static void logSearchTrigger(SearchType searchType, SearchTermType searchTermType, String searchTerm) {
        Event<UILogEvent.Detail> searchEvent = new Event<>(UILogEvent.Search);
        searchEvent.putDetail(UILogEvent.Detail.SearchType, searchType.toString());
        searchEvent.putDetail(UILogEvent.Detail.SearchTermType, searchTermType.toString());
        searchEvent.putDetail(UILogEvent.Detail.SearchTerm, searchTerm);
        Log.event(searchEvent);
    }

    public static void logSearchResult(SearchType searchType, SearchTermType searchTermType, String searchQuery, int resultCount) {
        Event<UILogEvent.Detail> searchResultEvent = new Event<>(UILogEvent.SearchResult);
        searchResultEvent.putDetail(UILogEvent.Detail.SearchType, searchType.toString());
        searchResultEvent.putDetail(UILogEvent.Detail.SearchTermType, searchTermType.toString());
        searchResultEvent.putDetail(UILogEvent.Detail.SearchTerm, searchQuery);
        // The count goes in as an int, so 12 matches for "news" give SearchResultCount 12.
        searchResultEvent.putDetail(UILogEvent.Detail.SearchResultCount, resultCount);
        Log.event(searchResultEvent);
    }

    /**
     * The caller picks which UILogEvent name the playback event carries, and the Broadcast
     * supplies the timing, channel, program, item and episode details.
     */
    public static void logRecordingEvent(UILogEvent eventName, Broadcast recording) {
        if (eventName == null || recording == null) {
            return; // can not log the event without a event name or without a recording
        }
        Event<PlaybackEventDetails> playbackEvent = new Event<>(eventName);
        playbackEvent.addDetail(PlaybackEventDetails.DURATION, recording.getDuration());
        playbackEvent.addDetail(PlaybackEventDetails.START, recording.getStart());
        playbackEvent.addDetail(PlaybackEventDetails.CHANNEL_ID, recording.getChannelId());
        playbackEvent.addDetail(PlaybackEventDetails.PROGRAM_ID, recording.getProgramId());
        playbackEvent.addDetail(PlaybackEventDetails.ITEM_ID, recording.getId());
        playbackEvent.addDetail(PlaybackEventDetails.ITEM_TITLE, recording.getTitle());
        playbackEvent.addDetail(PlaybackEventDetails.SEASON_NR, recording.getSeasonNumber());
        playbackEvent.addDetail(PlaybackEventDetails.EPISODE_NR, recording.getEpisodeNumber());
        playbackEvent.addDetail(PlaybackEventDetails.EPISODE_TITLE, recording.getEpisodeTitle());
        Log.event(playbackEvent);
    }
}
