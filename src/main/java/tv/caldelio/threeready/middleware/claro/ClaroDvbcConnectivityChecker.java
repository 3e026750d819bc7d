/*
 * Reports DVB-C connectivity by watching the middleware's tv-probes provider. The constructor
 * starts a dedicated HandlerThread so change callbacks run off the main thread. registerReceiver
 * and unRegisterReceiver attach and detach the observer. Each change triggers processChange, which
 * re-reads every probe through MwProxy and folds the DVB-C probes into one state. It calls
 * onStateChanged only when that state differs from the last one stored.
 */
package tv.caldelio.threeready.middleware.claro;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.ProbeState;
import tv.caldelio.threeready.api.tv.model.TvProbe;

public class ClaroDvbcConnectivityChecker extends DvbCableConnectivityChecker {
    private final MwProxy mwProxy = Components.get(MwProxy.class);

    /**
     * Last reported state, starting false. The first evaluation that finds an available DVB-C
     * probe fires an event, while one that finds only unavailable probes does not.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private final TvProbeObserver tvProbeObserver;

    public ClaroDvbcConnectivityChecker(Context context) {
        final HandlerThread thread = new HandlerThread(":dvbChecker");
        thread.start();
        tvProbeObserver = new TvProbeObserver(context, new Handler(thread.getLooper()));

        Log.v(TAG, "Constructed new instance");
    }

    @Override
    public void registerReceiver() {
        tvProbeObserver.register();
    }

    @Override
    public void unRegisterReceiver() {
        tvProbeObserver.unregister();
    }

    void processChange() {
        // Stays null when no DVB-C probe reports Available or Unavailable; in that case no event
        // fires and the stored state is left unchanged.
        Boolean newState = null;

        for (TvProbe probe : mwProxy.getTvProbes()) {
            Log.d(TAG, "Got " + probe);
            PlaybackOptionType type = PlaybackOptionType.fromTifType(probe.getName());

            if (type == PlaybackOptionType.DvbC) {
                switch (probe.getState()) {
                    case Available:
                    case Unavailable:
                        boolean state = probe.getState() == ProbeState.Available;

                        // Connected as soon as any DVB-C probe is available
                        if (newState == null || !newState) {
                            // Once true the value is never overwritten, so probes reporting
                            // Unavailable then Available give true, and Available then Unavailable
                            // also give true.
                            newState = state;
                        }
                        break;
                    case BadUri:
                        Log.e(TAG, "Provided TvProbe is bad!");
                        break;
                    default:
                        // Other states are ignored
                        break;
                }
            } else {
                Log.w(TAG, "Ignoring TvProbe of TIF type [" + type + "]");
            }
        }

        // getAndSet stores the new value and returns the previous one in a single atomic step, so
        // the comparison and the update cannot interleave with another call.
        if (newState != null && connected.getAndSet(newState) != newState) {
            // If the app has access to a dvb-c integration and its state has changed
            // then fire an event.
            onStateChanged(newState);
        }
    }

    private final class TvProbeObserver extends ContentObserver {
        private final Context context;

        public TvProbeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        public void register() {
            context.getContentResolver().registerContentObserver(ClaroFlavoredMwProxy.URI_TV_PROBES, true, this);
        }

        public void unregister() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "TvProbes data changed");
            super.onChange(selfChange);
            // Runs on the handler thread supplied at construction and re-queries the full probe
            // list, whatever the selfChange value.
            processChange();
        }
    }
}
