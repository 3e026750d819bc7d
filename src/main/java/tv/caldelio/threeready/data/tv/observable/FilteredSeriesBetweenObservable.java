/*
 * Emits broadcast episodes of one series within a window centred on now, passing along an
 * exclusion string, through the time-range steps of its base class. The base class calls
 * setStartTime and setEndTime, clamps the results to the cache limits, and then calls emitData.
 * emitData hands the range, the limit, the exclusion string and the series id to TvCacheProxy and
 * emits what it returns.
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
 *  Provides an observable to monitor broadcasts by series.
 */
public class FilteredSeriesBetweenObservable extends FilteredBroadcastsBetweenObservable {
    private static final String TAG = LogTag.makeTag(FilteredSeriesBetweenObservable.class);

    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String excludeProgramId;

    public FilteredSeriesBetweenObservable(Context context, String seriesId, String excludeProgramIds, int limit) {
        super(context, seriesId, limit);
        // A null exclusion becomes an empty string, so the proxy call and the log message never
        // receive null from this field.
        this.excludeProgramId = excludeProgramIds != null ? excludeProgramIds : "";
        this.timeFrameInterval = localConfig.getAppSettings().getFilteredBroadcastsTimeFrameDays();
    }

    @Override
    protected void setStartTime() {
        // Integer division splits the configured days around now: 7 days gives 3 days on each
        // side, a 6-day span before clamping.
        this.startTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(timeFrameInterval / 2);
    }

    @Override
    protected void setEndTime() {
        this.endTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(timeFrameInterval / 2);
    }

    @Override
    protected void emitData(ObservableEmitter<DataSource<Broadcast>> subscriber) {
        Log.d(TAG, "Querying TV Broadcast Episodes with SeriesId[" + filter + "] between[" +
                startTime + "," + endTime + "] excluding[" + excludeProgramId + "] and limit[" + limit + "]");
        subscriber.onNext(tvCacheProxy.getBroadcastEpisodesForSeries(startTime, endTime, limit, excludeProgramId, filter));
    }
}
