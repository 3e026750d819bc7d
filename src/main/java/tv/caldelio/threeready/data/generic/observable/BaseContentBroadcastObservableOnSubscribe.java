/*
 * Base ObservableOnSubscribe that lets a subclass listen to both content changes and broadcasts
 * for one subscriber. subscribe stores the emitter and installs a cancellable, so subclasses must
 * call it before registerObserver or registerReceiver, which do nothing while the emitter is null
 * or disposed. Content changes are moved to the io scheduler and handed to onChange with the
 * current emitter, while broadcasts go to onBroadcastReceived. Disposal unregisters both listeners
 * and clears the emitter, and the registered and observing flags keep each unregister call from
 * running twice.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base reactive observable class to listen to both content changes and broadcast intents.
 * Joins BaseContentObservableOnSubscribe and BaseBroadcastObservableOnSubscribe.
 */
public abstract class BaseContentBroadcastObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * Shared with the listener callbacks; it is null before subscribe and after disposal, and the
     * content callback checks for that before using it.
     */
    protected ObservableEmitter<T> emitter;

    protected final Context context;

    private boolean registered;

    private boolean observing;

    public BaseContentBroadcastObservableOnSubscribe(Context context) {
        this.context = context;
    }

    protected abstract void onChange(Uri uri, final ObservableEmitter<T> emitter);

    protected abstract void onBroadcastReceived(Intent intent);

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;

        // Disposal unregisters the receiver and the observer and clears emitter.
        emitter.setCancellable(cancellable);
    }

    protected void registerObserver(Uri uri) {
        registerObserver(uri, true);
    }

    protected void registerObserver(Uri uri, boolean notifyForDescendants) {
        synchronized (this) {
            // Registration is skipped before subscribe and after disposal.
            if (emitter == null || emitter.isDisposed()) {
                return;
            }
            context.getContentResolver().registerContentObserver(uri, notifyForDescendants, contentObserver);
            observing = true;
        }
    }

    protected void unregisterObserver() {
        synchronized (this) {
            if (observing) {
                context.getContentResolver().unregisterContentObserver(contentObserver);
                observing = false;
            }
        }
    }

    protected void registerReceiver(IntentFilter intentFilter) {
        synchronized (this) {
            // Registers at most once, and never before subscribe or after disposal.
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

    /**
     * Callbacks arrive on the main looper; the one-argument onChange forwards a null uri, so
     * subclass onChange must accept a null uri.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            // The work moves off the main thread, so subclass onChange runs on an io thread.
            Schedulers.io().scheduleDirect(() -> {
                // The field is read once into a local, because the cancellable may null it between
                // the check and the call.
                ObservableEmitter<T> e = emitter;
                if (e == null) {
                    Log.e(TAG, "Could not handle content change. Emitter already disposed. Uri : " + uri);
                    return;
                }
                BaseContentBroadcastObservableOnSubscribe.this.onChange(uri, e);
            });
        }
    };

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The lock is the receiver instance itself, so calls to onBroadcastReceived are
            // serialized with each other.
            synchronized (this) {
                onBroadcastReceived(intent);
            }
        }
    };

    private final Cancellable cancellable = () -> {
        // Listeners are removed before the emitter is cleared; a content change already scheduled
        // on the io thread then finds null and only logs.
        unregisterReceiver();
        unregisterObserver();
        emitter = null;
    };
}
