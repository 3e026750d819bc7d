/*
 * Builds a ConfigLoad event and passes it to Log.event, which keeps it only once Log.init has run.
 * The event records which source the configuration came from, plus the segment id and transaction
 * id from the response when they are present.
 */
package tv.caldelio.threeready.api.log;

import tv.caldelio.threeready.api.config.model.ConfigResponse;
import tv.caldelio.threeready.api.config.model.ConfigWrapper;
import tv.caldelio.threeready.api.log.model.ConfigLogEvent;
import tv.caldelio.threeready.api.log.model.Event;

public class ConfigLog {
    public static void logLoadConfig(ConfigWrapper configWrapper) {
        ConfigResponse configResponse = configWrapper.getConfigResponse();
        ConfigSource configSource = configWrapper.getType();
        String segmentId = null;
        // Segment id stays null unless the response, its config and its app config all exist;
        // configWrapper and its type have no such guard.
        if (configResponse != null && configResponse.getConfig() != null && configResponse.getConfig().getAppConfig() != null) {
            segmentId = configResponse.getConfig().getAppConfig().getSegmentId();
        }
        String transactionId = configResponse != null ? configResponse.getTransactionId() : null;
        Event<ConfigLogEvent.Detail> configLoadEvent = new Event<>(ConfigLogEvent.ConfigLoad);
        configLoadEvent.putDetail(ConfigLogEvent.Detail.ConfigUsed, configSource.toString());
        configLoadEvent.putDetail(ConfigLogEvent.Detail.SegmentId, segmentId);
        configLoadEvent.putDetail(ConfigLogEvent.Detail.TransactionId, transactionId);
        Log.event(configLoadEvent);
    }

    public enum ConfigSource {
        Local("local"),
        Cached("cached"),
        Offline("offline"),
        Guest("guest");

        private final String mKey;

        ConfigSource(String key) {
            mKey = key;
        }

        /**
         * The lowercase key is what ConfigUsed records, so Cached is stored as "cached".
         */
        @Override
        public String toString() {
            return mKey;
        }
    }
}
