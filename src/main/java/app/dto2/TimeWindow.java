/*
 * Extends TimeRange with start and end calendars and a timezone. The constructor derives epoch
 * millis and an HHmm integer for each end. These values are computed once, so later changes to the
 * calendars or timezone do not update them. formatTimes renders the stored millis as HH:mm text.
 */
package app.dto2;

import g6.TimeRange;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeWindow extends TimeRange {
    @SerializedName("startTimeMillis")
    public Long startMillis;
    @SerializedName("endTimeMillis")
    public Long endMillis;
    @SerializedName("startHm")
    public int startHm;
    @SerializedName("endHm")
    public int endHm;
    @SerializedName("timezone")
    public TimeZone timezone;
    @SerializedName("startCalendar")
    public Calendar startCalendar;
    @SerializedName("endCalendar")
    public Calendar endCalendar;

    public TimeWindow(TimeRange range, TimeZone timezone, Calendar startCalendar, Calendar endCalendar) {
        // range must be non-null; its id, title, start and end go to the parent unchanged.
        super(range.id, range.title, range.start, range.end);
        this.timezone = timezone;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        // The HHmm text is read as an integer, so 09:05 becomes 905 and 23:59 becomes 2359. It
        // uses the timezone field, or the calendar's own zone when that field is null.
        SimpleDateFormat format = new SimpleDateFormat("HHmm");

        // A missing calendar leaves its millis and HHmm value at zero.
        this.startMillis = startCalendar != null ? startCalendar.getTimeInMillis() : 0L;
        this.startHm = startCalendar != null ? hhmm(format, startCalendar) : 0;
        this.endMillis = endCalendar != null ? endCalendar.getTimeInMillis() : 0L;
        this.endHm = endCalendar != null ? hhmm(format, endCalendar) : 0;
    }

    private int hhmm(SimpleDateFormat format, Calendar calendar) {
        // The same format object is reused for both ends, so its zone is set anew on each call.
        format.setTimeZone(this.timezone != null ? this.timezone : calendar.getTimeZone());
        return Integer.valueOf(format.format(Long.valueOf(calendar.getTimeInMillis())));
    }

    public final ArrayList<String> formatTimes() {
        // This format keeps the JVM default time zone, not the timezone field. A missing calendar
        // leaves the millis at 0, so the epoch instant is formatted.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        ArrayList<String> times = new ArrayList<>();
        times.add(format.format(this.startMillis));
        times.add(format.format(this.endMillis));
        return times;
    }
}
