/*
 * Static helpers for app-level system tasks: restarting the app, audio focus, the soft keyboard,
 * enabling manifest components, telling which process is running, and first-time flags. FTI and
 * FTL completion are each recorded only by the existence of an empty file in the app's files
 * directory. The FTL in-progress state is an in-memory flag that lasts only for the current
 * process. Process checks look up the current pid among ActivityManager's running processes and
 * compare its name with names taken from PackageManager.
 */
package tv.caldelio.threeready.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.inputservices.OttInputService;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;

public class SystemUtils {
    private static final String TAG = "tv.caldelio.threeready.ui.utils.SystemUtils";
    /**
     * Not persisted, so it starts false again in every new process, including after
     * restartApplication.
     */
    private static boolean ftl_ongoing = false;

    /**
     * Schedules MainActivity to launch 200 ms later with an RTC alarm, then finishes the
     * affinity's activities and exits the VM, so the relaunch relies on the alarm firing after
     * exit. Without an AlarmManager the app just exits. This method never returns normally.
     */
    public static void restartApplication(Activity activity){
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pend = PendingIntent.getActivity(activity, 0, intent, FlavoredDeviceUtils.getPendingIntentFlag());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pend);
        }
        activity.finishAffinity();
        System.exit(0);
    }

    public static void requestAudioFocus(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream with a null listener, so no focus-change
        // callbacks are delivered. A denied request is ignored apart from the missing log line.
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
        }
    }

    public static void abandonAudioFocus(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        Log.d(TAG, "AudioManager.abandonAudioFocus()");
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so calling this while the keyboard is
     * visible hides it.
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so it works whichever view currently holds
            // focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Enables the provided component in the android system
     *
     * @param context   Context instance to use.
     * @param component Component to enable.
     */
    public static void enableComponent(Context context, Class<?> component) {
        PackageManager pm = context.getPackageManager();
        // Reads the current state first so an already-enabled component is not rewritten.
        // DONT_KILL_APP keeps the process alive while the change applies.
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != pm.getComponentEnabledSetting(new ComponentName(context, component))) {
            pm.setComponentEnabledSetting(
                    new ComponentName(context, component),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Check if the current process is the provided service process.
     *
     * @param context   Context instance to use.
     * @param service   The service class.
     */
    public static boolean isInServiceProcess(Context context, Class<? extends Service> service) {
        // Returns true only when the service is declared in a process separate from the app's main
        // process and the current pid's running process has that service process name. Every
        // lookup failure gives false.
        Log.d(TAG, "Check whether the " + service.getCanonicalName() + " service process is the current process.");
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            Log.d(TAG, "Could not get package info for " + context.getPackageName());
            return false;
        }

        String mainProcess = packageInfo.applicationInfo.processName;

        ComponentName componentName = new ComponentName(context, service);
        ServiceInfo serviceInfo;
        try {
            serviceInfo = packageManager.getServiceInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            // Service info not available.
            return false;
        }

        if (serviceInfo.processName.equals(mainProcess)) {
            Log.d(TAG, String.format("Did not expect service %s to run in main process %s", service, mainProcess));
            // Technically we are in the service process, but we're not in the service dedicated process.
            return false;
        }

        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.RunningAppProcessInfo myProcess = null;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses;
        try {
            runningProcesses = activityManager.getRunningAppProcesses();
        } catch (SecurityException e) {
            Log.d(TAG, "Could not get running app processes", e);
            return false;
        }

        // A null process list is handled like a list with no matching pid.
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.pid == myPid) {
                    myProcess = process;
                    break;
                }
            }
        }
        if (myProcess == null) {
            Log.d(TAG, "Could not find running process for " + myPid);
            return false;
        }

        return myProcess.processName.equals(serviceInfo.processName);
    }

    /**
     * Check if the current process is the main process.
     *
     * @param context   Context instance to use.
     */
    public static boolean isInMainProcess(Context context) {
        // True when the current pid's running process name equals the application's process name.
        // Failing to get either of them gives false.
        Log.d(TAG, "Check whether the main process is the current process.");
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            Log.d(TAG, "Could not get package info for " + context.getPackageName());
            return false;
        }

        String mainProcess = packageInfo.applicationInfo.processName;

        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.RunningAppProcessInfo myProcess = null;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses;
        try {
            runningProcesses = activityManager.getRunningAppProcesses();
        } catch (SecurityException e) {
            Log.d(TAG, "Could not get running app processes", e);
            return false;
        }

        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.pid == myPid) {
                    myProcess = process;
                    break;
                }
            }
        }
        if (myProcess == null) {
            Log.d(TAG, "Could not find running process for " + myPid);
            return false;
        }

        return myProcess.processName.equals(mainProcess);
    }

    /**
     * The main process is checked first. PLAYER needs OttInputService to have its own process and
     * this code to be running in it. Any other process, or lookups that fail in both checks, gives
     * UNDEFINED.
     */
    public static ProcessType getCurrentProcessType(Context context) {
        if (isInMainProcess(context)) {
            return ProcessType.MAIN;
        }

        if (isInServiceProcess(context, OttInputService.class)) {
            return ProcessType.PLAYER;
        }

        return ProcessType.UNDEFINED;
    }

    /**
     * Creates the file that indicates that the FTI has been completed.
     *
     * @param context   Context instance to use.
     */
    public static void completeFti(Context context) {
        try {
            String basePath = context.getFilesDir().getAbsolutePath();
            File ftiFile = new File(basePath, "fti");

            // Opening the stream creates the file, or truncates it, to zero bytes, since only its
            // existence is checked. An IOException leaves the flag unset and is only logged.
            FileOutputStream stream = new FileOutputStream(ftiFile);
            stream.flush();
            stream.close();

            Log.d(TAG, "FTI completed");
        } catch (IOException exception) {
            Log.d(TAG, "Failed to create FTI file: ", exception);
        }
    }

    /**
     * Removes the file that indicates that the FTI has been completed.
     *
     * @param context Context instance to use.
     */
    public static boolean resetFti(Context context) {

        File file = new File(context.getFilesDir().getAbsolutePath(), "fti");
        if (file.exists()) {
            // Returns false both when no file existed and when deleting it failed.
            boolean result = file.delete();
            Log.d(TAG, "FTI reset " + result);
            return result;
        }
        return false;
    }

    public static boolean isFtiCompleted(Context context) {
        return new File(context.getFilesDir().getAbsolutePath(), "fti").exists();
    }

    /**
     * Creates the file that indicates that the FTL has been completed.
     *
     * @param context   Context instance to use.
     */
    public static void completeFtl(Context context) {
        try {
            // The in-memory flag is cleared before the file is written, so it is false even if
            // creating the file fails.
            ftl_ongoing = false;
            String basePath = context.getFilesDir().getAbsolutePath();
            File ftlFile = new File(basePath, "ftl");

            FileOutputStream stream = new FileOutputStream(ftlFile);
            stream.flush();
            stream.close();

            Log.d(TAG, "FTL completed");
        } catch (IOException exception) {
            Log.d(TAG, "Failed to create FTL file: ", exception);
        }
    }

    public static void startFTL() {
        ftl_ongoing = true;
    }

    public static boolean isFTLOngoing() {
        return ftl_ongoing;
    }

    public static boolean isFtlCompleted(Context context) {
        return new File(context.getFilesDir().getAbsolutePath(), "ftl").exists();
    }

    public static DiskCacheStrategy getDiskCacheStrategy(Context context) {
        // Full disk caching is used only when the skip-memory-cache setting is on (default false),
        // otherwise disk caching is off.
        if(Settings.shouldSkipMemoryCache.get(context, false)) {
            return DiskCacheStrategy.ALL;
        }

        return DiskCacheStrategy.NONE;
    }

    /**
     * Rejects null and any destroyed or finishing activity. Any other context, such as an
     * application context, passes.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * MAIN is the app's main process, PLAYER is OttInputService's own process, and UNDEFINED is
     * anything else or an undetermined process.
     */
    public enum ProcessType {
        MAIN,
        PLAYER,
        UNDEFINED
    }
}
