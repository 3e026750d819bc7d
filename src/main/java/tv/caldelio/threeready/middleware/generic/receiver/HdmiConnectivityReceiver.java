/*
 * Tracks whether HDMI audio is plugged in by listening for AudioManager.ACTION_HDMI_AUDIO_PLUG
 * while registered. The inner Receiver sets the connected flag from each broadcast. Only on a real
 * change does it call onStateChanged and log a Display event. isConnected reports false until the
 * first broadcast arrives.
 */
package tv.caldelio.threeready.middleware.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.HdmiConnectivityChecker;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.middleware.MwProxy;

/**
 * Helper class to listen to HDMI connectivity changes.
 */
public class HdmiConnectivityReceiver extends HdmiConnectivityChecker implements Component {

    /**
     * getAndSet on this flag compares the old value and stores the new one in a single step.
     */
    final AtomicBoolean connected = new AtomicBoolean(false);
    final Context context;
    private final Receiver receiver = new Receiver();
    private boolean registered = false;

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    public HdmiConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void registerReceiver() {
        // The registered flag keeps repeated register or unregister calls from reaching the
        // Context twice.
        if (! registered) {
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
            this.registered = true;
        }
    }

    @Override
    public void unRegisterReceiver() {
        if(registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }

    private final class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Received intent[" + intent + "]");
            try {
                // Read hdmi audio state.
                int state = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0);
                boolean connected = state != 0;

                // getAndSet returns the previous value. For example, two broadcasts in a row with
                // state 1 trigger onStateChanged only for the first one.
                if (connected != HdmiConnectivityReceiver.this.connected.getAndSet(connected)) {
                    onStateChanged(connected);

                    Event log = new Event(UILogEvent.Display);
                    log.addDetail(UILogEvent.Detail.ActiveState, connected);
                    Log.event(log);
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the stored state may stay unchanged.
                Log.e(TAG, "Failed to update HDMI plug state", e);
            }
        }
    }
}
