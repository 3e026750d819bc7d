package tv.caldelio.threeready.api.generic.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Base class to provide extra logic to the simple BroadcastReceiver base class
 * manges the state of the registration and preventing double registration or late unregister.
 *
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    final String TAG = LogTag.makeTag(getClass());

    /**
     * Set only by the two methods below, so it stays accurate only if all registration goes
     * through them, not through direct Context calls.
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
            context.registerReceiver(this, getIntentFilter());
            // Set only after the call returns, so if registration throws the flag stays false and
            // a later call tries again.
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
            context.unregisterReceiver(this);
            // Cleared only on success. If unregistering throws, the receiver still counts as
            // registered.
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
