/*
 * Holds the values of one OTT playback session for the CO backend and exposes them through the
 * OttStreamingSession getters. Instances are filled only through the nested Builder. The Builder
 * takes the id, playback URL and timeout up front, takes the optional values through chained
 * setters, and then build hands the object out.
 */
package tv.caldelio.threeready.data.claro.playback.model;

import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;

/**
 * Implementation for ott streaming session for Claro-CO
 *
 */
public class ClaroOttStreamingSession implements OttStreamingSession {
    private String id;
    private String playbackUrl;
    private String itemId;
    /**
     * bookmark and prePadding have no Builder setter, so every session built here reports 0 for
     * both.
     */
    private long bookmark;
    private long prePadding;
    private long timeout;
    private String licenseUrl;
    private String privateData;
    private String playbackType;
    private long sessionStart;
    private boolean isVos;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getBookmark() {
        return bookmark;
    }

    @Override
    public String getUrl() {
        return playbackUrl;
    }

    @Override
    public long getPrePadding() {
        return prePadding;
    }

    @Override
    public long getSafeTimeout() {
        // Returns the timeout passed to the Builder constructor, unchanged.
        return timeout;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String getLicenseUrl() {
        return licenseUrl;
    }

    @Override
    public String getPrivateData() {
        return privateData;
    }

    @Override
    public String getPlaybackType() {
        return playbackType;
    }

    @Override
    public long getSessionStart() {
        return sessionStart;
    }

    @Override
    public boolean isVos() {
        return isVos;
    }

    /**
     * Each Builder wraps a single session object and build returns that same object rather than a
     * copy. Setters called after build therefore still change the session already returned, and a
     * second build gives the same instance.
     */
    public static class Builder {
        ClaroOttStreamingSession streamingSession;

        public Builder(String id, String playbackUrl, long timeout) {
            this.streamingSession = new ClaroOttStreamingSession();

            streamingSession.id = id;
            streamingSession.playbackUrl = playbackUrl;
            streamingSession.timeout = timeout;
        }

        /**
         * Optional setters that are never called leave the Java defaults: null strings, 0 for
         * sessionStart and false for isVos.
         */
        public Builder setItemId(String itemId) {
            streamingSession.itemId = itemId;
            return this;
        }

        public Builder setLicenseUrl(String licenseUrl) {
            streamingSession.licenseUrl = licenseUrl;
            return this;
        }

        public Builder setPrivateData(String privateData) {
            streamingSession.privateData = privateData;
            return this;
        }

        public Builder setPlaybackType(String playbackType) {
            streamingSession.playbackType = playbackType;
            return this;
        }

        public Builder setSessionStart(long sessionStart) {
            streamingSession.sessionStart = sessionStart;
            return this;
        }

        public Builder setVos(boolean isVos) {
            streamingSession.isVos = isVos;
            return this;
        }

        public ClaroOttStreamingSession build() {
            return streamingSession;
        }
    }
}
