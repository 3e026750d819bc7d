/*
 * Runs system update work from intents. scheduleSystemUpdateCheck sets a one-shot wall-clock alarm
 * that later starts this service with the check action. handleIntent then routes the check and
 * apply actions to the MwServiceHandler resolved from Components.
 */
package tv.caldelio.threeready.data.mw;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwServiceHandler;
import tv.caldelio.threeready.data.generic.BaseIntentService;

public class MwService extends BaseIntentService {
    static final String TAG = LogTag.makeTag(MwService.class);

    private final MwServiceHandler mwServiceHandler = Components.get(MwServiceHandler.class);

    public static void scheduleSystemUpdateCheck(Context context, long triggerAtMillis) {
        // Request code 0 and a fixed action mean every call builds a matching PendingIntent.
        // AlarmManager.set therefore replaces any earlier scheduled check instead of adding
        // another one.
        PendingIntent intent = PendingIntent.getService(
                context,
                0,
                new Intent("intent.action.CHECK_SYSTEM_UPDATE", null, context, MwService.class),
                FlavoredDeviceUtils.getPendingIntentFlag()
        );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC takes wall-clock milliseconds since the epoch and does not wake the device. A
            // trigger time already in the past fires right away.
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, intent);
            Log.d(TAG, "Next system update check scheduled on [" + new Date(triggerAtMillis) + "].");

        }
    }

    public MwService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing intent or action is treated as a caller error and throws. An unknown action is
        // only logged.
        if (intent == null || intent.getAction() == null)
            throw new IllegalArgumentException("Action not defined.");
        final String action = intent.getAction();

        switch (action) {
            case "intent.action.CHECK_SYSTEM_UPDATE":
                mwServiceHandler.checkSystemUpdate();

                break;
            case "intent.action.APPLY_SYSTEM_UPDATE":
                mwServiceHandler.applySystemUpdate();

                break;
            default:
                Log.e(TAG, "Action not implemented: " + action);
        }
    }
}
