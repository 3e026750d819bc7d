package tv.caldelio.threeready.api.generic.helper;

import android.annotation.SuppressLint;

import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Utility class for generating text formats for date/time in product locale
 */
public class LocaleTimeUtils {

    /**
     * Builds "<day name> <dd> <month>, <start> - <end>" when the broadcast is two or more days
     * away. Otherwise it builds "<day name>, <start> - <end>". The start and end use the time
     * pattern from the locale settings.
     */
    public static String getDate(Broadcast broadcast, Translator translator, LocaleSettings localeSettings) {
        String localizedMonth = getMonthNameLocalized(broadcast.getStart(), translator, true);
        String localizedDayName = getDayNameLocalized(broadcast.getStart(), translator, true);

        Locale appLocale = FlavoredLocaleUtils.getApplicationLocale();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(localeSettings.getTimeFormat(), appLocale);
        String day = TimeUtils.getTimeFormat(DateTimeFormatter.ofPattern("dd", appLocale), broadcast.getStart());
        String start = TimeUtils.getTimeFormat(formatter, broadcast.getStart());
        String end = TimeUtils.getTimeFormat(formatter, broadcast.getEnd());

        // Within one day of today the day name is already a relative label (yesterday, today,
        // tomorrow), so the numeric date is left out.
        if (getShouldIncludeDate(broadcast.getStart())) {
            return String.format("%1$s %2$s %3$s, %4$s - %5$s", localizedDayName, day, localizedMonth, start, end);
        }
        return String.format("%1$s, %2$s - %3$s", localizedDayName, start, end);
    }

    /**
     * @param date of the broadcast in millis
     * @param translator object of type Translator
     * @param full format of weekday (true = full, false = short)
     * @return day name in form of YESTERDAY, TODAY, TOMORROW or weekday name
     */
    public static String getDayNameLocalized(long date, Translator translator, boolean full) {
        // Only -1, 0 and 1 get relative labels. Any other difference falls back to the weekday
        // name, with the "LAST" variant for past instants.
        int dayDiff = getDayDifference(date);

        switch (dayDiff) {
            case -1:
                return translator.get(full ? "DAY_NAME_YESTERDAY" : "DAY_NAME_DIVIDER_YESTERDAY");

            case 0:
                return translator.get(full ? "DAY_NAME_TODAY" : "DAY_NAME_DIVIDER_TODAY");

            case 1:
                return translator.get(full ? "DAY_NAME_TOMORROW" : "DAY_NAME_DIVIDER_TOMORROW");

            default:
                return getDayOfWeekLocalized(date, translator, full);
        }
    }

    /**
     * Returns the difference between the date and current time in number of days.
     * If the date is on an earlier day than the current time the returned value is negative,
     * zero for the same day and positive for a later day.
     */
    private static int getDayDifference(long date) {
        long now = System.currentTimeMillis();

        // Calculate the local time of the element.
        // Which means that if it's start is 2am the local start is 2am even if it is on a summer hour.
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Each instant is shifted by its own zone offset so that integer division by one day
        // splits at local midnight, not UTC midnight. With a +2h offset, 23:30 local is 21:30 UTC,
        // and the shift puts it back into its local day. Using each instant's own offset keeps
        // days that cross a summer time change correct.
        date += defaultTimeZone.getOffset(date);
        now += defaultTimeZone.getOffset(now);

        // Compares whole local day indexes, not elapsed time. With date in day 19001 and now in
        // day 19000 the result is 1, even if the two instants are only minutes apart.
        long dayDifference = (date / TimeUnit.DAYS.toMillis(1)) - (now / TimeUnit.DAYS.toMillis(1));
        return (int) dayDifference;
    }

    public static boolean getShouldIncludeDate(long date) {
        // True only when the day is two or more days before or after today.
        return Math.abs(getDayDifference(date)) > 1;
    }

    /**
     * @param date in millis
     * @param translator object of type Translator
     * @param full format of weekday name (true = full, false = short)
     * @return the name of the weekday and includes "LAST" in the case of a played day (played broadcast).
     */
    private static String getDayOfWeekLocalized(long date, Translator translator, boolean full) {
        // Calendar.getInstance uses the default time zone, the same zone getDayDifference uses, so
        // the weekday matches the day bucket.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        // Compares instants, not days. Any moment before now gets the "LAST" label variant.
        if (date < System.currentTimeMillis()) {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return translator.get(full ? "DAY_NAME_LAST_SUNDAY" : "DAY_NAME_DIVIDER_LAST_SUNDAY");
                case Calendar.MONDAY:
                    return translator.get(full ? "DAY_NAME_LAST_MONDAY" : "DAY_NAME_DIVIDER_LAST_MONDAY");
                case Calendar.TUESDAY:
                    return translator.get(full ? "DAY_NAME_LAST_TUESDAY" : "DAY_NAME_DIVIDER_LAST_TUESDAY");
                case Calendar.WEDNESDAY:
                    return translator.get(full ? "DAY_NAME_LAST_WEDNESDAY" : "DAY_NAME_DIVIDER_LAST_WEDNESDAY");
                case Calendar.THURSDAY:
                    return translator.get(full ? "DAY_NAME_LAST_THURSDAY" : "DAY_NAME_DIVIDER_LAST_THURSDAY");
                case Calendar.FRIDAY:
                    return translator.get(full ? "DAY_NAME_LAST_FRIDAY" : "DAY_NAME_DIVIDER_LAST_FRIDAY");
                case Calendar.SATURDAY:
                    return translator.get(full ? "DAY_NAME_LAST_SATURDAY" : "DAY_NAME_DIVIDER_LAST_SATURDAY");
            }
        } else {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return translator.get(full ? "DAY_NAME_SUNDAY" : "DAY_NAME_DIVIDER_SUNDAY");
                case Calendar.MONDAY:
                    return translator.get(full ? "DAY_NAME_MONDAY" : "DAY_NAME_DIVIDER_MONDAY");
                case Calendar.TUESDAY:
                    return translator.get(full ? "DAY_NAME_TUESDAY" : "DAY_NAME_DIVIDER_TUESDAY");
                case Calendar.WEDNESDAY:
                    return translator.get(full ? "DAY_NAME_WEDNESDAY" : "DAY_NAME_DIVIDER_WEDNESDAY");
                case Calendar.THURSDAY:
                    return translator.get(full ? "DAY_NAME_THURSDAY" : "DAY_NAME_DIVIDER_THURSDAY");
                case Calendar.FRIDAY:
                    return translator.get(full ? "DAY_NAME_FRIDAY" : "DAY_NAME_DIVIDER_FRIDAY");
                case Calendar.SATURDAY:
                    return translator.get(full ? "DAY_NAME_SATURDAY" : "DAY_NAME_DIVIDER_SATURDAY");
            }
        }

        // Reached only if DAY_OF_WEEK is outside Sunday to Saturday; callers then get an empty
        // string.
        return "";
    }

    /**
     * @param date in millis
     * @param translator object of type Translator
     * @param full format of month name (true = full, false = short)
     * @return the name of the month
     */
    @SuppressLint("SwitchIntDef")
    public static String getMonthNameLocalized(long date, Translator translator, boolean full) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return translator.get(full ? "MONTH_NAME_JANUARY" : "MONTH_NAME_DIVIDER_JANUARY");
            case Calendar.FEBRUARY:
                return translator.get(full ? "MONTH_NAME_FEBRUARY" : "MONTH_NAME_DIVIDER_FEBRUARY");
            case Calendar.MARCH:
                return translator.get(full ? "MONTH_NAME_MARCH" : "MONTH_NAME_DIVIDER_MARCH");
            case Calendar.APRIL:
                return translator.get(full ? "MONTH_NAME_APRIL" : "MONTH_NAME_DIVIDER_APRIL");
            case Calendar.MAY:
                return translator.get(full ? "MONTH_NAME_MAY" : "MONTH_NAME_DIVIDER_MAY");
            case Calendar.JUNE:
                return translator.get(full ? "MONTH_NAME_JUNE" : "MONTH_NAME_DIVIDER_JUNE");
            case Calendar.JULY:
                return translator.get(full ? "MONTH_NAME_JULY" : "MONTH_NAME_DIVIDER_JULY");
            case Calendar.AUGUST:
                return translator.get(full ? "MONTH_NAME_AUGUST" : "MONTH_NAME_DIVIDER_AUGUST");
            case Calendar.SEPTEMBER:
                return translator.get(full ? "MONTH_NAME_SEPTEMBER" : "MONTH_NAME_DIVIDER_SEPTEMBER");
            case Calendar.OCTOBER:
                return translator.get(full ? "MONTH_NAME_OCTOBER" : "MONTH_NAME_DIVIDER_OCTOBER");
            case Calendar.NOVEMBER:
                return translator.get(full ? "MONTH_NAME_NOVEMBER" : "MONTH_NAME_DIVIDER_NOVEMBER");
            case Calendar.DECEMBER:
                return translator.get(full ? "MONTH_NAME_DECEMBER" : "MONTH_NAME_DIVIDER_DECEMBER");
        }
        // Reached only for a month value outside January to December; callers then get an empty
        // string.
        return "";
    }

    public static String getFormattedDate(long date, Translator translator) {
        // Passing null for the future flag selects the plain today label instead of the tonight or
        // now variant.
        return getFormattedDate(date, System.currentTimeMillis(), null, translator);
    }

    /**
     * @param date in millis which will be converted to a today, yesterday or tomorrow label,
     *             or otherwise to day name, day of month and month name
     * @param now reference time in millis
     * @param inTheFutur selects the "tonight" or "now" label for today, {@code null} for the plain today label
     * @param translator object of type Translator
     * @return the formatted date
     */
    public static String getFormattedDate(long date, long now, Boolean inTheFutur, Translator translator) {
        // The today, yesterday and tomorrow checks are made against the supplied reference time,
        // not against the system clock.
        if (TimeUtils.isSameDay(date, now)) {
            if (inTheFutur == null) {
                return translator.get("DAY_NAME_TODAY");
            }
            // true selects the tonight label and false selects the now label.
            return inTheFutur ? translator.get("DAY_NAME_TODAY_TONIGHT") : translator.get("DAY_NAME_TODAY_NOW");
        } else if (TimeUtils.isYesterday(date, now)) {
            return translator.get("DAY_NAME_YESTERDAY");
        } else if (TimeUtils.isTomorrow(date, now)) {
            return translator.get("DAY_NAME_TOMORROW");
        } else {
            // Two or more days away: weekday name, two-digit day of month and month name, for
            // example "<weekday> 05 <month>".
            Locale appLocale = FlavoredLocaleUtils.getApplicationLocale();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd", appLocale);
            return String.format("%1$s %2$s %3$s",
                    getDayNameLocalized(date, translator, true),
                    TimeUtils.getTimeFormat(formatter, date),
                    getMonthNameLocalized(date, translator, true));
        }
    }

    /**
     * @param milli duration of the broadcast
     * @param translator object of type Translator
     * @return duration in format "HH MM"
     */
    public static String getDuration(long milli, Translator translator) {
        // Splits the duration into whole hours and leftover minutes, and drops the seconds. For
        // example, 5,400,000 ms is 1 hour plus 1,800,000 ms, which is 30 minutes.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(milli);
        milli -= TimeUnit.HOURS.toMillis(hours);
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(milli);

        // Durations under one minute, including zero and negative values that truncate to zero,
        // give an empty string.
        if (hours == 0 && min == 0)
            return "";

        // The hours part is left out when it is zero, but minutes are always shown. Two hours
        // gives "2<hours> 0<minutes>".
        return (hours > 0 ? hours + translator.get("SCREEN_DETAIL_TIME_HOURS") + " " : "")
                + min + translator.get("SCREEN_DETAIL_TIME_MINUTES");
    }
}
