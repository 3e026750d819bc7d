/*
 * Listens to broadcast intents for one subscriber. subscribe stores the emitter and installs a
 * cancellable, so it must run before registerReceiver, which only registers while that emitter is
 * live. Each received intent goes to the subclass's onBroadcastReceived. Disposal unregisters the
 * receiver and clears the emitter.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base reactive observable class to listen to broadcast intents.
 *
 */
public abstract class BaseBroadcastObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    protected ObservableEmitter<T> emitter;

    /**
     * Keeps registration paired, so the receiver is never registered twice or unregistered when
     * not registered.
     */
    private boolean registered;

    protected final String TAG = LogTag.makeTag(getClass());

    protected final Context context;

    public BaseBroadcastObservableOnSubscribe(Context context) {
        this.context = context;
    }

    protected abstract void onBroadcastReceived(Intent intent);

    @Override
    public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;

        emitter.setCancellable(cancellable);
    }

    protected void registerReceiver(IntentFilter intentFilter) {
        synchronized (this) {
            // Skips registration after disposal or before subscribe.
            if (!registered && emitter != null && !emitter.isDisposed()) {
                Log.d(TAG, "Register broadcast receiver.");
                context.registerReceiver(broadcastReceiver, intentFilter);
                registered = true;
            }
        }
    }

    protected void unregisterReceiver() {
        synchronized (this) {
            if (registered) {
                Log.d(TAG, "Unregister broadcast receiver.");
                context.unregisterReceiver(broadcastReceiver);
                registered = false;
            }
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, final Intent intent) {
            // Sync the broadcast received events.
            synchronized (this) {
                onBroadcastReceived(intent);
            }
        }
    };

    private final Cancellable cancellable = new Cancellable() {
        @Override
        public void cancel() throws Exception {
            unregisterReceiver();
            // Clearing the emitter stops later registerReceiver calls, and subclasses that check
            // it stop emitting.
            emitter = null;
        }
    };

}
