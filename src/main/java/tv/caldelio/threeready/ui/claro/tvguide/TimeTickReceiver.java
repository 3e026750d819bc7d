/*
 * Passes the system's minute tick on to a TimeChangedListener. Whoever creates the receiver
 * registers it and supplies the listener, which is fixed for the receiver's lifetime.
 */
package tv.caldelio.threeready.ui.claro.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.caldelio.threeready.ui.claro.tvguide.listener.TimeChangedListener;

/**
 * Receives {@link Intent#ACTION_TIME_TICK} (once a minute) and tells the listener the time changed.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private final TimeChangedListener listener;

    public TimeTickReceiver(TimeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check keeps any other broadcast delivered to this receiver from reaching the
        // listener.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            listener.onTimeChanged();
        }
    }
}
