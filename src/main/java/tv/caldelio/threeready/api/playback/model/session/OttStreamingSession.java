package tv.caldelio.threeready.api.playback.model.session;

/**
 * Information about OTT streaming session. This information is received from the
 * backend and can be used to start the session through the streaming middleware.
 */
public interface OttStreamingSession extends StreamingSession{

    /**
     * Unique ID of the streaming session.
     */

    String getId();
    /**
     * URL of the stream to be used when starting the session.
     */
    String getUrl();

    /**
     * Url of the ott license server.
     */
    String getLicenseUrl();

    /**
     * Get private data/session token which is required to contact the ott backend.
     */
    String getPrivateData();

    /**
     * Get the play timestamp when this session was opened.
     */
    long getSessionStart();

    /**
     * Time shift safe timeout value.
     * Defines the pre-padding for time shift actions.
     */
    long getSafeTimeout();

    /**
     * Pre-padding value defined by the backend.
     * Start time of a broadcast is offset with this value so that possible recording
     * can keep in sync with the broadcast.
     */
    long getPrePadding();

    /**
     * Get the playback type for the streaming session.
     */
    String getPlaybackType();

    /**
     * Time stamp value received from backend to where to seek.
     */
    long getBookmark();

    /**
     * @return True if the stream contains VOS data.
     */
    boolean isVos();
}
