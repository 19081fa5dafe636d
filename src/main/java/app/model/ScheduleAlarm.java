package app.model;

import java.io.Serializable;

/**
 * A reminder choice of sight.sqlite (SightScheduleAlarm): key, minutes before the start, tag and whether it is selected by default.
 */
public final class ScheduleAlarm implements Serializable {
    public final int key;
    public final int minutes;
    public final String tag;
    public final boolean selected;

    public ScheduleAlarm(int key, int minutes, String tag, boolean selected) {
        this.key = key;
        this.minutes = minutes;
        this.tag = tag;
        this.selected = selected;
    }

    /** The minutes before the start, as the schedule answer screen reads them. */
    public int getMinutesBefore() {
        return minutes;
    }

    /** The key and the string key of the choice's label, as the detail screen reads them. */
    public int getAlarmId() {
        return key;
    }

    public String getLabel() {
        return tag;
    }

    /** The info tab's names: the key of the choice, and its minutes (negative: no reminder). */
    public int getTimingId() {
        return key;
    }

    public int getState() {
        return minutes;
    }

    public int getId() {
        return key;
    }

    /** The tag: the name of the alarm's string resource. */
    public String getName() {
        return tag;
    }
}
