package tv.caldelio.threeready.api.generic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class to provide extra logic to the simple BroadcastReceiver base class
 * manges the state of the registration and preventing double registration or late unregister.
 *
 */
public abstract class BaseLocalBroadcastReceiver extends BroadcastReceiver {
    final String TAG = LogTag.makeTag(getClass());

    /**
     * Tracks registration with the LocalBroadcastManager only; a registration made directly on a
     * Context is not reflected here.
     */
    private boolean registered = false;

    /**
     * Register this broadcast receiver on the given context with it's intent filter.
     *
     * @param context the context where the receiver should be registered.
     */
    public void registerReceiver(Context context) {
        if (registered) {
            Log.i(TAG, "BroadcastReceiver already registered.");
            return;
        }

        try {
            // The flag is set only if this call does not throw, so a failed attempt can be retried
            // with the same instance.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, getIntentFilter());
            registered = true;
        } catch (Exception e) {
            Log.e(TAG, "Fail to register receiver: " + getClass().getCanonicalName(), e);
        }
    }

    /**
     * Unregister this broadcast receiver on the given context.
     *
     * @param context the context where the receiver should be unregistered.
     */
    public void unregisterReceiver(Context context) {
        if (!registered) {
            Log.i(TAG, "BroadcastReceiver not registered.");
            return;
        }

        try {
            // The context is used only to reach the LocalBroadcastManager. If this throws, the
            // flag stays true and the next call tries again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            registered = false;
        } catch (Exception e) {
            Log.e(TAG, "Fail to unregister receiver: " + getClass().getCanonicalName(), e);
        }
    }

    /**
     * @return The intent filter for which this broadcast receiver should be registered.
     */
    public abstract IntentFilter getIntentFilter();
}
