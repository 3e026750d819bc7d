/*
 * Turns the device's OTA status broadcast into one of the app's own system-update broadcasts.
 * onReceive reads the status code, progress, urgency and next check-in time from the intent
 * extras. It maps the code through Status.ofValue and asks MwProxy to schedule the next check when
 * that time lies in the future. It then picks an outgoing action for the status, adds the urgency
 * name and sends it through LocalBroadcastManager. Failure and reboot-needed events are only sent
 * when the manualSystemUpdateCheck setting is on, or, for reboot, when the update is Mandatory.
 */
package tv.caldelio.threeready.middleware.claro.update.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseBroadcastReceiver;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.middleware.generic.update.UpdateUrgency;

/**
 * Receiver to receive the OTA status from the Claro devices.
 * And convert it in one of the High level System Update event for the application.
 */
public class ClaroSystemUpdateReceiver extends BaseBroadcastReceiver {
    private static final String TAG = LogTag.makeTag(ClaroSystemUpdateReceiver.class);

    /**
     * Used only to schedule the next update check.
     */
    private final MwProxy mwProxy;

    public ClaroSystemUpdateReceiver(MwProxy mwProxy) {
        this.mwProxy = mwProxy;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("com.technicolor.ota.firmware.SYSTEM_UPDATE");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra gives -1, which ofValue maps to UNKNOWN, so the intent reaches
        // the default branch and nothing is broadcast.
        int statusValue = intent.getIntExtra("status", -1);
        Status status = Status.ofValue(statusValue);
        int progress = intent.getIntExtra("progress", 0);
        String updateUrgency = intent.getStringExtra("urgency");

        // A missing or unrecognised urgency name falls back to Automatic, so urgency is never null
        // when its name is added to the outgoing intent.
        UpdateUrgency urgency = UpdateUrgency.findByName(updateUrgency);
        if (urgency == null) {
            urgency = UpdateUrgency.Automatic;
        }

        // The extra holds an absolute time in seconds and is compared with the wall clock in
        // milliseconds. For example, 5 becomes 5000 ms, which is already past, so nothing is
        // scheduled. Zero or a negative value also yields 0 and never schedules.
        long nextCheckInTime = intent.getLongExtra("next_checkin_time", 0);
        long nextCheckInTimeMillis = nextCheckInTime > 0 ? TimeUnit.SECONDS.toMillis(nextCheckInTime) : 0;
        if(nextCheckInTimeMillis > System.currentTimeMillis()) {
            //Schedule the next system update check
            mwProxy.scheduleNextSystemUpdateCheck(nextCheckInTimeMillis);
        }

        Log.d(TAG, "Received system update status [" + statusValue + "][" + status + "]");

        // Stays null for progress states, unknown codes, failures during automatic checks and
        // reboot events that need no dialog; a null intent means no broadcast.
        Intent updateIntent = null;
        switch (status) {
            case UPDATE_AVAILABLE: {
                updateIntent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_AVAILABLE");
                updateIntent.putExtra("update_available", true);
                break;
            }
            case UPDATE_NOT_AVAILABLE: {
                // Send broadcast with update available = false
                updateIntent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_AVAILABLE");
                updateIntent.putExtra("update_available", false);
                break;
            }
            case CHECK_IN_FAILED: {
                updateIntent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_CHECK_FAILED");
                break;
            }
            case PAYLOAD_DOWNLOAD_FAILED:
            case PAYLOAD_VERIFY_FAILED:
            case DOWNLOAD_FAILED_NO_SPACE:
            case DOWNLOAD_FAILED:
            case PAYLOAD_APPLY_FAILED:
            case UPDATE_FAILED: {
                // Failures are surfaced only when the user started the check, and the setting
                // defaults to false, so failures during automatic checks are silent.
                boolean manualSystemUpdateCheck = Settings.manualSystemUpdateCheck.get(context, false);

                if (manualSystemUpdateCheck) {
                    updateIntent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_FAILED");
                }
                break;
            }
            case DOWNLOADING_UPDATE:
            case PAYLOAD_DOWNLOADING:
            case PAYLOAD_VERIFYING:
            case PAYLOAD_VERIFIED: {
                // Progress states are only logged, and the progress value is not forwarded.
                Log.i(TAG, "System update status [" + status + "] with progress [" + progress + "] handled in background.");
                break;
            }
            case PAYLOAD_UPDATED_NEED_REBOOT: {
                boolean manualSystemUpdateCheck = Settings.manualSystemUpdateCheck.get(context, false);
                // The pending-apply flag is stored even when no reboot dialog is requested below.
                Settings.applyUpdatePending.put(context, true);

                // Show update dialog only for manual check and mandatory updates.
                if (manualSystemUpdateCheck || urgency == UpdateUrgency.Mandatory) {
                    updateIntent = new Intent("tv.caldelio.threeready.SYSTEM_UPDATE_REBOOT_NEEDED");
                }
                break;
            }
            default: {
                // Doing nothing on unknown status.
                Log.w(TAG, "Unhandled system update status [" + statusValue + "]");
                break;
            }
        }

        if (updateIntent != null) {
            // The receiver side gets the urgency as the enum constant's name string.
            updateIntent.putExtra("update_urgency", urgency.name());

            // Broadcast processed event.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(updateIntent);
        }
    }

    /**
     * Enum for system update status.
     */
    private enum Status {
        UPDATE_NOT_AVAILABLE(0),
        UPDATE_AVAILABLE(101),
        DOWNLOADING_UPDATE(2),
        PAYLOAD_DOWNLOADING(111),
        PAYLOAD_VERIFYING(112),
        PAYLOAD_VERIFIED(113),
        PAYLOAD_UPDATED_NEED_REBOOT(115),
        CHECK_IN_FAILED(102),
        DOWNLOAD_FAILED(6),
        DOWNLOAD_FAILED_NO_SPACE(9),
        PAYLOAD_DOWNLOAD_FAILED(116),
        PAYLOAD_VERIFY_FAILED(117),
        PAYLOAD_APPLY_FAILED(118),
        UPDATE_FAILED(999),
        UNKNOWN(-1);

        public final int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Linear scan over all constants that returns the first whose value matches. Any code not
         * listed, such as 5, returns UNKNOWN.
         */
        public static Status ofValue(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }

            return UNKNOWN;
        }
    }
}
