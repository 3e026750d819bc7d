package tv.caldelio.threeready.api.log.model;

/**
 * Log levels, ordered by severity. A message is logged when the level of its call is at least
 * the configured level. The values follow the {@link android.util.Log} priorities.
 */
public enum LogLevel {

    VERBOSE(android.util.Log.VERBOSE),

    DEBUG(android.util.Log.DEBUG),

    INFO(android.util.Log.INFO),

    WARN(android.util.Log.WARN),

    ERROR(android.util.Log.ERROR),

    /**
     * Above every other level, so nothing is logged.
     */
    NONE(Integer.MAX_VALUE);

    private final int mLevel;

    LogLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}
