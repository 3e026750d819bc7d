/*
 * Works out where to resume a VOD series for the user. It first gathers the entitled episodes in
 * season order, then walks them from last to first, looking up each one's stored bookmark position
 * through the base class's homeProxy. The latest episode whose bookmark passes the base class's
 * isPlayable check wins. Otherwise the episode right after the latest unplayable bookmark is
 * chosen, or the first episode when there is none after it.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.LastPlayedEpisodeBookmarkObservable;

public class LastPlayedVodEpisodeBookmarkObservable extends LastPlayedEpisodeBookmarkObservable<VodItem> {

    private final VodProxy vodProxy = Components.get(VodProxy.class);

    public LastPlayedVodEpisodeBookmarkObservable(Context context, Series<VodItem> series) {
        super(context, series);
    }

    @Override
    protected CompleteSeries getSeriesDetails(String seriesId) throws IOException {
        return vodProxy.getVodSeries(series.getId());
    }

    @Override
    protected void initSeriesEpisodes() {
        // Cleared first so that calling this again rebuilds the list instead of appending
        // duplicate episodes.
        seriesEpisodes.clear();
        Iterator<Season<VodItem>> seasonIterator = series.getSeasons().iterator();
        while (seasonIterator.hasNext()) {
            Season<VodItem> season = seasonIterator.next();
            for (VodItem episode : season.getEpisodes()) {
                // Only entitled episodes are kept, so episodes the user cannot play are never
                // offered as the resume point.
                if (episode.isEntitled()) {
                    seriesEpisodes.add(episode);
                }
            }
        }
    }

    @Override
    protected Bookmark<VodItem> getEpisodeBookmark() throws IOException {
        List<VodItem> episodesWithoutBookmark = new ArrayList<>();
        // Walks backwards so the first bookmark found belongs to the latest watched episode. Each
        // episode passed over without a bookmark is added to episodesWithoutBookmark.
        for (int i = seriesEpisodes.size() - 1; i >= 0; i--) {
            VodItem vod = seriesEpisodes.get(i);
            long position = homeProxy.getMemoryOrSavedBookmark(vod);
            //check bookmarks from last to first episode
            if (position > 0) { //bookmark exists
                long duration = vod.getDuration();

                //check if this bookmark is playable
                if (isPlayable(position, duration)) {
                    return new Bookmark<>(vod, duration, position);
                }

                // bookmark not playable, take the episode right after it
                if (episodesWithoutBookmark.size() > 0) {
                    // That list holds later episodes in reverse order, so its last element is the
                    // one right after the current episode. For episodes A, B, C, D where D and C
                    // have no bookmark, the list is [D, C]. An unplayable bookmark on B then
                    // yields C.
                    return new Bookmark<>(episodesWithoutBookmark.get(episodesWithoutBookmark.size() - 1));
                }

                // no episode after it, play from first episode
                VodItem firstEpisode = seriesEpisodes.get(0);
                long firstEpisodeDuration = firstEpisode.getDuration();
                long firstEpisodeBookmark = homeProxy.getMemoryOrSavedBookmark(firstEpisode);

                if (firstEpisodeBookmark > 0 && isPlayable(firstEpisodeBookmark, firstEpisodeDuration)) {
                    // play from bookmark of first episode
                    return new Bookmark<>(firstEpisode, firstEpisodeDuration, firstEpisodeBookmark);
                }
                // play from the first episode
                return new Bookmark<>(firstEpisode);
            }
            episodesWithoutBookmark.add(vod);
        }
        // Reached when no entitled episode has a bookmark, including when the series has no
        // entitled episodes at all.
        return new Bookmark<>();
    }
}
