package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Base class for providing broadcasts within a time range with different filters.
 */
public abstract class FilteredBroadcastsBetweenObservable extends BaseContentObservableOnSubscribe<DataSource<Broadcast>> {
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);

    long startTime;
    long endTime;
    int timeFrameInterval;
    int limit;
    String filter;

    FilteredBroadcastsBetweenObservable(Context context, String filter, int limit) {
        super(context);
        // A limit of 0 means the default of 20.
        this.limit = (limit == 0) ? 20 : limit;
        this.filter = filter;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<Broadcast>> subscriber) throws Exception {
        super.subscribe(subscriber);

        // Registered before the first emission so no change is missed.
        registerObserver(context, TvContract.Broadcast.CONTENT_URI);
        emitFilteredBroadcasts(subscriber);
    }

    @Override
    protected void onChange(Uri changeUri, ObservableEmitter<DataSource<Broadcast>> subscriber) {
        emitFilteredBroadcasts(subscriber);
    }

    private void emitFilteredBroadcasts(ObservableEmitter<DataSource<Broadcast>> subscriber) {
        // Boundaries are recomputed on every emission, so the range follows the current time.
        setTimeBoundaries();
        emitData(subscriber);
    }

    /**
     * Subclasses set the raw range first, then it is clamped. The start may not be earlier than
     * now minus getPastUpdateBroadcastsIntervalDays, floored to the hour. The end may not be
     * later than now plus getFutureUpdateBroadcastsIntervalDays, rounded up to the hour. Example: at
     * 14:20 with 7 days, the earliest start is 14:00 seven days back.
     */
    private void setTimeBoundaries() {
        setStartTime();
        setEndTime();

        // check if boundaries are not allowed by cache duration configuration
        TimeBuilder timeBuilderFutureCacheBoundary = TimeUtils.builder();
        timeBuilderFutureCacheBoundary.set(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(localConfig.getCacheSettings().getPastUpdateBroadcastsIntervalDays()));
        timeBuilderFutureCacheBoundary.floor(TimeUnit.HOURS);
        long minStartTime = timeBuilderFutureCacheBoundary.get();

        if (startTime < minStartTime) {
            startTime = minStartTime;
        }

        TimeBuilder timeBuilderPastCacheBoundary = TimeUtils.builder();
        timeBuilderPastCacheBoundary.set(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(localConfig.getCacheSettings().getFutureUpdateBroadcastsIntervalDays()));
        timeBuilderPastCacheBoundary.ceil(TimeUnit.HOURS);
        long maxEndTime = timeBuilderPastCacheBoundary.get();

        if (endTime > maxEndTime) {
            endTime = maxEndTime;
        }
    }

    protected abstract void setStartTime();

    protected abstract void setEndTime();

    protected abstract void emitData(ObservableEmitter<DataSource<Broadcast>> subscriber);
}
