/*
 * Names each value kept in the shared session table and maps external string keys onto those
 * values. Every constant reports its Java name through getName and the same session content URI,
 * so all rows go to one table and are identified by name. Each constant also carries a lookup key.
 * The constants declared without an argument use their own name as that key; the others use an
 * explicit snake_case string. getSession resolves a key back to its constant, and toContentValues
 * builds the row to write.
 */
package tv.caldelio.threeready.data.generic;

import android.content.ContentValues;
import android.net.Uri;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.CacheMethods;

/**
 * Session value used for storing app/user secrets in a common table
 *
 */
public enum Session implements CacheMethods {
    ssoSessionToken,
    ssoSessionExpiration,
    ssoSuspensionTimeout,

    crmSessionToken,
    crmSessionExpiration,
    crmSuspensionTimeout,

    crmRefreshToken,
    crmRefreshExpiration,

    isGuest,
    email,
    cpeId,
    deviceType,
    deviceUuid,
    showContentWorldHint,

    endpointConfig("config"),
    endpointGuestConfig("guest_config"),
    endpointTvChannelIndex("tv_channel_index"),
    endpointTvProgramIndex("tv_program_index"),
    endpointTvProgramDetail("tv_program_detail"),
    endpointTvProgramSearch("tv_program_search"),
    endpointTvProgramPersons("tv_program_persons"),
    endpointVodAssetDetails("vod_asset_details"),
    endpointVodSeriesDetails("vod_series_details"),
    endpointVodAssetIndex("vod_asset_index"),
    endpointProfilePin("profile_pin"),
    endpointVodSearch("vod_search"),
    endpointVodSearchAutocomplete("vod_search_autocomplete"),
    endpointVodContentRights("vod_asset_content_rights"),
    endpointVodPurchase("vod_purchase"),
    endpointVodPurchasedTitles("vod_purchased_titles"),
    endpointTVContentRights("tv_asset_content_rights"),
    endpointVodPlayback("vod_playback"),
    endpointVodAssetPersons("vod_asset_persons"),
    endpointVodAssetBinge("vod_asset_binge"),
    endpointContentByIds("mixed_content"),
    endpointUpdateLikedContent("account_user_likes"),
    endpointSubscriptions("subscription_packages"),
    endpointSubscriptionsByChannel("subscription_packages_by_channel"),
    endpointSubscriptionsByVod("subscription_packages_by_vod"),
    endpointSubscriptionDetails("subscription_details"),
    endpointContracts("contracts"),
    endpointDevices("devices"),
    endpointUpdateDefaultContract("update_contracts"),
    endpointGeolocation("geolocation"),
    endpointRelatedContent("reco_similar_content"),
    endpointRecoByTags("reco_by_tags"),
    endpointRecoRandom("reco_random"),
    endpointRecoLists("reco_lists"),
    endpointRecoPopular("reco_popular"),
    endpointKeepAlive("heartbeat"),
    endpointLivePlayback("live_playback"),
    endpointRecordings("recordings"),
    endpointRecording("recording"),
    endpointSeriesRecordings("series_recordings"),
    endpointSeriesRecording("series_recording"),
    endpointRecordingQuota("recording_quota"),

    endpointBookmark("bookmark"),

    login("login"),
    logout("logout"),
    account("account"),
    resetPin("reset_pin"),
    changePin("change_pin"),
    verifyPin("verify_pin"),
    translation("translation"),
    stopPlayback("stop_playback"),
    endpointLastSeenChannels("last_seen_channels"),
    addToFavourites("favorites"),
    contentProviders("content_providers"),
    highlights("highlights"),
    signUpQr("sign_up_qr"),
    loginQr("login_qr"),
    token("token"),
    ftpCredentials("ftp_credentials"),
    ;

    /**
     * getSession matches against this key. It is not used for the stored row, whose _id comes from
     * getName instead.
     */
    private final String key;

    /**
     * Constants declared without an argument, such as isGuest or cpeId, take their enum name as
     * the key.
     */
    Session(){
        this.key = name();
    }

    Session(String key){
        this.key = key;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public Uri getContentUri() {
        return ConfigContract.Session.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues(long timeStamp, String method) {
        ContentValues values = new ContentValues();
        // The row id is the enum name, not key, so endpointConfig is stored under "endpointConfig"
        // while getSession matches it by "config".
        values.put("_id", getName());
        // The method argument is written as the stored value, and timeStamp fills last_updated.
        values.put("value", method);
        values.put("last_updated", timeStamp);
        return values;
    }

    public static Session getSession(String key) {
        // Scans the values in declaration order and returns the first whose key equals the
        // argument. For example, "tv_channel_index" yields endpointTvChannelIndex, but
        // "endpointConfig" matches nothing because that constant's key is "config". A null
        // argument also matches nothing.
        for (Session session : Session.values()) {
            if (session.key.equals(key)) {
                return session;
            }
        }
        // An unknown or null key ends here with no message, so callers must pass a known key or
        // catch this.
        throw new java.lang.IllegalArgumentException();
    }

    @Override
    public String getMethod() {
        return "get_session_data";
    }
}
