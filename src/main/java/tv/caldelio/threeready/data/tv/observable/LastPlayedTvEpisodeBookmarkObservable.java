package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.LastPlayedEpisodeBookmarkObservable;

/**
 * Utility class which takes a Series of Episodes and
 * decides which of the episodes is recommended for the user to play next.
 */
public class LastPlayedTvEpisodeBookmarkObservable extends LastPlayedEpisodeBookmarkObservable<Broadcast> {

    private final TvProxy tvProxy = Components.get(TvProxy.class);

    /**
     * Constructor.
     *
     * @param context The application context.
     * @param series  The series whose episodes are checked.
     */
    public LastPlayedTvEpisodeBookmarkObservable(Context context, Series<Broadcast> series) {
        super(context, series);
    }

    @Override
    protected CompleteSeries getSeriesDetails(String seriesId) throws IOException {
        return tvProxy.getTvSeriesDetails(series.getId());
    }

    @Override
    protected void initSeriesEpisodes() {
        // Filter out not entitled episodes.
        List<Broadcast> seasonsEpisode = new ArrayList<>();
        for (Season season : series.getSeasons()) {
            seasonsEpisode.addAll(season.getEpisodes());
        }

        // Cleared before refilling so repeated calls do not duplicate episodes.
        seriesEpisodes.clear();
        for (Broadcast broadcast : seasonsEpisode) {
            if (broadcast.isEntitled()) {
                seriesEpisodes.add(broadcast);
            }
        }
    }

    @Override
    protected Bookmark<Broadcast> getEpisodeBookmark() throws IOException {
        // store passed episodes here, in case we need to return the episode following the bookmarked one
        List<Broadcast> passedEpisodes = new ArrayList<>();
        // Walks from the last episode backwards, so the last element of passedEpisodes is the
        // episode directly after the current one. An empty list falls through to an empty
        // bookmark.
        for (int i = seriesEpisodes.size() - 1; i >= 0; i--) {
            Broadcast tvEpisode = seriesEpisodes.get(i);

            // Episodes outside replay count as unwatched.
            long bookmarkPosition = (tvEpisode.isReplayEnabled() && tvEpisode.isInReplayWindow()) ? homeProxy.getMemoryOrSavedBookmark(tvEpisode) : 0;
            if (bookmarkPosition > 0) {
                long duration = tvEpisode.getDuration();
                if (isPlayable(bookmarkPosition, duration)) {
                    return new Bookmark<>(tvEpisode, duration, bookmarkPosition);
                } else {
                    // A nearly finished episode makes the following one the recommendation,
                    // starting from the beginning.
                    if (passedEpisodes.size() > 0) {
                        return new Bookmark<>(passedEpisodes.get(passedEpisodes.size() - 1));
                    } else {
                        // No episode follows the nearly finished one,
                        // recommend the first episode
                        tvEpisode = seriesEpisodes.get(0);
                        duration = tvEpisode.getDuration();
                        // The first episode resumes only if its own bookmark is playable.
                        // Otherwise it starts from the beginning.
                        bookmarkPosition = (tvEpisode.isReplayEnabled() && tvEpisode.isInReplayWindow()) ? homeProxy.getMemoryOrSavedBookmark(tvEpisode) : 0;
                        if (bookmarkPosition > 0 && isPlayable(bookmarkPosition, duration)) {
                            return new Bookmark<>(tvEpisode, duration, bookmarkPosition);
                        } else {
                            // found just an empty bookmark
                            return new Bookmark<>(tvEpisode);
                        }
                    }
                }
            }
            passedEpisodes.add(tvEpisode);
        }

        // No episode has a stored position, so an empty bookmark is returned.
        return new Bookmark<>();
    }
}
