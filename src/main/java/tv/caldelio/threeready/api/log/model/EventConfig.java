/*
 * Holds the event logging settings for the process: batch, stats and trace limits plus a routing
 * table from event domain and name to the handlers that receive the event. One instance is created
 * lazily by getInstance, and init must be called with a Context to replace the built-in defaults
 * with values from a JSON asset whose name comes from ModuleFactory. Gson builds the parsed
 * objects through instance creators, so any key absent from the JSON keeps the value the field
 * held before. Until init succeeds, getEventHandlers returns empty sets and the getters return the
 * defaults.
 */
package tv.caldelio.threeready.api.log.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.ModuleFactory;
import tv.caldelio.threeready.api.log.Log;

/**
 * Class that represents and build from a json
 * event configuration the event config object.
 *
 * @see Log
 */
public class EventConfig {

    private static final String TAG = "tv.caldelio.threeready.api.log.model.EventConfig";

    /**
     * Resolved when the singleton is constructed, so ModuleFactory must be obtainable from
     * Components before the first getInstance call.
     */
    private final ModuleFactory mModuleFactory = Components.get(ModuleFactory.class);

    /**
     * The holder class is initialized on the first call, and class initialization creates the
     * instance once, even across threads.
     */
    public static EventConfig getInstance() {
        return SingletonHelper.INSTANCE;
    }

    EventConfig() {
    }

    /**
     * Defaults used until init loads values, for example 300000 ms for the 5-minute batch interval
     * and 5000 ms for playback progress. init overwrites them, and the Config instance creator
     * reads them as starting values.
     */
    int mSendBatchThreshold = 200;
    long mSendBatchInterval = TimeUnit.MINUTES.toMillis(5);
    long mSendStatsInterval = TimeUnit.MINUTES.toMillis(10);
    int mBandwidthTraceThreshold = 50;
    long mBandwidthTraceInterval = TimeUnit.MINUTES.toMillis(5);
    long mPlaybackProgressInterval = TimeUnit.SECONDS.toMillis(5);

    /**
     * Routing table keyed by domain, then event name, holding the set of handler configs; filled
     * by init and read by getEventHandlers.
     */
    private final Map<String, Map<String, Set<EventHandlerConfig>>> mEventHandlers = new HashMap<>();
    /**
     * Handler definitions by id; init resolves route handler ids here and getSendBatchThreshold
     * reads per-handler overrides.
     */
    private final HashMap<String, Handler> mHandlers = new HashMap<>();

    /**
     * Initializes the event log config from the asset file named by the module factory.
     *
     * @param context The context which can be used to access the asset file system.
     */
    public void init(Context context) {
        // try-with-resources closes the reader and stream even when parsing fails; a missing asset
        // throws here and ends init with only a log entry.
        try (InputStream is = context.getAssets().open(mModuleFactory.getEventConfigName());
             Reader reader = new InputStreamReader(is)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // With these creators Gson starts from prefilled objects, so absent keys keep defaults
            // instead of becoming 0, false or null.
            gsonBuilder.registerTypeAdapter(Config.class, instanceCreator);
            gsonBuilder.registerTypeAdapter(Handler.class, instanceCreator);
            gsonBuilder.registerTypeAdapter(EventHandler.class, instanceCreator);

            Gson gson = gsonBuilder.create();
            // An empty file makes fromJson return null, and the field reads below then throw into
            // the catch.
            Config config = gson.fromJson(reader, Config.class);

            mSendBatchThreshold = config.mSendBatchThreshold;
            mSendBatchInterval = config.mSendBatchInterval;
            mSendStatsInterval = config.mSendStatsInterval;
            mBandwidthTraceThreshold = config.mBandwidthTraceThreshold;
            mBandwidthTraceInterval = config.mBandwidthTraceInterval;
            mPlaybackProgressInterval = config.mPlaybackProgressInterval;

            // Handlers are loaded before the routes because each route looks up its handler ids in
            // this map; a later handler with a repeated id replaces the earlier one.
            mHandlers.clear();
            for (Handler handler : config.mHandlers) {
                mHandlers.put(handler.mId, handler);
            }
            // Every listed event in the entry's domain is routed to every listed handler, with the
            // nested map and set created on first use. Domain Playback, events [Seek,
            // PlaybackEnded] and handlers [a, b] give two sets, each holding configs for a and b
            // with that handler's log level and this entry's instant and batch flags.
            for (EventHandler eventHandler : config.mEventHandlers) {
                String domainKey = eventHandler.mDomain;
                Map<String, Set<EventHandlerConfig>> domainHandlers = mEventHandlers.get(domainKey);
                if (domainHandlers == null) {
                    domainHandlers = new HashMap<>();
                    mEventHandlers.put(domainKey, domainHandlers);
                }

                for (String eventName : eventHandler.mEvents) {
                    Set<EventHandlerConfig> eventHandlerConfigs = domainHandlers.get(eventName);
                    if (eventHandlerConfigs == null) {
                        eventHandlerConfigs = new HashSet<>();
                        domainHandlers.put(eventName, eventHandlerConfigs);
                    }

                    for (String handlerId : eventHandler.mHandlers) {
                        Handler handler = mHandlers.get(handlerId);
                        if (handler != null) {
                            EventHandlerConfig eventHandlerConfig = new EventHandlerConfig(
                                    handler.mId, handler.mLogLevel, eventHandler.mInstant, eventHandler.mBatch);

                            // Configs compare by handler id only, so a handler already routed to
                            // this event is not added again and the set keeps the earlier config
                            // with its flags.
                            if (!eventHandlerConfigs.add(eventHandlerConfig)) {
                                Log.e(TAG, "Overwriting event handler: " + handlerId);
                            }
                        } else {
                            // An id that is not defined under handlers is skipped, and the
                            // remaining ids are still processed.
                            Log.e(TAG, "Ignoring invalid event handler: " + handlerId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; fields assigned before it keep their new values and the
            // rest keep their previous ones.
            Log.e("Cannot parse event log config file", e);
        }
    }

    /**
     * Get the batch threshold for the given handler.
     * <p>
     * The handler instance has priority over the base config.
     *
     * @param handlerName The name of the handler as defined in the event log config.
     * @return The number of events to batch together before sending to the given handler.
     */
    public static int getSendBatchThreshold(String handlerName) {
        // A handler with send_batch_threshold 20 gets 20; a handler without it, or an unknown
        // name, gets the global threshold, which is 200 unless the config sets another.
        Handler handler = getInstance().mHandlers.get(handlerName);
        return handler != null && handler.mSendBatchThreshold != null
                ? handler.mSendBatchThreshold
                : getInstance().mSendBatchThreshold;
    }

    public long getPlaybackProgressInterval() {
        return mPlaybackProgressInterval;
    }

    /**
     * @return The handlers that events with the given domain and name are routed to, empty when
     * none.
     */
    public Set<EventHandlerConfig> getEventHandlers(String domain, String eventName) {
        // A missing domain or event name gives an immutable empty set; otherwise the set held in
        // the table is returned, not a copy.
        Map<String, Set<EventHandlerConfig>> domainHandlers = mEventHandlers.get(domain);
        Set<EventHandlerConfig> eventHandlerConfigs = domainHandlers != null ? domainHandlers.get(eventName) : null;
        return eventHandlerConfigs != null ? eventHandlerConfigs : Collections.emptySet();
    }

    public long getSendBatchInterval() {
        return mSendBatchInterval;
    }

    public long getSendStatsInterval() {
        return mSendStatsInterval;
    }

    /**
     * Class for config data (deserialized)
     */
    private static class Config {
        /**
         * SerializedName maps each field to its JSON key; Gson sets these final fields
         * reflectively after the instance creator has supplied their starting values.
         */
        @SerializedName("handlers")
        final Handler[] mHandlers;

        @SerializedName("event_handlers")
        final EventHandler[] mEventHandlers;

        @SerializedName("send_batch_threshold")
        final int mSendBatchThreshold;

        @SerializedName("send_batch_interval")
        final long mSendBatchInterval;

        @SerializedName("send_stats_interval")
        final long mSendStatsInterval;

        @SerializedName("bandwidth_trace_threshold")
        final int mBandwidthTraceThreshold;

        @SerializedName("bandwidth_trace_interval")
        final long mBandwidthTraceInterval;

        @SerializedName("playback_progress_interval")
        final long mPlaybackProgressInterval;

        /**
         * Called only by the instance creator, which passes the current EventConfig values as the
         * starting point.
         */
        Config(Handler[] handlers, EventHandler[] eventHandlers, int sendBatchThreshold,
               long sendBatchInterval, long sendStatsInterval,
               int bandwidthTraceThreshold, long bandwidthTraceInterval,
               long playbackProgressInterval) {
            mHandlers = handlers;
            mEventHandlers = eventHandlers;
            mSendBatchThreshold = sendBatchThreshold;
            mSendBatchInterval = sendBatchInterval;
            mSendStatsInterval = sendStatsInterval;
            mBandwidthTraceThreshold = bandwidthTraceThreshold;
            mBandwidthTraceInterval = bandwidthTraceInterval;
            mPlaybackProgressInterval = playbackProgressInterval;
        }
    }

    /**
     * Class for event handler definitions (deserialized).
     */
    private static class EventHandler {
        @SerializedName("domain")
        final String mDomain;

        @SerializedName("events")
        final String[] mEvents;

        @SerializedName("handlers")
        final String[] mHandlers;

        /**
         * Copied into every EventHandlerConfig this entry creates; both flags start false when
         * absent.
         */
        @SerializedName("instant")
        final boolean mInstant;

        @SerializedName("batch")
        final boolean mBatch;

        public EventHandler(boolean instant, boolean batch, String domain, String[] events, String[] handlers) {
            mInstant = instant;
            mBatch = batch;
            mDomain = domain;
            mEvents = events;
            mHandlers = handlers;
        }
    }

    /**
     * Class for handler definitions (deserialized).
     */
    private static class Handler {
        @SerializedName("id")
        final String mId;

        @SerializedName("log_level")
        final LogLevel mLogLevel;

        /**
         * Boxed so a missing key stays null, which getSendBatchThreshold treats as use the global
         * threshold.
         */
        @SerializedName("send_batch_threshold")
        final Integer mSendBatchThreshold;

        Handler(String id, LogLevel logLevel, Integer sendBatchThreshold) {
            mId = id;
            mLogLevel = logLevel;
            mSendBatchThreshold = sendBatchThreshold;
        }
    }

    private static class SingletonHelper {
        static final EventConfig INSTANCE = new EventConfig();
    }

    /**
     * Gson calls this for every Config, Handler and EventHandler it builds. As an instance field
     * it reads this EventConfig's current settings when it builds a Config.
     */
    private InstanceCreator<Object> instanceCreator = new InstanceCreator<Object>() {

        // Empty arrays let init loop over absent lists without null checks.
        private final String[] EMPTY_STRINGS = new String[0];
        private final Handler[] EMPTY_HANDLERS = new Handler[0];
        private final EventHandler[] EMPTY_EVENT_HANDLERS = new EventHandler[0];

        @Override
        public Object createInstance(Type type) {
            if (type == Config.class) {
                return new Config(EMPTY_HANDLERS, EMPTY_EVENT_HANDLERS,
                        mSendBatchThreshold, mSendBatchInterval, mSendStatsInterval,
                        mBandwidthTraceThreshold, mBandwidthTraceInterval, mPlaybackProgressInterval);
            } else if (type == Handler.class) {
                // Gives log level NONE and a null threshold to entries that omit those keys.
                return new Handler(null, LogLevel.NONE, null);
            } else if (type == EventHandler.class) {
                return new EventHandler(false, false, null, EMPTY_STRINGS, EMPTY_STRINGS);
            }

            return null;
        }
    };

}
