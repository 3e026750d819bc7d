package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Observer which returns the next episode from the last played bookmark of a series.
 *
 */
public abstract class LastPlayedEpisodeBookmarkObservable<TEpisode extends ContentItem> extends BaseContentBroadcastObservableOnSubscribe<Bookmark<TEpisode>> {

    static final String TAG = LogTag.makeTag(LastPlayedEpisodeBookmarkObservable.class);

    protected Series<TEpisode> series;

    protected final List<TEpisode> seriesEpisodes = new ArrayList<>();

    protected final HomeProxy homeProxy = Components.get(HomeProxy.class);

    protected final AppSettings appSettings = Components.get(AppSettings.class);

    public LastPlayedEpisodeBookmarkObservable(Context context, Series<TEpisode> series) {
        super(context);

        this.series = series;
    }

    @Override
    public void subscribe(ObservableEmitter<Bookmark<TEpisode>> emitter) throws Exception {
        super.subscribe(emitter);

        registerReceiver(new IntentFilter("intent.action.ACTION_BOOKMARK_CHANGED"));
        // A series that is already a CompleteSeries carries its episodes, so the details request
        // is skipped only on the first emission.
        emitData(series instanceof CompleteSeries);
    }

    protected void emitData(boolean completeSeries) {
        // Before subscribe has set the emitter this returns without doing anything, so nothing is
        // emitted and no error is raised.
        if (emitter == null || series == null) {
            return;
        }

        try {
            if (!completeSeries) {
                // Get full series(includes the episodes)
                series = getSeriesDetails(series.getId());
            }

            // If the details lookup returns null, the stream stays silent and no error is raised.
            if (series == null) {
                return;
            }

            // Query series episodes.
            initSeriesEpisodes();

            Bookmark<TEpisode> episodeBookmark = getEpisodeBookmark();
            // A null bookmark means there is nothing to continue, so nothing is emitted.
            if (episodeBookmark != null) {
                emitter.onNext(episodeBookmark);
            }

        } catch (Exception e) {
            Log.e(TAG, "Could not get bookmark for the last played VOD episode for series [" + series + "]", e);
            // Any failure, including one from the abstract loaders, ends the stream with onError.
            emitter.onError(e);
        }
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<Bookmark<TEpisode>> emitter) {
        // Nothing to do.
    }


    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("intent.action.ACTION_BOOKMARK_CHANGED".equals(intent.getAction())) {
            String bookmarkItemId = intent.getStringExtra("intent.extra.EXTRA_BOOKMARK_ITEM_ID");

            // Broadcast episodes are matched by program id and all others by item id, so the
            // bookmark extra must carry the matching kind of id.
            List<String> episodeIds = seriesEpisodes.stream()
                    .map(item -> item instanceof Broadcast ? ((Broadcast) item).getProgramId() : item.getId())
                    .collect(Collectors.toList());

            if (episodeIds.contains(bookmarkItemId)) {
                // The reload runs on the IO scheduler, off the receiver callback. Passing false
                // always fetches the series details again, even if the first emission used a
                // CompleteSeries.
                Schedulers.io().scheduleDirect(() -> emitData(false));
            }
        }
    }

    /**
     * Get the next episode which should be played from the bookmark.
     * @return The next episode to play.
     */
    protected abstract Bookmark<TEpisode> getEpisodeBookmark() throws IOException;

    /**
     * Get the full series with all the episodes.
     * @param seriesId The ID of the series to load.
     * @return The completed(includes the episodes) series.
     */
    protected abstract CompleteSeries getSeriesDetails(String seriesId) throws IOException;

    /**
     * Initialize series episodes from the source.
     */
    protected abstract void initSeriesEpisodes();

    /**
     * @return True if the current bookmark playback time is less then the playback percentage.
     */
    protected boolean isPlayable(long playtime, long completeTime) {
        // Example: with a setting of 0.9 and a completeTime of 3600, a playtime below 3240 counts
        // as playable.
        return playtime < completeTime * appSettings.getContinueWatchPercentage();
    }
}
