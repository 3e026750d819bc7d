/*
 * Completes a Completable once three conditions hold at the same time: the saved boot id is empty
 * or matches the device's current boot id, the network is available, and the middleware reports
 * the time as set. doChecks evaluates all three and completes if they are met. Otherwise it
 * registers a listener for each unmet condition and drops the listener for each met one. Every
 * listener callback just calls doChecks again, so state is re-read in full rather than tracked per
 * event. The cancellable removes every listener when the subscriber disposes.
 */
package tv.caldelio.threeready.data.mw.observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Cancellable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.config.Settings;

public class WaitTimeSetObservable implements CompletableOnSubscribe {
    static final String TAG = LogTag.makeTag(WaitTimeSetObservable.class);

    private final MwProxy mwProxy = Components.get(MwProxy.class);

    final Context context;
    final ConnectivityManager connectivityManager;
    final BootIdObserver bootIdObserver = new BootIdObserver();
    final NetworkListener networkListener = new NetworkListener();
    final TimeSetReceiver timeSetReceiver = new TimeSetReceiver();
    final TimerLog log = new TimerLog(TAG);

    private CompletableEmitter emitter;

    private final Cancellable cancellable = this::unregisterCallbacks;

    public WaitTimeSetObservable(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        this.emitter = emitter;

        // Unregister all callbacks on dispose
        emitter.setCancellable(cancellable);

        // Checking at once lets the Completable finish immediately when all conditions already
        // hold, without waiting for any callback.
        doChecks();
    }

    /**
     * synchronized because callbacks arrive on different threads: the content observer runs on the
     * main looper and the network callback runs on a ConnectivityManager thread. Listener
     * registration must not interleave.
     */
    synchronized void doChecks() {
        // After onComplete or dispose the emitter reports disposed, so late callbacks stop here
        // instead of re-registering listeners.
        if (emitter.isDisposed()) {
            return;
        }
        boolean isTimeSet = mwProxy.isTimeSet();
        boolean isNetworkAvailable = FlavoredDeviceUtils.isNetworkAvailable(context);

        String savedBootId = Settings.bootId.get(context, "");
        String deviceBootId = FlavoredDeviceUtils.getBootId();
        // An empty saved id counts as booted. For example, saved "A" with device "A" passes, while
        // saved "A" with device "B" waits for the boot id to be rewritten.
        boolean hasBootCompleted = TextUtils.isEmpty(savedBootId) || savedBootId.equals(deviceBootId);

        if (hasBootCompleted && isNetworkAvailable && isTimeSet) {
            complete();

        } else {
            // Observe the boot id (Boot completed)
            if (hasBootCompleted) {
                // BootIdObserver and NetworkListener ignore register or unregister calls that
                // would repeat their current state, so calling them on every check is harmless.
                bootIdObserver.unregister();
            } else {
                Log.i(TAG, "Still waiting for BOOT_COMPLETED with saved BootId[" + savedBootId + "]" +
                        " vs Device BootId[" + deviceBootId + "]");
                bootIdObserver.register();
            }

            // Listen for the network (Internet available)
            if (isNetworkAvailable) {
                networkListener.unregister();
            } else {
                Log.i(TAG, "Still waiting for network/internet");
                networkListener.register();
            }

            // Listen for the time set broadcast (Time set)
            if (isTimeSet) {
                timeSetReceiver.unregisterReceiver(context);
            } else {
                Log.i(TAG, "Still waiting for TIME_SET");
                timeSetReceiver.registerReceiver(context);
            }
        }
    }

    void complete() {
        log.d("Boot completed, network available and time set.");
        // Listeners are removed before signalling. The dispose that follows onComplete runs
        // unregisterCallbacks again, and the registered flags make that second pass a no-op for
        // the observer and the network listener.
        unregisterCallbacks();
        emitter.onComplete();
    }

    synchronized void unregisterCallbacks() {
        bootIdObserver.unregister();
        networkListener.unregister();
        timeSetReceiver.unregisterReceiver(context);
    }

    private final class NetworkListener extends ConnectivityManager.NetworkCallback {
        private boolean registered = false;

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Log.d(TAG, "onCapabilitiesChanged(network[" + network + "],networkCapabilities[" + networkCapabilities + "])");
            super.onCapabilitiesChanged(network, networkCapabilities);

            // Only a network that reports itself connected triggers a recheck. Capability changes
            // on a network that is still connecting are ignored.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnected()) {
                log.d("Network connected");
                doChecks();
            }
        }

        @SuppressLint("MissingPermission")
        public void register() {
            if (!registered) {
                // The request matches networks with the internet capability, so this callback
                // hears capability changes on those networks only.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build(), this);
                registered = true;
            }
        }

        public void unregister() {
            if (registered) {
                try {
                    connectivityManager.unregisterNetworkCallback(this);
                    // The flag is cleared only after a successful unregister, so a failed attempt
                    // is tried again on the next call.
                    registered = false;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to unregister NetworkCallback", e);
                }
            }
        }
    }

    private final class BootIdObserver extends ContentObserver {

        private boolean registered = false;

        public BootIdObserver() {
            // A main-looper handler makes onChange run on the main thread.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            // This variant passes a null URI, which fails the check below. Only notifications that
            // carry the boot id URI cause a recheck.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (!ConfigContract.Settings.BOOT_ID_CHANGED_URI.equals(uri))
                return;

            String bootId = Settings.bootId.get(context, "");
            log.d("Received bootId[" + bootId + "]");
            doChecks();
        }

        public void register() {
            if (!registered) {
                // false limits notifications to this exact URI, not to its descendants.
                context.getContentResolver().registerContentObserver(ConfigContract.Settings.BOOT_ID_CHANGED_URI, false, this);
                registered = true;
            }
        }

        public void unregister() {
            if (registered) {
                try {
                    context.getContentResolver().unregisterContentObserver(this);
                    registered = false;
                } catch (Exception e) {
                    // Not registered
                    Log.d(TAG, "BootId Observer not registered");
                }
            }
        }
    }

    private final class TimeSetReceiver extends BaseBroadcastReceiver {

        @Override
        public IntentFilter getIntentFilter() {
            // Any time-change broadcast triggers a full recheck, which asks the middleware again
            // rather than relying on the broadcast alone.
            return new IntentFilter(Intent.ACTION_TIME_CHANGED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            log.d("Time set");
            doChecks();
        }
    }
}
