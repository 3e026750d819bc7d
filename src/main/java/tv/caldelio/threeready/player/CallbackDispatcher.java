package tv.caldelio.threeready.player;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Failure;
import tv.caldelio.threeready.player.results.Result;

/**
 * Turns the final results into callbacks, one at a time and in order, on its own thread: an
 * event result into onPlaybackEvent, a failure into onCommandFailure and a success into
 * onCommandSuccess.
 */
class CallbackDispatcher implements ResultDispatcher, Lifecycleable {
    static final String TAG = LogTag.makeTag(CallbackDispatcher.class);

    private final WeakReference<IPlaybackCallback> callback;
    private volatile Handler callbackHandler;

    CallbackDispatcher(WeakReference<IPlaybackCallback> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        HandlerThread callbackThread = new HandlerThread(":callbacks");
        callbackThread.start();
        callbackHandler = new Handler(callbackThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Handler handler = callbackHandler;
        callbackHandler = null;
        if (handler != null) {
            // Results still waiting are dropped.
            handler.getLooper().quit();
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
        handler.post(() -> dispatch(result));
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
