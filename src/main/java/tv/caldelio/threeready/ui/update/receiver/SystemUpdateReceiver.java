/*
 * Listens for two local broadcasts about system updates and routes them to the navigator. A
 * reboot-needed intent reads its "update_urgency" extra and falls back to Automatic when
 * UpdateUrgency.findByName returns null. It then asks for the apply dialog for that urgency. A
 * failure intent shows a failure notification instead.
 */
package tv.caldelio.threeready.ui.update.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseLocalBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.middleware.generic.update.UpdateUrgency;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Receiver for system update events.
 */
public class SystemUpdateReceiver extends BaseLocalBroadcastReceiver {

    static final String TAG = LogTag.makeTag(SystemUpdateReceiver.class);

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // These strings must match the switch cases in onReceive exactly, or the action falls to
        // the default branch.
        filter.addAction("tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED");
        filter.addAction("tv.caldelio.threeready.SYSTEM_UPDATE_FAILED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "System update received. action [" + action + "]");

        // An intent without an action is logged and then ignored.
        if (action == null) {
            return;
        }

        switch (action) {
            case "tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED": {
                UpdateUrgency updateUrgency = UpdateUrgency
                        .findByName(intent.getStringExtra("update_urgency"));

                // Set the default update urgency to automatic.
                if (updateUrgency == null) {
                    // For example, an intent with no "update_urgency" extra still shows the
                    // Automatic dialog.
                    updateUrgency = UpdateUrgency.Automatic;
                }

                // The navigator is looked up on each broadcast rather than held in a field.
                Navigator navigator = Components.get(Navigator.class);
                navigator.showSystemUpdateApplyDialog(updateUrgency);
                break;
            }

            case "tv.caldelio.threeready.SYSTEM_UPDATE_FAILED": {
                Navigator navigator = Components.get(Navigator.class);
                navigator.showSystemUpdateFailedNotification();
                break;
            }

            default:
                // Reached only if the filter gains an action that has no case here.
                Log.d(TAG, "Unsupported SystemUpdateReceiver action [" + action + "]");
                break;
        }
    }
}
