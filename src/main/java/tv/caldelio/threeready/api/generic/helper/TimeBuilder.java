/*
 * A mutable, chainable wrapper around one Calendar bound to a fixed time zone: setters, add,
 * floor, ceil and distribute change the calendar in place and return the same instance. The utc
 * and local factories create an instance and seed it with a timestamp, and get() reads the result
 * back as epoch millis. Fields are chosen by TimeUnit from DAYS down to MILLISECONDS; MICROSECONDS
 * and NANOSECONDS are accepted but have no effect.
 */
package tv.caldelio.threeready.api.generic.helper;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Convenient time builder.
 */
public class TimeBuilder {
    /**
     * Read once when the class loads, so a later change of the default zone does not change this
     * value.
     */
    public static final TimeZone LOCAL = TimeZone.getDefault();

    /**
     * Used only by distribute.
     */
    private static final SecureRandom random = new SecureRandom();    // Shared seeder.

    private final Calendar calendar;

    /**
     * The calendar starts at the current time; outside this package, instances come from the
     * static factories.
     */
    TimeBuilder(TimeZone timeZone) {
        calendar = Calendar.getInstance(timeZone);
    }

    public long get() {
        return calendar.getTimeInMillis();
    }

    /**
     * DAYS returns the day of the month, not a day count, e.g. 15 on the 15th.
     */
    public int get(TimeUnit unit) {
        switch (unit) {
            case DAYS:
                return calendar.get(Calendar.DATE);
            case HOURS:
                return calendar.get(Calendar.HOUR_OF_DAY);
            case MINUTES:
                return calendar.get(Calendar.MINUTE);
            case SECONDS:
                return calendar.get(Calendar.SECOND);
            case MILLISECONDS:
                return calendar.get(Calendar.MILLISECOND);
            case MICROSECONDS:
            case NANOSECONDS:
                return 0;   /* Ignore micro and nano seconds. */
            default:
                throw new IllegalArgumentException("unit: " + unit.name());
        }
    }

    public int get(int field) {
        return calendar.get(field);
    }

    public TimeBuilder set(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        return this;
    }

    public TimeBuilder set(TimeUnit unit, int value) {
        switch (unit) {
            case DAYS:
                calendar.set(Calendar.DATE, value);
                break;
            case HOURS:
                calendar.set(Calendar.HOUR_OF_DAY, value);
                break;
            case MINUTES:
                calendar.set(Calendar.MINUTE, value);
                break;
            case SECONDS:
                calendar.set(Calendar.SECOND, value);
                break;
            case MILLISECONDS:
                calendar.set(Calendar.MILLISECOND, value);
                break;
            case MICROSECONDS:
            case NANOSECONDS:
                /* Ignore micro and nano seconds. */
                break;
            default:
                throw new IllegalArgumentException("unit: " + unit.name());
        }
        return this;
    }

    public TimeBuilder add(TimeUnit unit, int value) {
        switch (unit) {
            case DAYS:
                calendar.add(Calendar.DATE, value);
                break;
            case HOURS:
                calendar.add(Calendar.HOUR_OF_DAY, value);
                break;
            case MINUTES:
                calendar.add(Calendar.MINUTE, value);
                break;
            case SECONDS:
                calendar.add(Calendar.SECOND, value);
                break;
            case MILLISECONDS:
                calendar.add(Calendar.MILLISECOND, value);
                break;
            case MICROSECONDS:
            case NANOSECONDS:
                /* Ignore micro and nano seconds. */
                break;
            default:
                throw new IllegalArgumentException("unit: " + unit.name());
        }
        return this;
    }

    /**
     * Cases without break fall through, so DAYS clears hour, minute, second and millisecond, HOURS
     * clears minute and below, SECONDS clears only milliseconds, and MILLISECONDS changes nothing.
     */
    public TimeBuilder floor(TimeUnit unit) {
        switch (unit) {
            case DAYS:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            case HOURS:
                calendar.set(Calendar.MINUTE, 0);
            case MINUTES:
                calendar.set(Calendar.SECOND, 0);
            case SECONDS:
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            case MILLISECONDS:
            case MICROSECONDS:
            case NANOSECONDS:
                break;
            default:
                throw new IllegalArgumentException("unit: " + unit.name());
        }
        return this;
    }

    /**
     * Rounds down to a multiple of amount: MINUTES with 15 at 10:37:20 gives 37 % 15 = 7, floor
     * gives 10:37:00, and subtracting 7 gives 10:30:00. An amount of zero only floors, which also
     * avoids a modulo by zero.
     */
    public TimeBuilder floor(TimeUnit unit, int amount) {
        if (amount == 0) {
            floor(unit);
            return this;
        }

        int value = get(unit) % amount;
        floor(unit);
        return add(unit, -value);
    }

    /**
     * Always moves forward by one unit, even when the time is already aligned: 10:00:00 with HOURS
     * becomes 11:00:00.
     */
    public TimeBuilder ceil(TimeUnit unit) {
        floor(unit);
        return add(unit, 1);
    }

    /**
     * Picks a random instant between the field set to min and the field set to max, e.g. MINUTES
     * with 0 and 30 at 10:45:00.000 gives a range of 1,800,000 ms and a result from 10:00:00.000
     * to 10:29:59.999. If max is below min, the offset is negative.
     */
    public TimeBuilder distribute(TimeUnit unit, int min, int max) {
        long origin = get();

        /* Get minimum value. */
        set(unit, min);
        long start = get();

        /* Get maximum value. */
        set(origin);
        set(unit, max);
        // Both bounds start from the original instant because set(origin) restores it first; the
        // millisecond difference is cast to int.
        int range = (int) (get() - start);

        /* Get random value within range. */
        if (range > 0) {
            range = random.nextInt(range);
        } else if (range < 0) {
            range = -random.nextInt(-range);
        }

        return set(start + range);
    }

    public static TimeBuilder utc() {
        return new TimeBuilder(TimeUtils.UTC);
    }

    public static TimeBuilder utc(long timeStamp) {
        TimeBuilder timeBuilder = new TimeBuilder(TimeUtils.UTC);
        return timeBuilder.set(timeStamp);
    }

    public static TimeBuilder local(long timeStamp) {
        TimeBuilder timeBuilder = new TimeBuilder(LOCAL);
        return timeBuilder.set(timeStamp);
    }

    /**
     * The result is in the builder's own zone. Calendar months start at zero, so one is added, and
     * Locale.ROOT keeps the digits locale independent.
     */
    @Override
    public String toString() {
        int year = get(Calendar.YEAR);
        int month = get(Calendar.MONTH) + 1;
        int day = get(Calendar.DATE);
        int hourOfDay = get(Calendar.HOUR_OF_DAY);
        int minute = get(Calendar.MINUTE);
        int seconds = get(Calendar.SECOND);
        int mSeconds = get(Calendar.MILLISECOND);

        return String.format(Locale.ROOT, "%04d.%02d.%02d-%02d:%02d:%02d.%03d",
                year,
                month,
                day,
                hourOfDay,
                minute,
                seconds,
                mSeconds);
    }
}
