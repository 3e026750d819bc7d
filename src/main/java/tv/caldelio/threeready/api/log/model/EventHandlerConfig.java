package tv.caldelio.threeready.api.log.model;

import java.util.Objects;

/**
 * One instance is created per handler an event is routed to in EventConfig.init.
 * Two configs are equal when they name the same handler.
 */
public class EventHandlerConfig {

    private final String mId;
    private final LogLevel mLogLevel;
    private final boolean mInstant;
    private final boolean mBatch;

    public EventHandlerConfig(String id, LogLevel logLevel, boolean instant, boolean batch) {
        mId = id;
        mLogLevel = logLevel;
        mInstant = instant;
        mBatch = batch;
    }

    public boolean isInstant() {
        return mInstant;
    }

    public boolean isBatch() {
        return mBatch;
    }

    public String getId() {
        return mId;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EventHandlerConfig && Objects.equals(mId, ((EventHandlerConfig) o).mId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mId);
    }
}
