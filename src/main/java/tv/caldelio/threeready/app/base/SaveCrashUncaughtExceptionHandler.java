/*
 * Stores two crash flags in the settings, then passes the exception to the wrapped handler.
 */
package tv.caldelio.threeready.app.base;

import android.app.ActivityManager;
import android.content.Context;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Uncaught exception handler that saves the crash to the settings before the previous handler
 * ends the process, so the next start knows it restarts after a crash.
 */
public class SaveCrashUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = LogTag.makeTag(SaveCrashUncaughtExceptionHandler.class);

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public SaveCrashUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while logging or saving is caught here, so it cannot hide the original
        // exception from the wrapped handler.
        try {
            Log.e(TAG, "Uncaught exception in thread [" + thread.getName() + "]", throwable);

            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            // Fills processInfo for the calling process; its importance tells whether the app was
            // in the foreground when it crashed.
            ActivityManager.getMyMemoryState(processInfo);
            Settings.appRestartFromCrash.put(context, true);
            Settings.appCrashedInForeground.put(context,
                    processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        } catch (Exception e) {
            Log.e(TAG, "Failed to save the crash.", e);
        } finally {
            // Runs in finally, so the wrapped handler gets the exception even when saving failed;
            // with a null handler the exception goes no further here.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
