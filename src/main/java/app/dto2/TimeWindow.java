package app.dto2;

import g6.TimeRange;
import da.b_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A TimeRange extended with its calendars, their millisecond values and HHmm values.
 */
public final class TimeWindow extends TimeRange {
    @b_2("startTimeMillis")
    public Long startMillis;
    @b_2("endTimeMillis")
    public Long endMillis;
    @b_2("startHm")
    public int startHm;
    @b_2("endHm")
    public int endHm;
    @b_2("timezone")
    public TimeZone timezone;
    @b_2("startCalendar")
    public Calendar startCalendar;
    @b_2("endCalendar")
    public Calendar endCalendar;

    public TimeWindow(TimeRange range, TimeZone timezone, Calendar startCalendar, Calendar endCalendar) {
        super(range.id, range.title, range.start, range.end);
        this.timezone = timezone;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        // The HHmm text is read as an integer, so 09:05 becomes 905 and 23:59 becomes 2359. It
        // uses the JVM default zone, not the timezone field.
        SimpleDateFormat format = new SimpleDateFormat("HHmm");

        // A missing calendar leaves its millis and HHmm value at zero.
        this.startMillis = startCalendar != null ? startCalendar.getTimeInMillis() : 0L;
        this.startHm = startCalendar != null ? Integer.valueOf(format.format(Long.valueOf(startCalendar.getTimeInMillis()))) : 0;
        this.endMillis = endCalendar != null ? endCalendar.getTimeInMillis() : 0L;
        this.endHm = endCalendar != null ? Integer.valueOf(format.format(Long.valueOf(endCalendar.getTimeInMillis()))) : 0;
    }

    public final ArrayList<String> formatTimes() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        ArrayList<String> times = new ArrayList<>();
        // Uses the default zone as well. A missing calendar gives millis of zero, which formats as
        // the epoch time in that zone.
        times.add(format.format(this.startMillis));
        times.add(format.format(this.endMillis));
        return times;
    }
}
