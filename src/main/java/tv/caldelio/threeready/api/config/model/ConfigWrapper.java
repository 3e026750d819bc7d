package tv.caldelio.threeready.api.config.model;

import tv.caldelio.threeready.api.log.ConfigLog;

/**
 * Wraps the fetched ConfigResponse with the ConfigSource on which it was found
 *
 */
public class ConfigWrapper {

    private final ConfigResponse mConfigResponse;
    private final ConfigLog.ConfigSource mType;

    /**
     * Pairs a response with the source it came from. Neither argument is checked for null.
     */
    public ConfigWrapper(ConfigResponse mConfigResponse, ConfigLog.ConfigSource mType) {
        this.mConfigResponse = mConfigResponse;
        this.mType = mType;
    }

    public ConfigResponse getConfigResponse() {
        return mConfigResponse;
    }

    public ConfigLog.ConfigSource getType() {
        return mType;
    }
}
