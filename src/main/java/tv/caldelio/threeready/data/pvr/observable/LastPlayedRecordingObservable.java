/*
 * Emits at most one bookmark for a series on subscribe: the last played recording the PVR handler
 * reports, or else a new bookmark on the series' first playable episode, and then completes. Both
 * lookups run on the subscribing thread. Any exception they throw is logged and passed to the
 * emitter as an error instead of completing.
 */
package tv.caldelio.threeready.data.pvr.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;

/**
 * Get the latest played episode of a series.
 *
 */
public class LastPlayedRecordingObservable implements ObservableOnSubscribe<Bookmark<Recording>> {
    private static final String TAG = LogTag.makeTag(LastPlayedRecordingObservable.class);

    private final PvrHandler mPvrHandler = Components.get(PvrHandler.class);
    private SeriesRecording seriesRecording;

    public LastPlayedRecordingObservable(SeriesRecording series) {
        seriesRecording = series;
    }

    @Override
    public void subscribe(ObservableEmitter<Bookmark<Recording>> emitter) throws Exception {
        publishLastPlayedRecording(emitter);
    }

    private void publishLastPlayedRecording(ObservableEmitter<Bookmark<Recording>> emitter) {
        if (emitter == null) {
            return;
        }

        try {
            Bookmark<Recording> lastPlayed = mPvrHandler.getLastPlayedRecordingInSeries(seriesRecording);
            Log.d(TAG, "Last played recorded episode : " + lastPlayed);
            // When the handler finds no bookmark, the first playable episode is used instead; if
            // that is null too, the stream completes with no item.
            if (lastPlayed != null) {
                emitter.onNext(lastPlayed);
            } else if (seriesRecording.getFirstPlayableEpisode() != null) {
                emitter.onNext(new Bookmark<>(seriesRecording.getFirstPlayableEpisode()));
            }
            // Reached after at most one onNext, so subscribers get either a single value or an
            // empty completion; an exception above jumps to the catch before this line.
            emitter.onComplete();
        } catch (Exception e) {
            Log.e(TAG, "Could not get the last played recording.", e);
            emitter.onError(e);
        }
    }
}
