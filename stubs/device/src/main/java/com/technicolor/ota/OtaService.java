package com.technicolor.ota;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the set-top box's OTA firmware service (package com.technicolor.ota), a part of
 * the device that is not here. It answers the app's "com.technicolor.ota.firmware.*" requests the
 * way the device does: by a "com.technicolor.ota.firmware.SYSTEM_UPDATE" broadcast with the
 * status code, and the urgency of the update on offer. Which update is on offer is the device's
 * state: {@link #offerUpdate(String)} sets it.
 */
public class OtaService extends Service {

    public static final String ACTION_CHECK = "com.technicolor.ota.firmware.CHECK_SYSTEM_UPDATE";
    public static final String ACTION_APPLY = "com.technicolor.ota.firmware.APPLY_UPDATE";
    public static final String ACTION_STATUS = "com.technicolor.ota.firmware.SYSTEM_UPDATE";

    static final int STATUS_UPDATE_NOT_AVAILABLE = 0;
    static final int STATUS_UPDATE_AVAILABLE = 101;
    static final int STATUS_PAYLOAD_UPDATED_NEED_REBOOT = 115;
    static final int STATUS_UPDATE_FAILED = 999;

    /** Urgency of the update on offer, null when there is none. */
    private static volatile String offeredUrgency;

    /**
     * Puts an update on offer.
     * @param urgency Its urgency ("Automatic" or "Mandatory"), null for no update.
     */
    public static void offerUpdate(String urgency) {
        offeredUrgency = urgency;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        String urgency = offeredUrgency;
        if (ACTION_CHECK.equals(action)) {
            sendStatus(urgency != null ? STATUS_UPDATE_AVAILABLE : STATUS_UPDATE_NOT_AVAILABLE, urgency);
        } else if (ACTION_APPLY.equals(action)) {
            sendStatus(urgency != null ? STATUS_PAYLOAD_UPDATED_NEED_REBOOT : STATUS_UPDATE_FAILED, urgency);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void sendStatus(int status, String urgency) {
        Intent statusIntent = new Intent(ACTION_STATUS);
        statusIntent.putExtra("status", status);
        statusIntent.putExtra("progress", 100);
        statusIntent.putExtra("urgency", urgency);
        sendBroadcast(statusIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
