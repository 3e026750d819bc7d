package tv.caldelio.threeready.api.generic.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;

/**
 * Receives the network connectivity changes of the device and tells them to its listener.
 */
public class NetworkChangeReceiver extends BaseBroadcastReceiver implements Component {
    private static final String TAG = LogTag.makeTag(NetworkChangeReceiver.class);

    private NetworkChangeListener listener;

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Network connectivity changed.");
        NetworkChangeListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onNetworkChanged();
        }
    }

    /**
     * Sets the listener to notify about connectivity changes, replacing the previous one.
     */
    public void addConnectivityChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the listener, so connectivity changes are no longer told.
     */
    public void removeConnectivityChangeListener() {
        this.listener = null;
    }

    /**
     * Listener for network connectivity changes.
     */
    public interface NetworkChangeListener {
        void onNetworkChanged();
    }
}
