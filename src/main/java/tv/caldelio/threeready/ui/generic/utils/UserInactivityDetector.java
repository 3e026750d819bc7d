package tv.caldelio.threeready.ui.generic.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the listener once no interaction was reported for the given time after start. It stays
 * armed after it fires, until stop, so the next interaction starts the countdown again.
 */
public class UserInactivityDetector {

    public interface InteractionListener {
        void onInactivity();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mTimeout;
    private final InteractionListener mListener;
    private final Runnable mInactivityRunnable;
    private boolean mStarted;

    public UserInactivityDetector(long timeoutMillis, InteractionListener listener) {
        mTimeout = timeoutMillis;
        mListener = listener;
        mInactivityRunnable = () -> {
            mListener.onInactivity();
        };
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mInactivityRunnable);
        mHandler.postDelayed(mInactivityRunnable, mTimeout);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mInactivityRunnable);
    }

    /**
     * Restarts the countdown while the detector runs.
     */
    public void onInteraction() {
        if (mStarted) {
            start();
        }
    }
}
