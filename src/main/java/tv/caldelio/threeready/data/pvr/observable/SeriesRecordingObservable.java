/*
 * Loads the series recording that a broadcast belongs to and keeps it current by watching
 * recording URIs. subscribe observes the broadcast's series URI and loads the series from the
 * broadcast itself. Each successful load replaces the observers with ones on the loaded series and
 * each of its episodes, emits the series and remembers it. When a watched URI changes, the
 * remembered series is searched for an episode that the PVR proxy still resolves, and that episode
 * drives a reload; when none resolves, the stream fails.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable to get the series recording for a broadcast that belongs to a series.
 *
 */
public class SeriesRecordingObservable extends BaseContentObservableOnSubscribe<SeriesRecording> {
    private static final String TAG = "tv.caldelio.threeready.data.pvr.observable.SeriesRecordingObservable";

    /**
     * Set only after a successful emit; onChange reads its seasons to find an episode to reload
     * from.
     */
    private SeriesRecording mSeriesRecording;
    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);
    private Broadcast mBroadcast;

    public SeriesRecordingObservable(Context context, Broadcast broadcast) {
        super(context);
        mBroadcast = broadcast;
    }

    @Override
    public void subscribe(ObservableEmitter<SeriesRecording> emitter) throws Exception {
        super.subscribe(emitter);
        registerObserver(context, PvrContract.buildRecordingUriForSeries(mBroadcast.getSeriesId()), false);

        publishSeriesRecording(mBroadcast);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<SeriesRecording> emitter) {
        // Reloads from an episode of the last loaded series rather than from the constructor's
        // broadcast; a null result becomes an onError in publishSeriesRecording.
        publishSeriesRecording(findAvailableRecording());
    }

    private void publishSeriesRecording(Broadcast recording) {
        if (emitter == null) {
            return;
        }

        if (recording == null) {
            emitter.onError(new Exception("No recording episode available."));
            return;
        }

        Log.d(TAG, "Load series recording : " + recording.getSeriesId());
        try {
            SeriesRecording series = pvrProxy.getSeriesRecording(recording);
            // Observers are registered before onNext, so changes to any episode of the new series
            // reach onChange from the moment it is emitted.
            subscribeToChanges(series);
            emitter.onNext(series);
            mSeriesRecording = series;
        } catch (Exception e) {
            Log.e(TAG, "Could not get the series recording status.", e);
            emitter.onError(e);
        }
    }

    /**
     * Find any available recording under a series.
     */
    private Broadcast findAvailableRecording() {
        // Walks seasons and episodes in the order the series lists them and returns the first
        // episode the proxy resolves to a non-null recording; an exception from a lookup only
        // skips that episode.
        for (Season<Recording> season : mSeriesRecording.getSeasons()) {
            for (Recording recording : season.getEpisodes()) {
                try {
                    Recording ret = pvrProxy.getRecording(recording.getId());

                    if (ret != null) {
                        return ret;
                    }
                } catch (Exception e) {
                    // Ignore and check the next episode.
                }
            }
        }

        return null;
    }

    /**
     * Subscribe for all recording under the series.
     */
    private void subscribeToChanges(SeriesRecording series) {
        // Runs on every load; unregistering first lets the watched URIs follow the series just
        // loaded instead of adding to those of earlier loads.
        unregisterObserver(context);

        registerObserver(context, PvrContract.buildRecordingUriForSeries(series.getId()), false);
        for (Season<Recording> season : series.getSeasons()) {
            for (BaseContentItem recording : season.getEpisodes()) {
                registerObserver(context, PvrContract.buildRecordingUriForBroadcast(recording.getId()), false);
            }
        }
    }
}
