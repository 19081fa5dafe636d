package app.dto2;

import java.io.Serializable;
import java.util.List;

/**
 * News notification settings: the settings key and the news categories whose notifications are
 * on. An empty key means none are stored yet.
 */
public final class ScheduleAlarmData implements Serializable {
    public final String key;
    public final List<Integer> items;

    public ScheduleAlarmData(String key, List<Integer> items) {
        this.key = key;
        this.items = items;
    }

    /** The key is the language the settings are kept for. */
    public String getLanguage() {
        return key;
    }

    /** The items under the name the settings screen reads: the chosen notification times. */
    public List<Integer> getAlarms() {
        return items;
    }
}
