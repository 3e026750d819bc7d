/*
 * Lists every key of the settings store as an enum constant, each one stored as a row of the
 * config settings provider keyed by the constant's name. Through CacheMethods each constant
 * supplies its name, the provider URI, the row layout and a method string. putAll converts a whole
 * EnumMap into rows and writes them in a single bulk replace.
 */
package tv.caldelio.threeready.data.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;

public enum Settings implements CacheMethods {
    appRestartNeeded,
    applyUpdatePending,
    authenticated,
    authenticationUsername,
    authenticationPassword,
    needsToSelectDefaultContract,
    imageCacheVersion,
    ottPlaybackTimeout,
    lastPlayedChannel,
    lastPlayedRadioChannel,
    addNetflixToFavorite,
    lastBroadcastSyncTime,
    lastBroadcastSyncId,
    audioLanguage,
    playerAudioLanguage,
    audioLanguageSecondary,
    audioType,
    hardOfHearing,
    subtitlesLanguage,
    playerSubtitlesLanguage,
    subtitlesLanguageSecondary,
    uiLanguage,
    userId,
    userName,
    claroId,
    bootId,
    tuneBootId,
    localConfig,
    devMode,
    operatorId,
    appRestartFromCrash,
    appCrashedInForeground,
    lastTimeConnectedTimestamp,
    nextSystemUpdateCheckTime,
    manualSystemUpdateCheck,
    channelsScanned,
    channelsMerged,
    playbackFallbackTimeout,
    mwPlaybackTimeout,
    scanTimeout,
    sendAnalyticsLogsRepeatRate,
    environmentType,
    adminPinAttemptsNumber,
    adminPinFailedTimestamp,
    parentalPinAttemptsNumber,
    parentalPinFailedTimestamp,
    eventCounter,
    lastKnownHeartBeatBootId,
    lastKnownHeartBeatUptime,
    lastKnownHeartBeatEpoch,
    lastKnownHDMIConnection,
    lastKnownScreenOn,
    channelLineup,
    dvbtEnabled,
    promotionsEnabled,
    addDeviceIdHeaderForCC,
    enabledParentalControl,
    tempDisabledParentalControl,
    geolocationState,
    geolocationCity,
    shouldSkipMemoryCache,
    oneClickBuy,
    showEpgEntryPoint,
    firstname,
    lastname;

    @Override
    public String getName() {
        // The stored _id is the Java constant name, so renaming a constant changes its key and
        // leaves rows under the old name unreadable.
        return name();
    }

    @Override
    public Uri getContentUri() {
        return ConfigContract.Settings.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues(final long version, final String value) {
        final ContentValues val = new ContentValues();
        val.put("_id", getName());
        val.put("value", value);
        val.put("last_updated", version);
        return val;
    }

    /**
     * Every row gets the same version. EnumMap iterates in declaration order, so rows are built in
     * that order, and an empty map sends an empty list to bulkReplace.
     */
    public static void putAll(final long version, final Context context, final EnumMap<Settings, String> settings) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentValues> data = new ArrayList<>(settings.size());
        for (Map.Entry<Settings, String> entry : settings.entrySet()) {
            data.add(entry.getKey().toContentValues(version, entry.getValue()));
        }
        // Transfer all data to the provider
        SqlUtils.bulkReplace(resolver, ConfigContract.Settings.CONTENT_URI, data);
    }

    @Override
    public String getMethod() {
        // The same method string is returned for every constant, so it does not tell one setting
        // from another.
        return "get_settings_data";
    }
}
