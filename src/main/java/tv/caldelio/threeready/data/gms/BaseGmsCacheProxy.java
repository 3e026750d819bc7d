/*
 * Reads and writes the launcher's cached TV data through the application's ContentResolver and
 * system services. App launch times go into the GMS apps table. A package's preview channel and
 * that channel's browsable preview programs are read from the TV provider. A package's process
 * importance is read from ActivityManager. The only state is the Application, which supplies both
 * the resolver and the activity service, so the methods can be called in any order.
 */
package tv.caldelio.threeready.data.gms;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.PreviewProgramItem;
import tv.caldelio.threeready.api.gms.GmsCacheProxy;
import tv.caldelio.threeready.api.gms.GmsContract;

/**
 * Base implementation of cached data queries.
 */
public abstract class BaseGmsCacheProxy implements GmsCacheProxy {
    /**
     * Tag used only for the error and debug logs written when a TV provider query throws.
     */
    private static final String TAG = "tv.caldelio.threeready.data.gms.BaseGmsCacheProxy";

    /**
     * Project to the necessary fields when querying the TIF channel table.
     */
    private static final String[] CHANNELS_PROJECTION = new String[] {
            TvContractCompat.Channels._ID,
            TvContractCompat.Channels.COLUMN_BROWSABLE,
            TvContractCompat.Channels.COLUMN_PACKAGE_NAME,
            TvContractCompat.Channels.COLUMN_DISPLAY_NAME,
            TvContractCompat.Channels.COLUMN_APP_LINK_INTENT_URI,
            TvContractCompat.Channels.COLUMN_APP_LINK_ICON_URI,
            TvContractCompat.Channels.COLUMN_APP_LINK_POSTER_ART_URI
    };

    /**
     * Project to the necessary fields when querying the TIF programs table.
     */
    private static final String[] PROGRAMS_PROJECTION = new String[] {
            TvContractCompat.PreviewPrograms._ID,
            TvContractCompat.PreviewPrograms.COLUMN_TYPE,
            TvContractCompat.PreviewPrograms.COLUMN_INTENT_URI,
            TvContractCompat.PreviewPrograms.COLUMN_TITLE,
            TvContractCompat.PreviewPrograms.COLUMN_POSTER_ART_URI,
            TvContractCompat.PreviewPrograms.COLUMN_SHORT_DESCRIPTION
    };

    /**
     * Source of the ContentResolver for every query and insert, and of the ActivityManager for
     * process lookups.
     */
    private final Application app;

    public BaseGmsCacheProxy(Application app) {
        this.app = app;
    }

    @Override
    public void updateAppLastOpenedTime(String appPackage, long time) {
        ContentResolver resolver = app.getContentResolver();

        ContentValues values = new ContentValues();
        // These keys match the apps table columns in GmsDatabase, where package_name is the
        // primary key; GmsProvider inserts into that table with CONFLICT_REPLACE, so a second call
        // for the same package overwrites its last_opened value instead of failing.
        values.put("package_name", appPackage);
        values.put("last_opened", time);

        // The returned URI, which is null when the insert fails, is ignored, so a failed write is
        // silent.
        resolver.insert(GmsContract.Apps.CONTENT_URI, values);
    }

    @Override
    public Channel getChannel(ModuleDataSourceParams filters) {
        // The preview channel type is written into the SQL as a literal, while the package name is
        // bound through the single placeholder.
        String whereClause = TvContractCompat.Channels.COLUMN_TYPE + "='" + TvContractCompat.Channels.TYPE_PREVIEW + "'"
                + " AND " + TvContractCompat.Channels.COLUMN_PACKAGE_NAME + "=?";
        // String.valueOf turns a missing package filter into the text "null" rather than a null
        // argument.
        String[] selectionArgs = new String[] { String.valueOf(filters.getFilter("package")) };

        Cursor c = null;
        try {
            // LIMIT 1 is appended to the sort clause so that at most one row comes back, given
            // that the provider appends the sort order at the end of its SQL.
            c = app.getContentResolver().query(TvContractCompat.Channels.CONTENT_URI, CHANNELS_PROJECTION, whereClause, selectionArgs, TvContractCompat.Channels.COLUMN_PACKAGE_NAME + " LIMIT 1");
            if (c != null && c.moveToFirst()) {
                // Only the first row is read; fromCursor maps the columns listed in
                // CHANNELS_PROJECTION.
                return Channel.fromCursor(c);
            }
        } catch (Exception e) {
            // Any failure, such as a missing permission, is logged and ends in the null return
            // below, which callers treat as no channel.
            Log.e(TAG, "Failed to retrieve channel from TIF", e);
        } finally {
            // Runs on every path, including the early return inside try, so the cursor is never
            // left open.
            FileUtils.closeSafe(c);
        }
        return null;
    }

    @Override
    public DataSource<PreviewProgramItem> getPrograms(String channelId) {
        // For a null or empty id no arguments are bound to the channel placeholder.
        String[] selectionArgs = !TextUtils.isEmpty(channelId) ? new String[] { channelId } : null;
        List<PreviewProgramItem> items = new ArrayList<>();

        Cursor c = null;
        try {
            // Only programs of the given channel that are marked browsable are selected.
            String where = TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID + "=? AND " + TvContractCompat.PreviewPrograms.COLUMN_BROWSABLE + "=1";
            c = app.getContentResolver().query(TvContractCompat.PreviewPrograms.CONTENT_URI, PROGRAMS_PROJECTION, where, selectionArgs, null);
            if (c != null && c.moveToFirst()) {
                // Each row becomes one PreviewProgramItem, in the order the provider returns them,
                // since no sort order is passed.
                do {
                    PreviewProgram program = PreviewProgram.fromCursor(c);
                    items.add(new PreviewProgramItem(program));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Logged only at debug level; the items already read are still returned, possibly
            // none.
            Log.d(TAG, "Failed to retrieve programs from channel.", e);
        } finally {
            FileUtils.closeSafe(c);
        }

        // The total count is just the number of rows read here.
        return new DataSource<>(items.size(), items);
    }

    /**
     * Get the importance of a package.
     *
     * @param packageName The package to check the importance for.
     * @return The smallest value for the importance.
     * @see android.app.ActivityManager.RunningAppProcessInfo#IMPORTANCE_FOREGROUND
     */
    @Override
    public int getPackageImportance(String packageName) {
        // A package with no running process reports as gone. Lower values mean more important,
        // so the loop keeps the minimum over all processes hosting the package.
        int packageImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
        // Example: if the package runs in two processes with importance 300 (service) and 100
        // (foreground), the result is 100.
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : getRunningAppProcesses()) {
            // pkgList holds every package loaded into that process, so a package can match several
            // processes.
            if (ArrayUtils.contains(packageName, runningProcessInfo.pkgList)
                    && packageImportance > runningProcessInfo.importance) {
                packageImportance = runningProcessInfo.importance;
            }
        }

        return packageImportance;
    }

    private List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = manager.getRunningAppProcesses();
        if (appProcessInfoList == null) {
            // A null list becomes an empty one, so the loop in getPackageImportance runs zero
            // times and the result stays IMPORTANCE_GONE.
            appProcessInfoList = Collections.emptyList();
        }

        return appProcessInfoList;
    }
}
