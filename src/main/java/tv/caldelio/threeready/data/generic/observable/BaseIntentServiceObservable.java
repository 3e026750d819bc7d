package tv.caldelio.threeready.data.generic.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base reactive observable class that starts an intent service
 * and waits for the "<action>_FINISHED" broadcast the BaseIntentService sends when it is done.
 */
public abstract class BaseIntentServiceObservable<T> implements ObservableOnSubscribe<T> {
    protected final String TAG = LogTag.makeTag(getClass());

    protected final Context context;

    protected ObservableEmitter<T> emitter;

    private boolean registered;

    public BaseIntentServiceObservable(Context context) {
        this.context = context;
    }

    /**
     * Called when the started service finished the handling of the intent.
     */
    protected abstract void onServiceFinished();

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;
        emitter.setCancellable(this::unregisterReceiver);
    }

    /**
     * Starts the service and listens for its finished broadcast.
     * @param intent The intent to start the service with.
     */
    protected void startService(Intent intent) {
        synchronized (this) {
            if (!registered && emitter != null && !emitter.isDisposed()) {
                context.registerReceiver(finishedReceiver,
                        new IntentFilter(intent.getAction() + "_FINISHED"));
                registered = true;
            }
        }
        Log.d(TAG, "Start service with action [" + intent.getAction() + "]");
        context.startService(intent);
    }

    private void unregisterReceiver() {
        synchronized (this) {
            if (registered) {
                context.unregisterReceiver(finishedReceiver);
                registered = false;
            }
        }
    }

    private final BroadcastReceiver finishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver();
            if (emitter == null || emitter.isDisposed()) {
                return;
            }
            try {
                onServiceFinished();
            } catch (Exception e) {
                Log.e(TAG, "Failed to handle the finished service [" + intent.getAction() + "]", e);
                emitter.onError(e);
            }
        }
    };
}
