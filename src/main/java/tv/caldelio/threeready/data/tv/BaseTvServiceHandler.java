package tv.caldelio.threeready.data.tv;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Base service handler implementation with common functions.
 *
 */
public abstract class BaseTvServiceHandler implements TvServiceHandler {
    /**
     * The tag is built from the runtime class, so subclasses log under their own name.
     */
    final String TAG = LogTag.makeTag(getClass());

    protected Application app;

    protected final TvProxy tvProxy = Components.get(TvProxy.class);
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);

    public BaseTvServiceHandler(Application app) {
        this.app = app;

        MwProxy mwProxy = Components.get(MwProxy.class);
    }

    /**
     * Searches for EPG broadcast gaps and a time interval that needs to be fetched from the MW.
     *
     * @param start Start of the interval to check.
     * @param end End of the interval to check.
     * @param isCacheValid True if the cache is valid which we expect to have all the data. False if the cache is expired
     *                     we need to get everything from the MW.
     * @param invalidatedChannelIds Array of channel ids which needs to be checked. If null or empty with a valid cache, nothing is fetched.
     * @return Time interval which needs to be fetched from the MW or null.
     */
    protected Pair<Long, Long> calculateMissingBroadcastsInterval(long start, long end, boolean isCacheValid, String ... invalidatedChannelIds) {
        Log.d(TAG, "Calculate Missing Broadcasts Interval for channels " + Arrays.toString(invalidatedChannelIds) + " from: " + TimeUtils.formatTimeCompact(start) + " to: " + TimeUtils.formatTimeCompact(end) + " hasEpgCache: " + isCacheValid);

        // epgValid is true only when the cache is valid, channel ids are given and the DB gap
        // check for them returns true.
        boolean epgValid = isCacheValid && invalidatedChannelIds != null
                && invalidatedChannelIds.length > 0 && tvCacheProxy.detectBroadcastGapsInDB(start, end, invalidatedChannelIds);
        // With a valid cache, the result is null unless that check returned true. An invalid cache
        // always yields the full start to end range.
        if (isCacheValid && !epgValid) {
            // Cache is valid and no broadcast gaps were detected: don't perform any more checking
            return null;
        } else {
            Log.d(TAG, "Expired cached, will get from the server everything [" + TimeUtils.formatTimeCompact(start) + "],[" + TimeUtils.formatTimeCompact(end) + "]");
            // Consider entire time range invalidated
            return new Pair<>(start, end);
        }
    }

    /**
     * Schedule broadcast sync alarm.
     */
    protected void scheduleNextBroadcastUpdate() {
        // Schedule the next broadcast update
        long next = Settings.lastBroadcastSyncTime.get(app, System.currentTimeMillis())
                + localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS);

        // Reschedule from the current time in case the broadcast update is behind.
        next = next < System.currentTimeMillis() ? System.currentTimeMillis() + localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS) : next;
        // The sync time is the last sync plus the EPG update period, so a 10:00 sync with a 6 h
        // period gives 16:00. If that time has passed, it becomes now plus one period. With no
        // recorded sync the base is now.
        scheduleBroadcastSyncAlarm(next);
    }

    /**
     * Schedule broadcast update event.
     *
     * @param nextSyncTime from when it should happen.
     */
    private void scheduleBroadcastSyncAlarm(long nextSyncTime) {
        Intent intent = TvService.buildBroadcastUpdateIntent(app, true);

        // The same request code and intent are used each time. Setting an alarm with an equal
        // PendingIntent replaces the earlier one, so only one sync alarm stays pending.
        PendingIntent pintent = PendingIntent.getService(app, 0, intent, FlavoredDeviceUtils.getPendingIntentFlag());
        AlarmManager alarm = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service nothing is scheduled and no error is raised.
        if (alarm != null) {
            // RTC is wall-clock time and does not wake the device. From API 19 set() is inexact,
            // so the sync can run after nextSyncTime.
            alarm.set(AlarmManager.RTC, nextSyncTime, pintent);
            Log.d(TAG,"Scheduled next EPG cache refresh on "+new Date(nextSyncTime));
        }
    }
}
