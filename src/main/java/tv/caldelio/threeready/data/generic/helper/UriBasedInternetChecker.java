package tv.caldelio.threeready.data.generic.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.OfflineModeSettings;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.log.Log;

/**
 * Implementation of an InternetChecker in which we use a URI to be requested to check for Internet connection.
 *
 */
public abstract class UriBasedInternetChecker extends InternetChecker {

    private boolean mForceInternetCheck = false;
    private final AtomicBoolean mCheckInProgress = new AtomicBoolean(false);
    /**
     * Internet is assumed available until a check reports otherwise.
     */
    private final AtomicBoolean mInternetAvailable = new AtomicBoolean(true);
    private final NetworkChangeReceiver connectivityChangeReceiver = Components.get(NetworkChangeReceiver.class);

    public UriBasedInternetChecker(Context context) {
        super(context);

        // Start background thread for delayed internet check scheduling.
        HandlerThread mBackgroundThread = new HandlerThread(":InternetChecker");
        mBackgroundThread.start();
        // All checks run one at a time on this background thread, so the blocking connection check
        // never runs on the caller's thread.
        mHandler = new Handler(mBackgroundThread.getLooper());
    }


    /**
     * Handler on which the checking of connectivity is done.
     */
    private final Handler mHandler;

    /**
     * Task responsible to initiate and check the response.
     */
    private final Runnable internetCheckRunnable = () -> {
        // Lets the connectivity listener and onRequestFailed skip triggering while a check is
        // running.
        mCheckInProgress.getAndSet(true);

        final boolean forced;
        synchronized (this) {
            forced = mForceInternetCheck;
            // We need to reset the force internet check no matter the result.
            mForceInternetCheck = false;
        }
        boolean currentState = checkInternetConnection();
        // A forced check notifies listeners even when the state is unchanged.
        if (currentState != isInternetAvailable() || forced) {
            onStateChanged(currentState);
        }

        // Polling stops once online. While offline, the check repeats every getInternetCheckPeriod
        // seconds, converted to milliseconds. A check forced meanwhile runs again immediately.
        synchronized (this) {
            if (mForceInternetCheck) {
                triggerInternetCheck(false);
            } else if (currentState) {
                cancelInternetCheck();
            } else {
                triggerInternetCheck(true);
            }
        }
        mCheckInProgress.getAndSet(false);
    };


    /**
     * Listener attached to the network change receiver to get notified when the connectivity state changes.
     */
    private final NetworkChangeReceiver.NetworkChangeListener connectivityChangeListener = () -> {
        Log.d(TAG, "Connectivity state changed. Internet check in progress : " + mCheckInProgress.get());
        // Changes during a running check are ignored, because that check reschedules itself while
        // offline.
        if (!mCheckInProgress.get()) {
            triggerInternetCheck(false);
        }
    };

    /**
     * Recheck internet period in milliseconds.
     */
    private final long mRecheckIntervalMillis = TimeUnit.SECONDS.toMillis(Components.get(OfflineModeSettings.class).getInternetCheckPeriod());

    @Override
    public void forceInternetCheck() {
        // Drops any pending delayed check and runs one immediately that always reports its result.
        synchronized (this) {
            cancelInternetCheck();
            mForceInternetCheck = true;
            triggerInternetCheck(false);
        }
    }

    @Override
    public boolean isInternetAvailable() {
        return mInternetAvailable.get();
    }

    /**
     * Can be called externally when an internet request was successful through the app.
     */
    public void onRequestSuccessful() {
        // Only while offline does a successful request trigger an immediate recheck.
        if (!mInternetAvailable.get()) {
            Log.d(TAG, "onRequestSuccessful, trigger internet check immediately.");
            triggerInternetCheck(false);
        }
    }

    /**
     * Can be called externally when an internet request failed through the app to indicate that we may lost connection.
     */
    public void onRequestFailed() {
        // While offline or during a check, the pending recheck already covers the failure.
        if (mInternetAvailable.get() && !mCheckInProgress.get()) {
            Log.d(TAG, "onRequestFailed, we need to start the internet check");
            triggerInternetCheck(false);
        } else {
            Log.d(TAG, "onRequestFailed, no internet connection");
        }
    }

    /**
     * Cancel scheduled tasks and stop checking for the Internet.
     */
    private void cancelInternetCheck() {
        mHandler.removeCallbacks(internetCheckRunnable);
        mCheckInProgress.getAndSet(false);
    }

    /**
     * Start to check and broadcast Internet connectivity state.
     */
    private void triggerInternetCheck(boolean delayed) {
        // Removing the runnable first keeps at most one check queued. A zero delay still runs on
        // the handler thread.
        mHandler.removeCallbacks(internetCheckRunnable);
        mHandler.postDelayed(internetCheckRunnable, delayed ? mRecheckIntervalMillis : 0L);
    }

    @Override
    public void registerReceiver() {
        super.registerReceiver();
        // The receiver comes from Components and may be null. In that case only the base
        // registration happens.
        if (connectivityChangeReceiver != null) {
            connectivityChangeReceiver.addConnectivityChangeListener(connectivityChangeListener);
        }
    }

    @Override
    public void unRegisterReceiver() {
        super.unRegisterReceiver();
        if (connectivityChangeReceiver != null) {
            connectivityChangeReceiver.removeConnectivityChangeListener();
        }
    }

    @Override
    protected void onStateChanged(boolean internetState) {
        Log.d(TAG, "Update internet availability state to " + internetState);
        // Stored before notifying, so listeners called by super already see the new value in
        // isInternetAvailable.
        mInternetAvailable.getAndSet(internetState);
        super.onStateChanged(internetState);
    }
}
