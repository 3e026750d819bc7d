/*
 * Watches content uris for one subscriber. A ContentObserver bound to the main looper receives
 * each change and posts it to the io scheduler, where, under a lock on this instance, the
 * subclass's onChange gets the uri and the emitter. subscribe stores the emitter and the
 * cancellation hook, so it must run before registerObserver, which does nothing while the emitter
 * is null or disposed. Disposal unregisters the observer through the overridable no-argument
 * unregisterObserver.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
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
 * Base reactive observable class to listen to content changes.
 *
 */
public abstract class BaseContentObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {
    static final String TAG = LogTag.makeTag(BaseContentObservableOnSubscribe.class);

    protected ObservableEmitter<T> emitter;

    protected final Context context;

    protected abstract void onChange(Uri uri, final ObservableEmitter<T> emitter);

    public BaseContentObservableOnSubscribe(Context context) {
        this.context = context;
    }

    final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback forwards a null uri, so subclasses must accept a null uri.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // This lock is also held by registerObserver and unregisterObserver, so change
                    // handling never overlaps them.
                    synchronized (BaseContentObservableOnSubscribe.this) {
                        if (emitter == null) {
                            Log.e(TAG, "Could not handle content change. Emitter already disposed. Uri : " + uri);
                            return;
                        }

                        BaseContentObservableOnSubscribe.this.onChange(uri, emitter);
                    }
                }
            });
        }
    };

    protected void registerObserver(Context context, Uri uri) {
        // Defaults notifyForDescendants to true, so changes to child uris are reported as well.
        registerObserver(context, uri, true);
    }

    protected void registerObserver(Context context, Uri uri, boolean notifyForDescendants) {
        synchronized (this) {
            if (emitter == null || emitter.isDisposed()) {
                return;
            }
            context.getContentResolver().registerContentObserver(uri, notifyForDescendants, contentObserver);
        }
    }

    protected void unregisterObserver(Context context) {
        synchronized (this) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;

        emitter.setCancellable(cancellable);
    }

    protected void unregisterObserver() {
        unregisterObserver(context);
    }

    /**
     * Bound through this, so a subclass override of unregisterObserver() also runs on disposal.
     */
    private Cancellable cancellable = this::unregisterObserver;
}
