package tv.caldelio.threeready.api.generic.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import tv.caldelio.threeready.api.log.Log;

/**
 * Base helper class to check connectivity state or types.
 *
 */
public abstract class ConnectivityStateChangeReceiver {
    protected final String TAG = LogTag.makeTag(getClass());

    private final Handler callbackHandler;
    /**
     * The queue allows concurrent adds and removals while onStateChanged iterates. Weak references
     * keep listeners from being held alive, so a caller must keep its own strong reference.
     */
    private final Collection<WeakReference<OnStateChangedListener>> listeners =
            new ConcurrentLinkedQueue<>();

    public ConnectivityStateChangeReceiver() {
        // Callbacks always run on the main looper, whichever thread reports the change.
        callbackHandler = new Handler(Looper.getMainLooper(), new HandlerCallback());
    }

    /**
     * Adds a state change listener to the receiver.
     *
     * @param stateChangeListener The listener to add.
     */
    public void addStateChangedListener(OnStateChangedListener stateChangeListener) {
        listeners.add(new WeakReference<>(stateChangeListener));
    }

    /**
     * Notifies the registered listeners about the connectivity state change on the main thread.
     *
     * @param connected True if the connection is available, false otherwise.
     */
    protected void onStateChanged(boolean connected) {
        Log.d(TAG, "Connectivity state changed to available[" + connected + "]");
        for (WeakReference<OnStateChangedListener> ref : listeners) {
            OnStateChangedListener listener = ref.get();
            if (listener != null) {
                // The message carries the weak reference, not the listener. The listener can
                // therefore still be collected before delivery, and handleMessage checks for that.
                callbackHandler.sendMessage(callbackHandler.obtainMessage(HandlerCallback.MSG_STATE_CHANGED, connected ? 1 : 0, 0, ref));
            } else {
                // listener is null here. The removal predicate still purges every cleared
                // reference, including this one.
                removeStateChangedListener(listener);
            }
        }
    }

    /**
     * Removes the state change listener and the listeners which are no longer referenced.
     *
     * @param stateChangeListener The listener to remove.
     */
    public void removeStateChangedListener(OnStateChangedListener stateChangeListener) {
        // Compares by identity, so an equal but different listener instance is not removed.
        ArrayUtils.removeIf(listeners, (o) -> o.get() == null || o.get() == stateChangeListener);
    }

    public void registerReceiver() {
    }

    public void unRegisterReceiver() {
    }

    /**
     * Listener for state changes.
     */
    public interface OnStateChangedListener {
        void onStateChanged(boolean connected);
    }

    private static final class HandlerCallback implements Handler.Callback {
        private static final int MSG_STATE_CHANGED = 1;

        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STATE_CHANGED:
                    OnStateChangedListener stateChangedListener = ((WeakReference<OnStateChangedListener>)msg.obj).get();
                    if (stateChangedListener != null) {
                        // arg1 carries the flag encoded as 1 or 0 when the message was sent.
                        stateChangedListener.onStateChanged(msg.arg1 != 0);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

}
