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
}
