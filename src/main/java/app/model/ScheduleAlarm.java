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

    /** The key under the name the settings screen reads. */
    public int getId() {
        return key;
    }

    /** The tag: the name of the alarm's string resource. */
    public String getName() {
        return tag;
    }
}
