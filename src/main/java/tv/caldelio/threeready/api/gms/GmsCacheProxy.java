package tv.caldelio.threeready.api.gms;

import android.app.ActivityManager.RunningAppProcessInfo;

import androidx.tvprovider.media.tv.Channel;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;

/**
 * Interface for all GMS related queries which use a cache.
 *
 */
public interface GmsCacheProxy extends Component {

    /**
     * Update the last time when the app has been open.
     * @param packageName The package name of the app which has been open.
     * @param openTimeInMillis the time when the app has been opened in milliseconds.
     */
    void updateAppLastOpenedTime(String packageName, long openTimeInMillis);

    /**
     * Check if the given package is open for to the user.
     * @param packageName The package name to check.
     * @return True if the given package is open, false otherwise.
     */
    default boolean isPackageForeground(String packageName) {
        // Importance comes from the running process info for the package; this default method only
        // turns it into a yes or no.
        int importance = getPackageImportance(packageName);
        // Visible counts as open as well as foreground, so an app still on screen but not focused
        // returns true. Every other importance level returns false.
        return importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * Fetch the particular package importance from the running app process.
     *
     * @param packageName the package name to check.
     * @return the feedback of the system for the level of the package in the foreground.
     */
    int getPackageImportance(String packageName);

    /**
     * Get the preview programs of the apps in the store.
     * @param previewFor the types info what kind of programs should get for apps
     * @return A data source which provides the preview programs.
     */
    DataSource<PreviewProgramItem> getPrograms(String previewFor);

    /**
     * Get the channel with provides the preview programs.
     * @param params The datasource with provides the channels and preview programs.
     * @return The channel from the datasource.
     */
    Channel getChannel(ModuleDataSourceParams params);
}
