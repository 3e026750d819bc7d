package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;

/**
 * ObservableOnSubscribe<Content> to publish the current playable program.
 */
public final class LivePlayerDataObservable extends BaseContentObservableOnSubscribe<Broadcast> {
    /**
     * Streams the broadcast running now on one channel, or a placeholder when none is, and
     * re-publishes when it ends or when the channel's broadcasts change.
     */
    static final String TAG = LogTag.makeTag(LivePlayerDataObservable.class);

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    /**
     * Pending timer for the next refresh. At most one is kept, because the old one is disposed
     * before a new one is armed.
     */
    protected Disposable rescheduleDisposable;

    protected String channelId;
    protected String dummyTitle;

    public LivePlayerDataObservable(Context context, String channelId, String dummyTitle) {
        super(context);

        this.channelId = channelId;
        this.dummyTitle = dummyTitle;
    }

    @Override
    public void subscribe(ObservableEmitter<Broadcast> emitter) throws Exception {
        super.subscribe(emitter);

        Log.d(TAG, "PlayerDataObservable - subscribe.");

        registerObserver(context, TvContract.buildBroadcastUriForChannel(channelId));

        publishPlayerData();
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<Broadcast> emitter) {
        Log.d(TAG, "Broadcast table changed. Reload current broadcast.");
        publishPlayerData();
    }

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();

        // Cancels the pending refresh so the timer cannot publish after the observer is removed.
        synchronized (this) {
            RxUtils.disposeSilently(rescheduleDisposable);
            rescheduleDisposable = null;
        }
    }

    /**
     * Publishes a Broadcast. If no broadcast is running at the current time,
     * it will emit a dummy broadcast with dummy title and one hour length,
     * or ending at the start of the next broadcast if that one is in the future.
     */
    protected synchronized void publishPlayerData() {
        long time = System.currentTimeMillis();
        Broadcast broadcast = tvCacheProxy.getBroadcast(channelId, time);

        if ((broadcast == null) || broadcast.isNow() == false) {
            // Create dummy broadcast.
            DummyBroadcast.Builder builder = DummyBroadcast.newBuilder();
            // The placeholder id joins channel id and creation time, e.g. "ch1" at 5000 ms gives
            // "ch1.5000".
            builder.setId(channelId + "." + time);
            builder.setChannelId(channelId);
            builder.setTitle(dummyTitle);
            builder.setStart(time);
            builder.setEnd(time + TimeUnit.HOURS.toMillis(1));

            // If a future broadcast is available, end the dummy when it starts.
            if ((broadcast != null) && (broadcast.isFuture())) {
                // A placeholder created at 5000 for a broadcast starting at 9000 ends at 9000
                // rather than one hour later.
                builder.setEnd(broadcast.getStart());
            }

            broadcast = builder.build();
        }

        // Publish the new broadcast.
        emitter.onNext(broadcast);

        //rearm timer
        long delay = broadcast.getEnd() - System.currentTimeMillis();
        // The delay is measured against a fresh clock read after emitting. If the end has already
        // passed, no timer is armed and only a table change publishes again.
        if (delay > 0 && ! emitter.isDisposed()) {
            Log.d(TAG, "Next update in [" + delay + "]ms");
            RxUtils.disposeSilently(rescheduleDisposable);

            // The timer calls back into this method on an io thread, so each end time arms the
            // next refresh.
            rescheduleDisposable = Schedulers.io().scheduleDirect(this::publishPlayerData, delay,
                    TimeUnit.MILLISECONDS);
        }
    }
}
