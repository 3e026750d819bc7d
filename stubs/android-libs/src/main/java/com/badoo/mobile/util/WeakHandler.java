/*
 * Exposes only post, postDelayed, removeCallbacks and the empty-message calls. The library's
 * WeakHandler also offers postAtTime, sendMessage and other Handler methods.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for com.badoo.mobile:android-weak-handler's WeakHandler (not served here).
 * A Handler whose message queue holds its runnables and its callback only weakly: this object
 * keeps them alive, so a pending post does not keep its owner (a view, a fragment) from being
 * collected once the owner and this handler are gone.
 */
public class WeakHandler {

    private final Handler.Callback callback;
    private final Handler handler;
    /** Strong references to the posted runnables, keyed by the caller's runnable. */
    private final Map<Runnable, WeakRunnable> runnables = new IdentityHashMap<>();

    public WeakHandler() {
        this(Looper.myLooper(), null);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        WeakRunnable weakRunnable;
        synchronized (runnables) {
            weakRunnable = runnables.remove(r);
        }
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable);
        }
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        synchronized (runnables) {
            WeakRunnable weakRunnable = runnables.get(r);
            if (weakRunnable == null) {
                weakRunnable = new WeakRunnable(this, r);
                runnables.put(r, weakRunnable);
            }
            return weakRunnable;
        }
    }

    private void done(Runnable r, WeakRunnable weakRunnable) {
        synchronized (runnables) {
            // Handler.hasCallbacks exists only from API 29, so this stub needs that platform
            // level. The check keeps the shared wrapper in the map while the same runnable is
            // still posted again.
            if (runnables.get(r) == weakRunnable && !handler.hasCallbacks(weakRunnable)) {
                runnables.remove(r);
            }
        }
    }

    private static final class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback c = callback.get();
            if (c != null) {
                c.handleMessage(msg);
            }
        }
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> delegate;

        WeakRunnable(WeakHandler owner, Runnable delegate) {
            this.owner = new WeakReference<>(owner);
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            WeakHandler h = owner.get();
            if (h != null && r != null) {
                h.done(r, this);
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
