/*
 * Handles global button broadcasts from the remote. On each key release it maps the key code to
 * one action: logging the press and reopening this application, launching one fixed external
 * package, or showing a notification. A launch goes through the injected playback manager while
 * that field is set, and otherwise through PackageUtils directly. Most cases null the field before
 * launching, and it then stays null for later events on the same instance. The static enable
 * method must run for the receiver to get these broadcasts.
 */
package tv.caldelio.threeready.ui.generic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * GlobalKeyReceiver used for intercepting global keys and performing custom actions.
 */
public class GlobalKeyReceiver extends BroadcastReceiver {
    static final String TAG = LogTag.makeTag(GlobalKeyReceiver.class);

    /**
     * Both collaborators are fetched from Components once, when the receiver is constructed, not
     * on each broadcast.
     */
    private PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private Navigator navigator = Components.get(Navigator.class);

    // Keys that require a bluetooth remote. Receiving one of them
    // triggers a broadcast to signal it.
    private final Set<Integer> bluetoothKeys = new HashSet<>();

    public GlobalKeyReceiver() {
        // KEYCODE_F3 is the only key registered in the set.
        bluetoothKeys.add(KeyEvent.KEYCODE_F3);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive. Intent : " + intent);
        Log.v(TAG, "Injected playbackManager: " + playbackDetailsManager);

        if (Intent.ACTION_GLOBAL_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // Only the release is handled, so one press triggers a single action rather than one
            // on key down and another on key up.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }

            // This check runs before the switch, so the bluetooth broadcast is sent even for keys
            // that reach the default branch and are otherwise ignored.
            if (bluetoothKeys.contains(keyEvent.getKeyCode())) {
                context.sendBroadcast(new Intent("android.intent.action.RECEIVED_KEY_THAT_REQUIRES_BLUETOOTH_REMOTE"));
            }

            Log.d(TAG, "Key event intercepted via GlobalKeyReceiver: " + keyEvent);

            String packageToOpen = null;
            switch (keyEvent.getKeyCode()) {
                case 232:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.TV);
                    packageToOpen = context.getApplicationContext().getPackageName();
                    // Nulling the manager routes the launch below through
                    // PackageUtils.openApplication instead of
                    // playbackDetailsManager.startApplication.
                    playbackDetailsManager = null;
                    break;

                case KeyEvent.KEYCODE_GUIDE:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.GUIDE);
                    packageToOpen = context.getApplicationContext().getPackageName();
                    playbackDetailsManager = null;
                    break;

                // This case leaves packageToOpen null, so only the translated notification is
                // shown and nothing is launched.
                case KeyEvent.KEYCODE_MUSIC:
                    Notification notification = new Notification.Builder()
                            .title(Components.get(Translator.class).get("NOTIFICATION_MUSICA_BUTTON"))
                            .iconId(R.drawable.missing_feature_icon)
                            .build();

                    navigator.showNotification(notification);
                    break;

                case KeyEvent.KEYCODE_BUTTON_13:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.NOW);
                    packageToOpen = context.getApplicationContext().getPackageName();
                    playbackDetailsManager = null;
                    break;

                case 256:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.AGORA);
                    packageToOpen = context.getApplicationContext().getPackageName();
                    playbackDetailsManager = null;
                    break;

                case KeyEvent.KEYCODE_BUTTON_1:
                case KeyEvent.KEYCODE_BUTTON_2:
                    packageToOpen = context.getApplicationContext().getPackageName();
                    playbackDetailsManager = null;
                    break;

                case KeyEvent.KEYCODE_BUTTON_3:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.NETFLIX);
                    // This case does not clear the manager, and it is the only one naming a
                    // package other than this application, so it alone reaches the app-open log
                    // below.
                    packageToOpen = "com.netflix.ninja";
                    break;
                case KeyEvent.KEYCODE_BUTTON_14:
                    UILog.logButtonPressFromRemote(UILog.ButtonType.SAIR);
                    packageToOpen = context.getApplicationContext().getPackageName();
                    playbackDetailsManager = null;
                    break;
                // Any key not listed ends handling here, with no launch, press log or
                // notification.
                default:
                    return;

            }

            if (packageToOpen != null) {
                // Reopening this application is not logged as an app open; only other packages are
                // looked up by name and logged.
                if (!packageToOpen.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                    String appName = PackageUtils.getAppNameByPackageName(context, packageToOpen);
                    UILog.logAppOpenFromRemote(appName);
                }

                if (playbackDetailsManager != null) {
                    playbackDetailsManager.startApplication(packageToOpen, intent.getExtras());

                } else {
                    // A failure to open the package is logged and swallowed, so the receiver still
                    // returns normally.
                    try {
                        PackageUtils.openApplication(context, packageToOpen, intent.getExtras());
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to start application", e);
                    }
                }
            }
        }
    }

    /**
     * Enables the GlobalKeyReceiver.
     * If this is not enabled, we will not receive global key events.
     */
    public static void enable(Context context) {
        SystemUtils.enableComponent(context, GlobalKeyReceiver.class);
    }
}
