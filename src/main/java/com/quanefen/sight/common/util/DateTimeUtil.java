/*
 * Converts between calendar fields and epoch milliseconds in the device's default time zone,
 * except for the month checks, which use a given zone. The day and month starts set a Calendar's
 * date fields and zero the clock fields, while formatUpdateTime and the month checks read fields
 * back from an instant. Several public methods only delegate to a base method, so changing a base
 * method changes its aliases too. No state is shared; each call builds its own Calendar.
 */
package com.quanefen.sight.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;


public final class DateTimeUtil {
    /**
     * The values 1 to 7 equal Calendar.SUNDAY through Calendar.SATURDAY; DAYS_OF_WEEK is the same
     * array object, so writing into one changes the other.
     */
    public static final Integer[] weekDays = { 1, 2, 3, 4, 5, 6, 7 };

    /** The same table under the name the schedule date picker reads. */
    public static final Integer[] DAYS_OF_WEEK = weekDays;

    /**
     * Formats today's date in the default zone, parses it back with the given hour at minute and
     * second zero, then shifts that instant by the named zone's offset at that moment.
     */
    public static Calendar getCalendarAtHour(int hour, String timeZone) {
        try {
            Date date = new Date();
            String dayDateFormatted = new SimpleDateFormat("yyyyMMdd").format(date);
            String dayDateTimeFormatted = dayDateFormatted + " " + String.format("%02d", hour) + ":00:00";
            Date dateUtc = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse(dayDateTimeFormatted);
            TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
            TimeZone specifiedTimeZone = TimeZone.getTimeZone(timeZone);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateUtc);
            long localMillis = calendar.getTimeInMillis();
            int utcOffsetMillis = utcTimeZone.getOffset(localMillis);
            int specifiedOffsetMillis = specifiedTimeZone.getOffset(localMillis);
            // The UTC offset is always zero, so this adds the named zone's offset: for hour 9 and
            // a zone at +02:00 the result is 11:00 today in the default zone.
            long utcMillis = localMillis - (utcOffsetMillis - specifiedOffsetMillis);

            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(utcMillis);
            return calendar;
        } catch (ParseException error) {
            error.toString();
            // A parse failure is reported only by returning null, never by an exception.
            return null;
        }
    }

    /**
     * Month is zero-based as Calendar expects, and set(year, month, day) keeps the current clock
     * fields, so the four sets below clear them to local midnight; the lenient Calendar rolls over
     * out-of-range values, so day 32 of month 0 gives 1 February.
     */
    public static long getDayStartMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Truncates an instant to the local midnight that begins its day in the default zone.
     */
    public static long getStartOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same as getDayStartMillis with day 1; month 12 rolls over to January of the next year, which
     * endOfMonth depends on.
     */
    public static long getMonthStartMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Increments month, turning 12 into 1 with the year raised, then builds local midnight on day
     * 1 through Calendar.set, which reads the month zero-based.
     */
    public static long getNextMonthStartMillis(int year, int month) {
        if (month == 12) {
            year++;
        }

        month = month == 12 ? 1 : month + 1;

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Picks a resource key by comparing the year and day of year of now with those of the instant,
     * then ResourceHelper resolves that key with the instant as its only date argument.
     */
    public static String formatUpdateTime(Context context, long millis) {
        Calendar currentDate = Calendar.getInstance();
        int currentYear = currentDate.get(Calendar.YEAR);
        int currentDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);

        // The same Calendar is reused, so today's fields must be read before it is moved to the
        // update instant.
        currentDate.setTimeInMillis(millis);
        int lastUpdateYear = currentDate.get(Calendar.YEAR);
        int lastUpdateDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);

        String resKey = null;

        // An earlier year is checked first; within the same or a later year, the gap in day of
        // year decides.
        if (lastUpdateYear < currentYear) {
            resKey = "format_message_update_before_this_year";
        } else {
            if (lastUpdateDayOfYear == currentDayOfYear) {
                resKey = "format_message_update_today";
            } else {
                // Today day 40 and update day 35 give 5, so this week; update day 30 gives 10, so
                // before this week; a later day this year gives a negative gap and also falls to
                // this week.
                int daysDifference = currentDayOfYear - lastUpdateDayOfYear;
                if (daysDifference >= 7) {
                    resKey = "format_message_update_before_this_week";
                } else {
                    resKey = "format_message_update_this_week";
                }
            }
        }

        return ResourceHelper.ResourceLookup.resolveWithDates(context, resKey, null, Collections.singletonList(millis));
    }

    // True when the following day falls in another month.
    public static boolean isSameMonthAsNextDay(long timeInMillis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();

        // Month, hour and minute below are read in the given zone, not in the device default.
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timeInMillis);

        int currentMonth = calendar.get(Calendar.MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Adds one day and keeps the original hour and minute: 31 January 10:30 becomes 1 February
        // 10:30, the months differ, so the result is true.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int nextDayMonth = calendar.get(Calendar.MONTH);

        return currentMonth != nextDayMonth;
    }

    // True when the day one week later falls in another month.
    public static boolean isSameMonthAfterWeek(long timeInMillis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timeInMillis);

        int currentMonth = calendar.get(Calendar.MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The same steps with seven days: 25 January moves to 1 February, giving true, while 24
        // January moves to 31 January, giving false.
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int nextWeekMonth = calendar.get(Calendar.MONTH);

        return currentMonth != nextWeekMonth;
    }

    /** The instant falls on the last day of its month. */
    public static boolean isLastDayOfMonth(long timeInMillis, TimeZone timeZone) {
        return isSameMonthAsNextDay(timeInMillis, timeZone);
    }

    /** The instant falls in the last seven days of its month. */
    public static boolean isLastWeekOfMonth(long timeInMillis, TimeZone timeZone) {
        return isSameMonthAfterWeek(timeInMillis, timeZone);
    }

    /** Local midnight of the day (month zero-based), as the schedule list names it. */
    public static long toMillis(int year, int month, int day) {
        return getDayStartMillis(year, month, day);
    }

    /**
     * Delegates to getMonthStartMillis, with month zero-based.
     */
    public static long startOfMonth(int year, int month) {
        return getMonthStartMillis(year, month);
    }

    /** The first instant after the month (month zero-based): the start of the next one. */
    public static long endOfMonth(int year, int month) {
        // For month 11 this asks for month 12, which rolls over to 1 January of year + 1.
        return getMonthStartMillis(year, month + 1);
    }
}
