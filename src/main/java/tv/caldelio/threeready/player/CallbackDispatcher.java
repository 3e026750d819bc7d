package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

/**
 * Turns the final results into callbacks, one at a time and in order, on the main thread (the UI
 * callers change views in them): an event result into onPlaybackEvent, a failure into
 * onCommandFailure and a success into onCommandSuccess. A result posted on the main thread is
 * dispatched at once when no earlier result is waiting.
 */
class CallbackDispatcher implements ResultDispatcher, Lifecycleable {
    static final String TAG = LogTag.makeTag(CallbackDispatcher.class);

    private final WeakReference<IPlaybackCallback> callback;
    private volatile Handler callbackHandler;
    private final AtomicInteger pending = new AtomicInteger();

    CallbackDispatcher(WeakReference<IPlaybackCallback> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        callbackHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        Handler handler = callbackHandler;
        callbackHandler = null;
        if (handler != null) {
            // Results still waiting are dropped.
            handler.removeCallbacksAndMessages(null);
            pending.set(0);
        }
    }

    /**
     * Results posted before onCreate or after onDestroy are dropped.
     */
    @Override
    public void postCommandResult(Result result) {
        Handler handler = callbackHandler;
        if (handler == null) {
            Log.w(TAG, "Dropped result " + result);
            return;
        }
        if (Looper.myLooper() == handler.getLooper() && pending.get() == 0) {
            dispatch(result);
        } else {
            pending.incrementAndGet();
            handler.post(() -> {
                dispatch(result);
                pending.decrementAndGet();
            });
        }
    }

    private void dispatch(Result result) {
        IPlaybackCallback callback = this.callback.get();
        if (callback == null) {
            return;
        }

        try {
            if (result instanceof EventResult) {
                EventResult event = (EventResult) result;
                callback.onPlaybackEvent(event.event, event.getDetails(), event.getThrowable());
            } else if (result instanceof Failure) {
                Failure failure = (Failure) result;
                callback.onCommandFailure(failure.getCommand(), failure.getDetails(), failure.getReason(), failure.getThrowable());
            } else {
                callback.onCommandSuccess(result.getCommand(), result.getDetails());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to dispatch " + result, e);
        }
    }
}
