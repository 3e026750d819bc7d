package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.util.Pair;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * The observable class to fetch the data for a now next channel.
 */
public class NowNextObservable extends BaseTvBroadcastObservable<DataSource<Pair<Broadcast, Broadcast>>> {

    /**
     * Kept so the end-date scan reads exactly the list that was just emitted.
     */
    private DataSource<Pair<Broadcast, Broadcast>> mNowNextBroadcasts;
    private Disposable mRescheduleDisposable;

    // Get the earliest end date in the broadcasts list.
    private long minEndDate = Long.MAX_VALUE;

    /**
     * Initialize a Base Broadcast observer which is used to watch any type of broadcast data.
     *
     * @param moduleConfig Configuration to use for the fetch request.
     * @param start        Start index of the wanted broadcasts.
     * @param count        Amount of broadcasts wanted.
     */
    public NowNextObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    protected synchronized void publishBroadcasts(final ObservableEmitter<DataSource<Pair<Broadcast, Broadcast>>> emitter) {

        try {
            mNowNextBroadcasts = new DataSource<>(getNowNextBroadcasts());
            emitter.onNext(mNowNextBroadcasts);
        } catch (Exception e) {
            // The stream ends here and no refresh is scheduled.
            emitter.onError(e);
            // Can't extract either date. Stop here
            return;
        }

        // Reset on every publish. Otherwise an end time from an earlier run, now in the past,
        // would drive the next delay.
        minEndDate = Long.MAX_VALUE;
        for (int i = 0; i < mNowNextBroadcasts.getList().size(); i++) {
            Object object = mNowNextBroadcasts.getList().get(i);
            // Only the current broadcast's end counts: when it ends, the next one becomes current.
            if (object instanceof Pair) {
                calculateMinEndDate(((Pair<Broadcast, Broadcast>) object).first);
            }
        }

        // Update now next broadcasts with 3 seconds offset.
        long updateInterval = minEndDate - System.currentTimeMillis() +
                TimeUnit.SECONDS.toMillis(3);

        // Example: the earliest end is 60000 ms away, so the delay is 63000 ms, logged as 63 sec.
        // With no future end the delay is about Long.MAX_VALUE ms, so no refresh comes from the
        // timer.
        if (updateInterval > 0 && !emitter.isDisposed()) {
            Log.d(TAG, "Reschedule now next update after."
                    + TimeUnit.MILLISECONDS.toSeconds(updateInterval)
                    + " sec.");
            // Publishes come from both onChange and the timer. Disposing first keeps at most one
            // pending refresh.
            RxUtils.disposeSilently(mRescheduleDisposable);
            mRescheduleDisposable = Schedulers.io().scheduleDirect(
                    () -> publishBroadcasts(emitter),
                    updateInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void calculateMinEndDate(Broadcast broadcast) {
        // Broadcasts that have already ended are skipped so the delay never points into the past.
        if (broadcast.getEnd() > System.currentTimeMillis()) {
            if (!(broadcast.getEnd() < minEndDate)) {
                return;
            }

            minEndDate = broadcast.getEnd();
        }
    }

    /**
     * Return a list with the current broadcast and next for each channel.
     *
     * @return List of broadcasts for each channel with the first item being the
     *         now broadcast for that channel and the second being the next broadcast
     *         for that channel.
     */
    private List<Pair<Broadcast, Broadcast>> getNowNextBroadcasts() {

        List<Broadcast> nowBroadcasts = tvCacheProxy.getNowBroadcasts(mModuleConfig, mStart, mCount);
        // The next list is queried separately; if it repeats a channel, the last entry wins in the
        // map.
        List<Broadcast> nextBroadcasts = tvCacheProxy.getNextBroadcasts(mModuleConfig, mStart, mCount);

        Map<String, Broadcast> nextBroadcastPerChannel = new HashMap<>();
        for (Broadcast broadcast : nextBroadcasts) {
            //noinspection ConstantConditions the now next data source should always be channel based.
            nextBroadcastPerChannel.put(broadcast.getChannelId(), broadcast);
        }

        List<Pair<Broadcast, Broadcast>> nowNextBroadcasts = new ArrayList<>();
        for (Broadcast now : nowBroadcasts) {
            // A channel with no next broadcast gets null as the second item. A next broadcast
            // whose channel has no current one is dropped.
            Broadcast next = nextBroadcastPerChannel.get(now.getChannelId());
            nowNextBroadcasts.add(Pair.create(now, next));
        }
        return nowNextBroadcasts;
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();
        // Cancels the pending refresh so nothing is published after unsubscribe.
        RxUtils.disposeSilently(mRescheduleDisposable);
    }
}
