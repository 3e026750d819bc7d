package tv.caldelio.threeready.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.app.StartedApp;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.claro.secret.ClaroSecretFragment;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.notification.NotificationAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateMandatoryDialog;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/** Errors and notifications (job 21), the secret page (job 22) and the system update dialogs (job 23). */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @Test
    public void errorsShowAsTheirConfigSays() {
        StartedApp started = StartedApp.toHome();
        // The code is looked up before the domain: "network" is shown as an alert...
        Log.error("test", "failed", new Error.Builder(ErrorType.PLAYER).customCode("network").build());
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof AlertDialog);
        started.navigator.clearAllDialogs();
        // ... and "login" as a notification, with the error's own message.
        Log.error("test", "failed", new Error.Builder(ErrorType.PLAYER).customCode("login").customMessage("Try later").build());
        RecyclerView notifications = started.activity.findViewById(R.id.notification_container);
        started.waitWithClock(() -> notifications.getAdapter().getItemCount() == 1);
        assertEquals("Try later", ((NotificationAdapter) notifications.getAdapter()).getNotifications().get(0).getTitle());
        // The notification shows its error's own code.
        started.waitWithClock(() -> notifications.getChildCount() == 1);
        TextView code = notifications.getChildAt(0).findViewById(R.id.notification_code_name);
        assertEquals(Components.get(Translator.class).get("ERR_CODE") + " login", code.getText().toString());
        // A notice removed again in the same frame (as the purchase notice is, hidden on each
        // command that succeeds while its title plays) leaves the one shown after it.
        NotificationAdapter adapter = (NotificationAdapter) notifications.getAdapter();
        Notification first = adapter.getNotifications().get(0);
        Log.error("test", "failed", new Error.Builder(ErrorType.PLAYER).customCode("login").customMessage("Try again").build());
        started.waitWithClock(() -> notifications.getChildCount() == 2);
        adapter.removeItem(first);
        adapter.removeItem(first);
        started.letTimePass(100);
        assertEquals("Try again", adapter.getNotifications().get(0).getTitle());
        assertEquals(1, notifications.getChildCount());
    }

    @Test
    public void secretPageResetsTheFtiAndUploadsTheLogsWithTheRightPassword() {
        StartedApp started = StartedApp.toHome();
        Components.get(AccountHandler.class).authenticate("ana", "ana123").blockingAwait();
        started.navigator.showSecretPage();
        started.waitWithClock(() -> started.navigator.getContentFragment() instanceof ClaroSecretFragment);
        ClaroSecretFragment secret = (ClaroSecretFragment) started.navigator.getContentFragment();
        ((CheckBox) secret.getView().findViewById(R.id.reset_fti)).setChecked(true);
        assertFalse(SystemUtils.isFtiCompleted(started.app));

        Translator translator = Components.get(Translator.class);
        assertEquals(translator.get("FTP_WRONG_PASSWORD"), sendLogs(started, secret, "wrong"));
        started.navigator.clearAllDialogs();
        // The right password: the device's log goes to the user's folder on the backend's FTP server.
        assertEquals(translator.get("FILE_UPLOAD_SUCCESS"), sendLogs(started, secret, "ana123"));
        List<String> logs = StartedApp.BACKEND.ftpFiles("/logs/u1001/ana");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).contains("claro.App: Initializing main process components"));
    }

    /** Sends the logs with this password; the text the page then reports. */
    private static String sendLogs(StartedApp started, ClaroSecretFragment secret, String password) {
        secret.getView().findViewById(R.id.send_log_button).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText(password);
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof AlertDialog);
        return ((TextView) started.navigator.getDialogFragment().getView().findViewById(R.id.dialog_desc)).getText().toString();
    }

    @Test
    public void mandatoryUpdateAsksToUpgradeAndApplies() {
        StartedApp started = StartedApp.toHome();
        // The box's OTA service reports a downloaded update that needs the reboot.
        Intent status = new Intent("com.technicolor.ota.firmware.SYSTEM_UPDATE");
        status.putExtra("status", 115);
        status.putExtra("urgency", "Mandatory");
        started.app.sendBroadcast(status);
        started.waitWithClock(() -> started.navigator.getDialogFragment() instanceof SystemUpdateMandatoryDialog);
        // Upgrade asks the OTA service to apply the update.
        FirstTimeFlowJobTest.clickButton(started.navigator.getDialogFragment(), 0);
        Intent apply = null;
        for (int i = 0; i < 500 && apply == null; i++) {
            ShadowLooper.idleMainLooper();
            apply = shadowOf(started.app).peekNextStartedService();
            SystemClock.sleep(10);
        }
        assertEquals("com.technicolor.ota.firmware.APPLY_UPDATE", apply.getAction());
    }
}
