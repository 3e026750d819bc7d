/*
 * Defines a playback error that carries a Reason, an enum of short error codes such as P001, each
 * with a translation key and an English message. A Reason is produced in two ways.
 * createFromErrorReason turns an integer video-unavailable value from TvInputManager,
 * PlayerWrapper or this class's own constants into a Reason. getReasonFromResponseError matches a
 * response error string against the names of ResponseError, each of which is bound to one Reason.
 * The exception keeps the chosen Reason and exposes its code and translation key, so callers can
 * report a stable code and look up localized text.
 */
package tv.caldelio.threeready.player.exceptions;

import android.media.tv.TvInputManager;
import android.text.TextUtils;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.ErrorDetail;
import tv.caldelio.threeready.player.PlayerWrapper;

/**
 * The reason is fixed at construction, and getErrorCode and getTranslationKey simply forward to
 * it.
 */
public class PlaybackException extends Exception {

    /**
     * Public so it can serve as UNKNOWN's translation key below; every exception built from a
     * plain message ends up with this key.
     */
    public static final String ERR_PLAYER_GENERIC_MESSAGE = "ERR_PLAYER_GENERIC_MESSAGE";

    /**
     * Integer reasons for access-denied states that are matched only as case labels in
     * Reason.createFromErrorReason, so they must stay compile-time constants distinct from every
     * other label in that switch.
     */
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_UNKNOWN = 0x100;
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_INIT_ISSUE = 0x101;
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_NO_SUBSCRIPTION = 0x102;
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_PIN_REQUIRED = 0x103;
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_GEO_BLACKOUT = 0x104;
    private static final int VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_USAGE_RULE_ISSUE = 0x105;

    /**
     * getCanonicalName yields the fully qualified name,
     * tv.caldelio.threeready.player.exceptions.PlaybackException.
     */
    private static final String TAG = PlaybackException.class.getCanonicalName();
    private final PlaybackException.Reason reason;

    /**
     * Uses the enum constant's name as the exception message, so new
     * PlaybackException(Reason.TIMEOUT) has message TIMEOUT and error code P001; a null reason
     * fails in reason.name() with a NullPointerException.
     */
    public PlaybackException(PlaybackException.Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    /**
     * Keeps the caller's text as the message but fixes the reason to UNKNOWN, so getErrorCode
     * returns P000 and getTranslationKey returns ERR_PLAYER_GENERIC_MESSAGE whatever the text
     * says.
     */
    public PlaybackException(String message) {
        super(message);
        this.reason = Reason.UNKNOWN;
    }

    public String getErrorCode() {
        return reason.getCode();
    }

    public String getTranslationKey() {
        return reason.translationKey();
    }

    /**
     * Compares the string, ignoring case, with each ResponseError name, and GENERIC_CDN is the
     * fallback for null, empty or unmatched input. Example: "acn_3501" matches ACN_3501 and yields
     * CONCURRENT_STREAM_LIMIT_REACHED (P011), while "ACN_9999" matches nothing and yields
     * GENERIC_CDN (P016).
     */
    public static Reason getReasonFromResponseError( String responseError ){
        PlaybackException.Reason reason = Reason.GENERIC_CDN;

        // TextUtils.isEmpty is true for both null and a zero-length string, so the loop below
        // never receives null.
        if (TextUtils.isEmpty(responseError)) {
            Log.e(TAG, "Response error is null or empty, cannot specify the exact error. Reason.GENERIC_CDN will be used.");
            return reason;
        }

        for (ResponseError error : ResponseError.values()) {
            if (error.name().equalsIgnoreCase(responseError)) {
                reason = error.getReason();
                // Enum names are unique, so stopping at the first match cannot skip a better one.
                break;
            }
        }

        // Logged at error level on every non-empty call, whether a name matched or the fallback
        // was kept.
        Log.e(TAG, "Reason for the response error ["+responseError+"] will be:" + reason.getCode());

        return reason;
    }


    /**
     * Each constant holds a short code, a translation key for localized text and an English
     * message; translationKey and errorType come from the ErrorDetail contract.
     */
    public enum Reason implements ErrorDetail {
        UNKNOWN("P000", ERR_PLAYER_GENERIC_MESSAGE, "Unknown"),
        TIMEOUT("P001", "ERR_PLAYER_001_PLAYBACK_TIMEOUT", "Playback start timeout"),
        WEAK_SIGNAL("P002", "ERR_PLAYER_002_WEAK_SIGNAL", "Weak Signal"),
        AUDIO_ONLY("P003", "ERR_PLAYER_003_AUDIO_ONLY", "Audio only"),
        END_REACHED("P004", "ERR_PLAYER_004_END_REACHED", "End reached"),
        FAILED("P005", "ERR_PLAYER_005_PLAYBACK_FAILED", "Playback failed"),
        DISCONNECTED("P006", "ERR_PLAYER_006_PLAYBACK_DISCONNECTED", "Playback disconnected"),
        SESSION_OPEN_FAILED("P007", "ERR_PLAYER_007_SESSION_OPEN_FAILED", "Session open failed"),
        SESSION_OPEN_TIMEOUT("P008", "ERR_PLAYER_008_SESSION_OPEN_TIMEOUT", "Session open timeout"),
        CONTENT_NOT_ALLOWED("P009", "ERR_PLAYER_009_SESSION_CONTENT_NOT_ALLOWED", "Content not allowed"),
        BAD_REQUEST("P010", "ERR_PLAYER_010_SESSION_BAD_REQUEST", "Bad request"),
        CONCURRENT_STREAM_LIMIT_REACHED("P011", "ERR_PLAYER_011_SESSION_CONCURRENT_STREAM_LIMIT", "Concurrent stream limit reached"),
        USER_LOCATIONS_LIMITATION("P012", "ERR_PLAYER_012_SESSION_USER_LOCATION_LIMITATION", "National channel cannot be played in the user location"),
        NO_RIGHTS("P013", "ERR_PLAYER_013_SESSION_NO_RIGHTS", "User does not have rights to watch"),
        DEVICE_MANAGMENT_ISSUE("P014", "ERR_PLAYER_P014_ATV", "Device management error"),
        GEOBLOCKING("P015", "ERR_PLAYER_015_SESSION_GEOBLOCKING", "Content is blocked by geoblocking check"),
        GENERIC_CDN("P016","ERR_PLAYER_016_SESSION_GENERIC", "Generic Error"),
        NO_RIGHT_ENTITLEMENT("P017","ERR_PLAYER_017_SESSION_NO_RIGHTS_ENTITLEMENT", "User does not have rights to watch"),

        ACCESS_DENIED("P100", "ERR_PLAYER_100_ACCESS_DENIED", "Access denied"),
        ACCESS_DENIED_INIT_ISSUE("P101", "ERR_PLAYER_101_ACCESS_DENIED_INIT_ISSUE", "Access denied init issue"),
        ACCESS_DENIED_NO_SUBSCRIPTION("P102", "ERR_PLAYER_102_ACCESS_DENIED_NO_SUBSCRIPTION", "Access denied no subscription"),
        ACCESS_DENIED_PIN_REQUIRED("P103", "ERR_PLAYER_103_ACCESS_DENIED_PIN_REQUIRED", "Access denied pin required"),
        ACCESS_DENIED_GEO_BLACKOUT("P104", "ERR_PLAYER_104_ACCESS_DENIED_GEO_BLACKOUT", "Access denied geo blackout"),
        ACCESS_DENIED_USAGE_RULE_ISSUE("P105", "ERR_PLAYER_105_ACCESS_DENIED_USAGE_RULE_ISSUE", "Access denied usage rule issue"),


        DRM_UNSUPPORTED_SCHEME("P200", "ERR_PLAYER_200_DRM_UNSUPPORTED_SCHEME", "Requested DRM scheme is unsupported by the device"),
        DRM_INSTANTIATION_ERROR("P201", "ERR_PLAYER_201_DRM_INSTANTIATION_ERROR","Failed to instantiate the DRM scheme"),
        DRM_SESSION_EXCEPTION("P202", "ERR_PLAYER_202_DRM_SESSION_EXCEPTION", "Error during DRM session"),
        INVALID_CONTENT_TYPE("P203", "ERR_PLAYER_203_INVALID_CONTENT_TYPE", "Invalid content type"),
        INVALID_RESPONSE_CODE("P204", "ERR_PLAYER_204_INVALID_RESPONSE_CODE", "Invalid backend response code"),
        HTTP_DATA_SOURCE_EXCEPTION("P205", "ERR_PLAYER_205_HTTP_DATA_SOURCE_EXCEPTION", "Failed to get data from source"),
        DECODER_QUERY_EXCEPTION("P206", "ERR_PLAYER_206_DECODER_QUERY_EXCEPTION", "Failed to query the device decoder"),
        DECODER_INITIALIZATION_EXCEPTION("P207", "ERR_PLAYER_207_DECODER_INITIALIZATION_EXCEPTION", "Failed to initialize the decoder "),
        AUDIO_DECODER_EXCEPTION("P208", "ERR_PLAYER_208_AUDIO_DECODER_EXCEPTION","Audio decoder exception"),
        AUDIO_TRACK_CONFIGURATION_EXCEPTION("P209", "ERR_PLAYER_209_AUDIO_TRACK_CONFIGURATION_EXCEPTION", "Failed to configure the audio track"),
        AUDIO_TRACK_INITIALIZATION_EXCEPTION("P210", "ERR_PLAYER_210_AUDIO_TRACK_INITIALIZATION_EXCEPTION", "Failed to initialize the audio track"),
        AUDIO_TRACK_WRITE_EXCEPTION("P211", "ERR_PLAYER_211_AUDIO_TRACK_WRITE_EXCEPTION", "Failed writing to an audio track"),
        CRYPTO_EXCEPTION("P212","ERR_PLAYER_212_CRYPTO_EXCEPTION", "Crypto error while querying a secure input buffer"),
        UNEXPECTED("P213", "ERR_PLAYER_213_UNEXPECTED", "Unexpected ExoPlayer error"),
        NETWORK_CONNECTION_FAILURE("P214", "ERR_PLAYER_214_NETWORK_CONNECTION_FAILURE", "Network connection failed"),
        FORMAT_NOT_SUPPORTED("P215", "ERR_PLAYER_215_FORMAT_NOT_SUPPORTED", "Format not supported"),
        DRM_CONCURRENCY_EXCEPTION("P16","ERR_PLAYER_016_DRM_CONCURRENCY_EXCEPTION", "You have exceeded the maximum concurrent connections."),

        ;

        private final String mCode;
        private final String mTranslationKey;
        private final String mMessage;

        private Reason(String code, String translationKey, String message){
            mCode = code;
            mTranslationKey = translationKey;
            mMessage = message;
        }

        public String getCode() {
            return mCode;
        }

        @Override
        public String translationKey() {
            return mTranslationKey;
        }

        /**
         * Returns null for every Reason, so code reading errorType from a Reason gets no
         * ErrorType.
         */
        @Override
        public ErrorType errorType() {
            return null;
        }

        /**
         * Values come from TvInputManager (weak signal, audio only), from this class's
         * access-denied constants, or from PlayerWrapper. PLAYER_UNKNOWN_ERROR and
         * RTSP_CLIENT_ERROR share the UNEXPECTED result. Any other value, such as
         * TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING, has no case and falls through to
         * UNKNOWN. Adding a label whose value equals an existing one stops the switch from
         * compiling.
         */
        public static Reason createFromErrorReason(int errorReason) {
            switch (errorReason) {
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_WEAK_SIGNAL:
                    return WEAK_SIGNAL;
                case TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY:
                    return AUDIO_ONLY;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_UNKNOWN:
                    return ACCESS_DENIED;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_INIT_ISSUE:
                    return ACCESS_DENIED_INIT_ISSUE;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_NO_SUBSCRIPTION:
                    return ACCESS_DENIED_NO_SUBSCRIPTION;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_PIN_REQUIRED:
                    return ACCESS_DENIED_PIN_REQUIRED;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_GEO_BLACKOUT:
                    return ACCESS_DENIED_GEO_BLACKOUT;
                case VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_USAGE_RULE_ISSUE:
                    return ACCESS_DENIED_USAGE_RULE_ISSUE;
                case PlayerWrapper.VIDEO_UNAVAILABLE_REASON_ENDED:
                    return END_REACHED;
                case PlayerWrapper.VIDEO_UNAVAILABLE_DRM_UNSUPPORTED_SCHEME:
                    return DRM_UNSUPPORTED_SCHEME;
                case PlayerWrapper.VIDEO_UNAVAILABLE_DRM_INSTANTIATION_ERROR:
                    return DRM_INSTANTIATION_ERROR;
                case PlayerWrapper.VIDEO_UNAVAILABLE_DRM_SESSION_EXCEPTION:
                    return DRM_SESSION_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_INVALID_CONTENT_TYPE:
                    return INVALID_CONTENT_TYPE;
                case PlayerWrapper.VIDEO_UNAVAILABLE_INVALID_RESPONSE_CODE:
                    return INVALID_RESPONSE_CODE;
                case PlayerWrapper.VIDEO_UNAVAILABLE_HTTP_DATA_SOURCE_EXCEPTION:
                    return HTTP_DATA_SOURCE_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_DECODER_QUERY_EXCEPTION:
                    return DECODER_QUERY_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_DECODER_INITIALIZATION_EXCEPTION:
                    return DECODER_INITIALIZATION_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_DECODER_EXCEPTION:
                    return AUDIO_DECODER_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_CONFIGURATION_EXCEPTION:
                    return AUDIO_TRACK_CONFIGURATION_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_INITIALIZATION_EXCEPTION:
                    return AUDIO_TRACK_INITIALIZATION_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_AUDIO_TRACK_WRITE_EXCEPTION:
                    return AUDIO_TRACK_WRITE_EXCEPTION;
                case PlayerWrapper.VIDEO_UNAVAILABLE_CRYPTO_EXCEPTION:
                    return CRYPTO_EXCEPTION;
                // These two labels share one result, so both values report P213.
                case PlayerWrapper.VIDEO_UNAVAILABLE_PLAYER_UNKNOWN_ERROR:
                case PlayerWrapper.VIDEO_UNAVAILABLE_RTSP_CLIENT_ERROR:
                    return UNEXPECTED;
                case PlayerWrapper.VIDEO_UNAVAILABLE_FORMAT_NOT_SUPPORTED:
                    return FORMAT_NOT_SUPPORTED;
            }
            // Reached for any value without a case label, giving code P000 and the generic
            // translation key.
            return UNKNOWN;
        }

    }

    /**
     * Backend error identifiers matched by name in getReasonFromResponseError. Adding a constant
     * here is enough to map a new response error string to a Reason.
     */
    public enum ResponseError {
        ACN_3090(Reason.CONTENT_NOT_ALLOWED),
        ACN_8009(Reason.BAD_REQUEST),
        ACN_3501(Reason.CONCURRENT_STREAM_LIMIT_REACHED),
        ACN_30421(Reason.USER_LOCATIONS_LIMITATION),
        ACN_3000(Reason.NO_RIGHTS),
        ACN_3180(Reason.DEVICE_MANAGMENT_ISSUE),
        ACN_3155(Reason.GEOBLOCKING),
        ACN_3034(Reason.NO_RIGHT_ENTITLEMENT),
        /**
         * This maps to the same Reason as the fallback, so an explicit ACN_300 and an unrecognized
         * string give the same result.
         */
        ACN_300(Reason.GENERIC_CDN);

        private final Reason reason;

        ResponseError(Reason reason) {
            this.reason = reason;
        }

        public Reason getReason() {
            return reason;
        }
    }

}
