package tv.caldelio.threeready.api.generic.helper;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.log.Log;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getName();

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    public static final Locale LOCALE_DATE_FORMAT = Locale.US;
    /**
     * Each thread gets its own DateTimeParser, because parse mutates a single reused Calendar.
     */
    private static final DateTimeParserProvider dateTimeParserProvider = new DateTimeParserProvider();

    public static TimeBuilder builder() {
        return new TimeBuilder(UTC);
    }

    /**
     * The pattern comes from the locale settings, but month and day names use US symbols. The time
     * is read as epoch milliseconds and shown in the device zone.
     */
    public static String formatDate(LocaleSettings locale, long time) {
        return getTimeFormat(DateTimeFormatter.ofPattern(locale.getDateFormat(), LOCALE_DATE_FORMAT), time);
    }

    public static String getHourMinuteFormat(long utcTimestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault(Locale.Category.FORMAT)).format(utcTimestamp);
    }

    /**
     * Compared in the device default time zone. ERA keeps years on either side of year 1 apart.
     */
    public static boolean isSameDay(long o1, long o2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTimeInMillis(o1);
        c2.setTimeInMillis(o2);

        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA) &&
                c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when o1 falls on the calendar day of o2 moved back 24 hours.
     */
    public static boolean isYesterday(long o1, long o2) {
        return isSameDay(o1, o2 - TimeUnit.DAYS.toMillis(1));
    }

    public static boolean isTomorrow(long o1, long o2) {
        return isSameDay(o1, o2 + TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Despite the parameter name, the value is read as epoch milliseconds.
     */
    public static String getTimeFormat(DateTimeFormatter formatter, long epochSecond, ZoneId zoneId) {
        return Instant.ofEpochMilli(epochSecond)
                .atZone(zoneId)
                .toLocalDateTime()
                .format(formatter);
    }

    public static String getTimeFormat(DateTimeFormatter formatter, long epochSecond) {
        return getTimeFormat(formatter, epochSecond, getDefaultZoneId());
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatISO8601(long utcTime) {
        return formatISO8601(utcTime, UTC);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatISO8601(long time, TimeZone timeZone) {
        // Milliseconds follow a hyphen, and the trailing Z is a literal rather than the zone
        // offset. For example, 0 in UTC gives "1970-01-01T00:00:00-000Z".
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-SSS'Z'", Locale.US);
        format.setTimeZone(timeZone);

        return format.format(new Date(time));
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTimeCompact(long time) {
        return formatTimeCompact(time, TimeZone.getDefault());
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTimeCompact(long time, TimeZone timeZone) {
        // For example, 0 in UTC gives "19700101-000000".
        DateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        format.setTimeZone(timeZone);

        return format.format(new Date(time));
    }

    /**
     * The value is read as epoch milliseconds and formatted in the device zone with US symbols.
     */
    public static String formatTime(long epochSeconds, String dateFormat) {
        DateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        format.setTimeZone(TimeZone.getDefault());

        return format.format(new Date(epochSeconds));
    }

    public static float nanoDeltaMillis(long startNanos) {
        // Going through microseconds keeps a fractional millisecond: 1,500,000 ns gives 1500 µs,
        // then 1.5.
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - startNanos) / 1_000F;
    }

    /**
     * Returns the calling thread's parser, so it should not be handed to another thread.
     */
    public static DateTimeParser getDateTimeParser() {
        return dateTimeParserProvider.get();
    }

    /**
     * Get the fixed hour boundary from the start hour.
     *
     * @param milliSec Epoch timestamp to floor/ceil to the nearest boundary.
     * @param startHour Hour from which count the boundary.
     * @param sizeHour The number of hour in the boundary unit.
     * @param roundUp The boundary unit should be round up to the near boundary unit or floored to the last one.
     * @return time in millis which is the nearest fixed hour boundary.
     */
    public static long getFixedHourBoundary(long milliSec, int startHour, int sizeHour, boolean roundUp) {
        // Boundaries are counted in UTC hours, not device-local hours.
        Calendar calendar = Calendar.getInstance(UTC);
        calendar.setTimeInMillis(milliSec);
        flattenFixedHourlyUnits(calendar, startHour, sizeHour, roundUp);
        return calendar.getTimeInMillis();
    }

    /**
     * Normalize the time frame to fit the given constraints.
     * The boundary are snapped to the nearest epg time frame Boundary.
     * @param now The current time.
     * @param startMs The start time.
     * @param endMs The end time.
     * @param maxPastMs Maximum time distance in the past from now where the start / end should be in.
     * @param maxFutureMs Maximum time distance in the future from now where the start / end should be in.
     * @param minDurationMs The epg timeframe size the time frame is limited to.
     * @param fixedHourBoundarySize The number of hours in the boundary unit to snap to.
     * @return The start/end time in epoch millis or null if the time frame doesn't intersect the constraints.
     */
    public static long[] normalizeEpgTimeFrame(long now, long startMs, long endMs,
                                               long maxPastMs, long maxFutureMs,
                                               long minDurationMs, int fixedHourBoundarySize) {

        // A frame that is inverted, ends before the past limit or starts after the future limit
        // does not overlap the window, so null is returned.
        if (endMs < startMs
                || now - endMs > maxPastMs       // only allow past Nh
                || startMs - now > maxFutureMs) { // only allow  +Nh
            return null;
        }


        // If the user scrolled too far to the past we get the oldest allowed start in the past limit.
        if ((now - startMs) > maxPastMs) {
            startMs = now - maxPastMs;
        }

        // if the user scrolled too far to the future we get the oldest allowed start in future limit.
        if ((startMs - now) > maxFutureMs) {
            startMs = now + maxFutureMs - minDurationMs;
        }

        // If the time frame is out of the allowed future timeframe limit the end time.
        if ((endMs - now) > maxFutureMs) {
            endMs = now + maxFutureMs;
        }

        // If the user scrolled too far to the past we create the earliest allowed end in the past limit.
        if ((now - endMs) > maxPastMs) {
            endMs = now - maxPastMs + minDurationMs;
        }

        // If the time frame is bigger then the allowed length limit the healthier side to the timeframe length.
        long timeSpan = endMs - startMs;
        if (timeSpan > minDurationMs) {
            // More than half of the new timeframe is in the past return minimum length grid from the end of the new time frame.
            if (timeSpan / 2 + startMs < now) {
                startMs = endMs - minDurationMs;
            } else {
                // More than half of the new timeframe is in the future so return minimum length grid from the start of the new time frame.
                endMs = startMs + minDurationMs;
            }
        }

        // Normalize the result nearest epg timeframe boundary.
        startMs = getFixedHourBoundary(startMs, 0, fixedHourBoundarySize, false);
        endMs = getFixedHourBoundary(endMs, 0, fixedHourBoundarySize, true);
        return new long[]{startMs, endMs};
    }

    @NonNull
    public static ZoneId getTimeZoneId() {
        // Always the UTC zone, whatever the device zone is.
        return ZoneId.of(UTC.getID(), ZoneId.SHORT_IDS);
    }

    /**
     * Keeps the calendar day of the value (read as milliseconds, device zone) and replaces its
     * time with primeTime given as "HH:mm". Both patterns use the default format locale, so the
     * month text parses back. Returns 0 when parsing fails.
     */
    public static long getDateWithPrimeTime(long epochSeconds, String primeTime) {
        final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MMM dd, yyyy HH:mm");
        String date = TimeUtils.getTimeFormat(DateTimeFormatter.ofPattern("MMM dd, yyyy"), epochSeconds) + " " + primeTime;
        long epoch = 0;
        try {
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date, dtf.withZone(getDefaultZoneId()));
            epoch = zonedDateTime.toInstant().toEpochMilli();
        } catch (Exception e) {
            Log.e(TAG, "The strings cannot be parsed. ", e);
        }
        return epoch;
    }

    /**
     * Return a time zone with the reference time.
     *
     * @return Defined timezone.
     */
    private static ZoneId getDefaultZoneId() {
        return ZoneId.systemDefault();
    }

    /**
     * Normalize the given time to a day boundary.
     * If ceil is true it will normalize the given time to the end of its day, otherwise to the start of its day.
     */
    public static long normalizeMiniEpgTime(long milliSec, boolean ceil) {
        // Uses the device zone. The ceiling is 23:59:59.000, not the last millisecond of the day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSec);
        if (ceil) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Truncates to the hour, then adds sizeInHour hours, plus one more when ceil is set and the
     * time was past the hour.
     */
    private static void flattenHourlyUnits(Calendar calendar, int sizeInHour, boolean ceil) {
        boolean partialHour = calendar.get(Calendar.MINUTE) != 0 || calendar.get(Calendar.SECOND) != 0
                || calendar.get(Calendar.MILLISECOND) != 0;
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.add(Calendar.HOUR_OF_DAY, sizeInHour + (ceil && partialHour ? 1 : 0));
    }

    private static void flattenFixedHourlyUnits(Calendar calendar, int startHour,  int sizeInHour, boolean ceil) {
        // startHour is passed as the hour count, so it shifts the time before the modulo. With
        // 10:30, startHour 0 and size 6: the floor gives 10:00 and 10 % 6 = 4, so 06:00. The
        // ceiling gives 11:00, then 12:00.
        flattenHourlyUnits(calendar, startHour, ceil);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int remainder = hour % sizeInHour;
        int nearest = hour - remainder;
        if (ceil && hour != nearest) {
            nearest += sizeInHour;
        }
        // nearest can reach 24. The lenient Calendar rolls that to 00:00 of the next day, as when
        // 22:30 is ceiled to size 6.
        calendar.set(Calendar.HOUR_OF_DAY, nearest);
    }

    public static Date convertEpochToDate(long epochTimeSec) {
        // The input is in seconds, but Date needs milliseconds.
        return new Date(TimeUnit.SECONDS.toMillis(epochTimeSec));
    }

    public static boolean currentDateIsBetweenDates(Date startDate, Date endDate, Date currentDate) {
        // Both ends are inclusive.
        return !currentDate.before(startDate) && !currentDate.after(endDate);
    }

    private static final class DateTimeParserProvider extends ThreadLocal<DateTimeParser> {
        @Override
        protected DateTimeParser initialValue() {
            return new DateTimeParser();
        }
    }

    /**
     * Simple class to parse the following date format by using fixed string operations.
     * <p></p>
     * 0123456789
     * 0         1
     * 01234567890123456789
     * YYYY-MM-DDTHH:mm:ss[Z/+/-]
     */
    public static class DateTimeParser {
        private final Calendar calendar;

        DateTimeParser() {
            calendar = Calendar.getInstance(TimeUtils.UTC);
        }

        /**
         * Reads fixed character offsets as UTC and ignores any zone suffix. Throws
         * NumberFormatException on non-digits and StringIndexOutOfBoundsException on strings
         * shorter than 19 characters.
         */
        public long parse(String str) throws NumberFormatException {
            // Needed because the Calendar is reused. It also zeroes milliseconds, which would
            // otherwise keep the value from construction.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(str.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(str.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str.substring(8, 10)));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str.substring(11, 13)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(str.substring(14, 16)));
            calendar.set(Calendar.SECOND, Integer.parseInt(str.substring(17, 19)));
            return calendar.getTime().getTime();
        }
    }
}
