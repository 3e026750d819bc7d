/*
 * Holds one loggable event: identity fields fixed at construction plus a mutable,
 * insertion-ordered detail map keyed by T.key(). The add methods store a value only while its key
 * is absent, while putDetail with a String, long or boolean replaces an earlier value. Null values
 * are ignored, and so are empty strings. Constructors that take a BaseLogEvent copy its name and
 * domain, stamp the current wall-clock time and use id -1.
 */
package tv.caldelio.threeready.api.log.model;

import android.os.Bundle;

import java.util.Map;

import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;

/**
 * Class that represents details about an event.
 * Each event builds from a name, domain,
 * and a list of details.
 *
 * @see BaseLogEvent
 */
public final class Event<T extends BaseEventKey> implements BaseLogEvent {
    /**
     * Id given by the caller; both BaseLogEvent constructors set -1.
     */
    private final long mId;
    private final String mName;
    private final String mDomain;
    private final long mTimestamp;
    private final EventDetails mDetails;
    private final LogLevel mLogLevel;

    public Event(long id, String eventName, String domain, long timestamp, LogLevel logLevel) {
        mId = id;
        mName = eventName;
        mDomain = domain;
        mTimestamp = timestamp;
        mDetails = new EventDetails();
        mLogLevel = logLevel;
    }

    /**
     * Create a new Event object with default log level.
     *
     * @see LogLevel#DEBUG
     */
    public Event(long id, String eventName, String domain, long timestamp) {
        this(id, eventName, domain, timestamp, LogLevel.DEBUG);
    }

    /**
     * Create a new Event object with current timestamp and given log level.
     */
    public Event(BaseLogEvent event, LogLevel logLevel) {
        this(-1, event.getName(), event.getDomain(), System.currentTimeMillis(), logLevel);
    }

    /**
     * Create a new Event object with current timestamp and default log level.
     *
     * @see LogLevel#DEBUG
     */
    public Event(BaseLogEvent event) {
        this(-1, event.getName(), event.getDomain(), System.currentTimeMillis(), LogLevel.DEBUG);
    }

    public long getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public EventDetails getDetails() {
        return mDetails;
    }

    public boolean hasDetail(T key) {
        return mDetails.getMap().containsKey(key.key());
    }

    /**
     * A null or empty value is not stored, so hasDetail stays false for it; a present key is
     * replaced in place and keeps its original position in the map.
     */
    public Event<T> putDetail(T key, String value) {
        if (value != null && !value.isEmpty()) {
            mDetails.put(key.key(), value);
        }
        return this;
    }

    /**
     * A null value is ignored; otherwise the value goes through addDetail(key, String), so a key
     * that already has a value keeps it.
     */
    public Event<T> putDetail(T key, Number value) {
        if(value == null) {
            return this;
        }

        return addDetail(key, String.valueOf(value));
    }

    public Event<T> putDetail(T key, Enum<?> value) {
        if(value == null) {
            return this;
        }
        return addDetail(key, value.name());
    }

    /**
     * String.valueOf never gives an empty string here, so 0 is stored as "0" and false as "false",
     * replacing any earlier value.
     */
    public Event<T> putDetail(T key, long value) {
        return putDetail(key, String.valueOf(value));
    }

    public Event<T> putDetail(T key, boolean value) {
        return putDetail(key, String.valueOf(value));
    }

    /**
     * Presence is checked first, then the matching putDetail runs; an empty or null String still
     * leaves the key absent.
     */
    public Event<T> addDetail(T key, String value) {
        if (hasDetail(key)) {
            return this;
        }

        return putDetail(key, value);
    }

    public Event<T> addDetail(T key, Number value) {
        if (hasDetail(key)) {
            return this;
        }

        return putDetail(key, value);
    }

    public Event<T> addDetail(T key, Enum<?> value) {
        if (hasDetail(key)) {
            return this;
        }
        return putDetail(key, value);
    }

    public Event<T> addDetail(T key, long value) {
        if (hasDetail(key)) {
            return this;
        }

        return putDetail(key, value);
    }

    public Event<T> addDetail(T key, boolean value) {
        if (hasDetail(key)) {
            return this;
        }

        return putDetail(key, value);
    }

    /**
     * Stores the String.valueOf form of the extra under key.key(), replacing an earlier value, so
     * an extra of 42 becomes "42". Null extras, a null key or a missing entry leave the event
     * unchanged.
     */
    public Event<T> copyDetail(T key, Bundle extras) {
        Object value;
        if (extras != null && key != null) {
            value = extras.get(key.key());
            if (value == null) {
                return this;
            }
        } else {
            return this;
        }
        return putDetail(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        // The timestamp is rendered through TimeBuilder; the details follow, one per line as key:
        // value, in insertion order.
        TimeBuilder timeBuilder = TimeUtils.builder();
        timeBuilder.set(getTimestamp());

        result.append("Event(domain: ").append(getDomain());
        result.append(", event: ").append(getName());
        result.append(", timestamp: ").append(timeBuilder.toString());
        result.append(")");

        for (Map.Entry<String, String> entry : getDetails()) {
            result.append("\n");
            result.append(entry.getKey());
            result.append(": ");
            result.append(entry.getValue());
        }

        return result.toString();
    }
}
