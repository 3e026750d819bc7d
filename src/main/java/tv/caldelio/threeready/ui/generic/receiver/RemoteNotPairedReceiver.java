/*
 * Shows the pair-remote prompt when a broadcast with ACTION_REMOTE_NOT_PAIRED arrives. register
 * sets the listener and subscribes the receiver on the given context. unregister clears the
 * listener and unsubscribes. The listener is only called between those two calls.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import tv.caldelio.threeready.api.log.Log;

/**
 * Tells the listener when the remote's voice key was pressed while the remote is not paired.
 */
public class RemoteNotPairedReceiver extends BroadcastReceiver {
    private static final String TAG = RemoteNotPairedReceiver.class.getName();

    public static final String ACTION_REMOTE_NOT_PAIRED = "tv.caldelio.threeready.ACTION_REMOTE_NOT_PAIRED";

    public interface Listener {
        void showPairRemoteNotification();
    }

    private Listener mListener;

    public void register(Context context, Listener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter(ACTION_REMOTE_NOT_PAIRED);
        // From Android 13, a receiver registered at runtime can state whether it is exported. Here
        // it is exported, so broadcasts sent from outside the app are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        // The listener is cleared before unsubscribing, so a broadcast that is still being
        // delivered is ignored.
        mListener = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered.", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null && ACTION_REMOTE_NOT_PAIRED.equals(intent.getAction())) {
            mListener.showPairRemoteNotification();
        }
    }
}
