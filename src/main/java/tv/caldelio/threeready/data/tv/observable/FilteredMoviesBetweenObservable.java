/*
 * Queries the cached movie broadcasts of one genre within a time window centred on now, and pushes
 * the result to the subscriber as one item. The constructor reads the window length in days from
 * the app settings. setStartTime and setEndTime each put a bound half that window away from the
 * current time. emitData passes both bounds, the limit, the genre filter and the excluded program
 * id to the cache proxy.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 *  Provides an observable to monitor movie broadcasts by genre.
 */
public class FilteredMoviesBetweenObservable extends FilteredBroadcastsBetweenObservable {
    private static final String TAG = LogTag.makeTag(FilteredMoviesBetweenObservable.class);

    /**
     * Cache proxy resolved from the component registry when the instance is created; emitData
     * queries it.
     */
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String excludeProgramId;

    public FilteredMoviesBetweenObservable(Context context, String genre, String excludeProgramId, int limit) {
        super(context, genre, limit);
        // A null exclusion is stored as an empty string, so the log line and the cache query never
        // receive null.
        this.excludeProgramId = excludeProgramId != null ? excludeProgramId : "";
        this.timeFrameInterval = localConfig.getAppSettings().getFilteredBroadcastsTimeFrameDays();
    }

    @Override
    protected void setStartTime() {
        // The argument to toMillis must be integral, so the halving truncates: with 7 days, each
        // bound lies 3 days from now and the window spans 6 days.
        this.startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(timeFrameInterval / 2);
    }

    @Override
    protected void setEndTime() {
        this.endTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(timeFrameInterval / 2);
    }

    @Override
    protected void emitData(ObservableEmitter<DataSource<Broadcast>> subscriber) {
        Log.d(TAG, "Querying TV Movies with genre[" + filter + "] between[" +
                startTime + "," + endTime + "] excluding[" + excludeProgramId + "] and limit[" + limit + "]");
        // Emits a single value and does not complete the emitter here.
        subscriber.onNext(tvCacheProxy.getBroadcastMoviesForGenre(startTime, endTime, limit, filter, excludeProgramId));
    }
}
