/*
 * Recreates the current Activity whenever the system broadcasts a time zone change, so the screen
 * is rebuilt under the new zone. A single static instance is shared by the two static helpers, so
 * each unregister call acts on the same receiver that register added, and Android rejects
 * unregistering a receiver that is not currently registered.
 */
package tv.caldelio.threeready.ui.generic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * This is a BroadcastReceiver responsible for reacting to time zone change and recreating the
 * current {@link Activity}.
 *
 */

public class TimeZoneChangedReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.makeTag(TimeZoneChangedReceiver.class);

    private static final TimeZoneChangedReceiver INSTANCE = new TimeZoneChangedReceiver();

    /**
     * Resolved once, when the class loads and creates the shared instance, so later receives reuse
     * this same Navigator.
     */
    Navigator navigator = Components.get(Navigator.class);

    /**
     * Register the receiver and listen for time zone changes.
     */
    public static void registerReceiver(Context context) {
        context.registerReceiver(INSTANCE, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    /**
     * Unregister the receiver.
     */
    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            Activity activity = navigator.getActivity();
            // When no Activity is available, nothing is recreated and the change is only logged.
            if (activity != null) {
                activity.recreate();
            } else {
                Log.d(TAG, "Not handling TimeZone changed without Activity");
            }
        }
    }
}
