/*
 * Runs SSO and CRM authentication for intents passed to handleIntent, with both actions sharing
 * one accountServiceHandler. The SSO action reads an optional trigger, falling back to DEFAULT,
 * and calls authenticateSso. It then broadcasts success or failure to receivers in this app only.
 * The CRM action authenticates and, whether or not that throws, asks the handler for the next
 * delay in seconds. It then either sets an exact alarm that re-sends this intent or cancels that
 * alarm, so CRM runs keep rescheduling themselves until the handler returns Long.MAX_VALUE.
 */
package tv.caldelio.threeready.data.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.ResultIntentService;

/**
 * IntentService responsible for handling the SSO and CRM authentication actions.
 */
public class AuthenticationIntentService extends ResultIntentService {
    /**
     * Serves as both the log tag and the name handed to the superclass constructor.
     */
    static final String TAG = LogTag.makeTag(AuthenticationIntentService.class);

    /**
     * Looked up once per service instance when it is constructed.
     */
    private final AccountServiceHandler accountServiceHandler = Components.get(AccountServiceHandler.class);

    public AuthenticationIntentService() {
        super(TAG);
    }

    /**
     * The cast picks the Parcelable overload of putExtra, matching the getParcelableExtra read in
     * handleIntent. A null trigger stores a null extra, which the handler later replaces with
     * DEFAULT.
     */
    public static Intent buildSsoAuthenticateIntent(Context context, AuthenticationTrigger trigger) {
        return new Intent("intent.action.SSO_AUTHENTICATE", null, context, AuthenticationIntentService.class)
                .putExtra("intent.extra.AUTHENTICATION_TRIGGER", (Parcelable) trigger);
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {
        // A null intent gives a null action, which falls through to the "Unhandled action [null]"
        // warning.
        String action = intent != null ? intent.getAction() : null;

        // Handle SSO authentication action.
        if ("intent.action.SSO_AUTHENTICATE".equals(action)) {
            // An UnsupportedOperationException is swallowed, so neither broadcast is sent and
            // nothing is rethrown. Its catch must come before the general Exception catch, because
            // Java rejects a subclass catch placed after its superclass.
            try {
                AuthenticationTrigger trigger = intent.getParcelableExtra("intent.extra.AUTHENTICATION_TRIGGER");
                if (trigger == null) {
                    Log.d(TAG, "trigger is null. use default");
                    trigger = AuthenticationTrigger.DEFAULT;
                }

                // Perform authentication.
                accountServiceHandler.authenticateSso(trigger);

                // Broadcast success.
                Intent broadcastIntent = new Intent("intent.action.SSO_AUTHENTICATION_SUCCESS")
                        .setPackage(getApplicationContext().getPackageName());
                // setPackage keeps delivery to receivers inside this application.
                sendBroadcast(broadcastIntent);
            } catch (UnsupportedOperationException ue) {
                // Ignore.
            } catch (Exception e) {
                // Broadcast failure.
                Intent broadcastIntent = new Intent("intent.action.SSO_AUTHENTICATION_FAILED")
                        .setPackage(getApplicationContext().getPackageName());
                // The failure broadcast goes out before the rethrow, so listeners hear of it even
                // though the exception still reaches the caller.
                sendBroadcast(broadcastIntent);
                throw e;
            }

            // Handle CRM Authentication
        } else if ("intent.action.CRM_AUTHENTICATE".equals(action)) {
            try {
                AuthenticationTrigger trigger = intent.getParcelableExtra("intent.extra.AUTHENTICATION_TRIGGER");
                if (trigger == null) {
                    trigger = AuthenticationTrigger.DEFAULT;
                }
                accountServiceHandler.authenticateCrm(trigger);
            } catch (Exception e) {
                throw e; // rethrow
            } finally {
                // Reschedule next authentication.
                long nextAuthenticationDelay = accountServiceHandler.getNextCrmAuthenticationDelay();
                if (nextAuthenticationDelay != Long.MAX_VALUE) {
                    // The finally block means a failed CRM attempt is rescheduled too.
                    scheduleNextAuthentication(nextAuthenticationDelay, intent);
                } else {
                    cancelScheduledAuthentication(intent);
                }
            }

        } else {
            Log.w(TAG, "Unhandled action [" + action + "]");
        }
    }

    /**
     * cloneFilter keeps the action and target class but drops extras, so the alarm-fired run has
     * no trigger and uses DEFAULT. For example, a delay of 3600 gives now + 3,600,000 ms.
     */
    private void scheduleNextAuthentication(long seconds, Intent intent) {
        // Schedule next CRM Authentication.
        Intent serviceIntent = intent.cloneFilter();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 plus a filter-equal intent make this the same PendingIntent that
        // cancelScheduledAuthentication builds. A new alarm therefore replaces the previous one
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, FlavoredDeviceUtils.getPendingIntentFlag());
        long nextAuthentication = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        Log.d(TAG, "Scheduling next authentication for " + new Date(nextAuthentication));
        // RTC is wall-clock time and does not wake the device. The AllowWhileIdle variant lets the
        // alarm fire during Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, nextAuthentication, pendingIntent);
    }

    private void cancelScheduledAuthentication(Intent intent) {
        // PendingIntent matching ignores extras, so this cloned filter identifies the alarm set in
        // scheduleNextAuthentication.
        Intent serviceIntent = intent.cloneFilter();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, FlavoredDeviceUtils.getPendingIntentFlag());
        alarmManager.cancel(pendingIntent);
    }
}
