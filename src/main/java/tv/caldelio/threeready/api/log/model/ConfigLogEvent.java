/*
 * Defines the single config-load event, named by its constant name with a fixed domain, along with
 * the detail keys it can carry.
 */
package tv.caldelio.threeready.api.log.model;

/**
 * Definition for config event.
 */
public enum ConfigLogEvent implements BaseLogEvent {

    ConfigLoad;

    private final static String DOMAIN = "Google";

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    /**
     * Each detail key is a snake_case string kept apart from the constant name, so AppVersion
     * gives app_version; renaming a constant leaves the logged key unchanged.
     */
    public enum Detail implements BaseEventKey {

        ConfigUsed("config_used"),

        AppVersion("app_version"),

        Environment("environment"),

        SegmentId("segment_id"),

        TransactionId("transaction_id"),
        
        Connectivity("connectivity");

        private final String mKey;

        Detail(String key) {
            mKey = key;
        }

        @Override
        public String key() {
            return mKey;
        }
    }
}
