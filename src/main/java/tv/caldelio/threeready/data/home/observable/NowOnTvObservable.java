package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * The observable class to fetch the data for the now on tv module.
 */
public class NowOnTvObservable extends BaseTvBroadcastObservable<DataSource<Broadcast>> {
    private Disposable mRescheduleDisposable;

    /**
     * Initialize a Base Broadcast observer which is used to watch any type of broadcast data.
     *
     * @param moduleConfig   Configuration to use for the fetch request.
     * @param start          Start index of the wanted broadcasts.
     * @param count          Amount of broadcasts wanted.
     */
    public NowOnTvObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    protected void publishBroadcasts(final ObservableEmitter<DataSource<Broadcast>> emitter) {
        List<Broadcast> broadcastList;

        try {
            broadcastList = tvCacheProxy.getNowBroadcasts(mModuleConfig, mStart, mCount);
            emitter.onNext(new DataSource<>(broadcastList));
        } catch (Exception e) {
            // The stream ends here and no refresh is scheduled.
            emitter.onError(e);
            // Can't extract either date. Stop here
            return;
        }

        // Get the earliest end date in the broadcasts list.
        long minEndDate = Long.MAX_VALUE;

        for (Broadcast broadcast : broadcastList) {
            // Ended broadcasts are skipped. An empty list leaves Long.MAX_VALUE, which makes the
            // delay so large that the timer never fires in practice.
            if (broadcast.getEnd() > System.currentTimeMillis()) {
                if (!(broadcast.getEnd() < minEndDate)) {
                    continue;
                }

                minEndDate = broadcast.getEnd();
            }
        }

        // Update now next broadcasts with 3 seconds offset.
        long updateInterval = minEndDate - System.currentTimeMillis() +
                TimeUnit.SECONDS.toMillis(3);

        // Example: the earliest end is 10000 ms away, so the refresh runs after 13000 ms, 3 s
        // after the change-over.
        if (updateInterval > 0 && !emitter.isDisposed()) {
            Log.d(TAG, "Reschedule now next update after."
                    + TimeUnit.MILLISECONDS.toSeconds(updateInterval)
                    + " sec.");
            // onChange and the timer both publish; only one refresh stays pending.
            RxUtils.disposeSilently(mRescheduleDisposable);
            mRescheduleDisposable = Schedulers.io().scheduleDirect(
                    () -> publishBroadcasts(emitter),
                    updateInterval, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        // Stops the pending refresh once the subscription ends.
        RxUtils.disposeSilently(mRescheduleDisposable);
    }
}
