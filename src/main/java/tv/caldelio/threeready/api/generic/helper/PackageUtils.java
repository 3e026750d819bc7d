package tv.caldelio.threeready.api.generic.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Utility class for manipulating with other application packages.
 */
public class PackageUtils {
    static final String TAG = LogTag.makeTag(PackageUtils.class);
    private static final Uri PLAY_STORE_URI = Uri.parse("http://play.google.com/store/apps/details");

    /**
     * Open the package on the google play.
     *
     * @param context The context to start the activity.
     * @param packageName The name of the package which details to show.
     * @return {@code true} if the action was successful.
     */
    private static boolean openPlayStore(Context context, String packageName) {
        Uri.Builder uriBuilder = PLAY_STORE_URI.buildUpon();

        // With a null or empty package no id parameter is added, and the store opens without a
        // specific app.
        if(packageName != null && !packageName.isEmpty()) {
            uriBuilder.appendQueryParameter("id", packageName);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        // setFlags replaces every flag set before it. NEW_TASK must therefore be added afterwards,
        // or it would be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK allows starting from a non-activity context. Exceptions from startActivity are
        // not caught here, so this either returns true or throws.
        context.startActivity(intent);
        return true;
    }


    /**
     * Starts a foreign app with the given intent.
     *
     * @param context    The context to start the application.
     * @param appPackage The package of which app to start.
     * @param intent     The intent to trigger the start of the app.
     * @return If the application has been started properly.
     */
    public static boolean openApplication(Context context, String appPackage, Intent intent) {

        // These flags are added to the caller's own intent object, so the caller sees the change
        // after the call.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        /* Only set the package if is is given. */
        if(!TextUtils.isEmpty(appPackage)){
            // Limits intent resolution to this package. With an empty package, any matching app
            // may handle the intent.
            intent.setPackage(appPackage);
        }

        Log.d(TAG, "Starting application with " + intent);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Could not start application: " + appPackage, e);
            return false;
        }
    }

    /**
     * Open the leanback activity of an application for a given package.
     *
     * @param context    The context to open the application.
     * @param appPackage The package to open.
     * @param extras     The extras of the intent which is used to trigger the action.
     * @return @true if the app could be started.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean openApplication(Context context, String appPackage, Bundle extras) {
        // Null when the package is not installed or has no leanback launcher activity. In that
        // case the store page is opened instead.
        Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(appPackage);
        if (intent != null) {
            if (extras != null) {
                intent.putExtras(extras);
            }

            return openApplication(context, appPackage, intent);
        }

        Log.w(TAG, "Failed to start application, not installed package[" + appPackage + "]");
        // The fallback reports the store result, which is always true, so a missing app still
        // returns true here.
        return openPlayStore(context, appPackage);
    }

    /**
     * Gets app readable name by the app package name
     *
     * @param context     The context.
     * @param packageName The app package name
     * @return The name of the app.
     */
    public static String getAppNameByPackageName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, such as an unknown package, is logged and yields an empty string
            // instead of an exception.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
        } catch (Exception e) {
            Log.e(TAG, "Failed to get app name for package["+ packageName +"]");
            return "";
        }
    }
}
