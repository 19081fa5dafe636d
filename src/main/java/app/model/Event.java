package app.model;

import java.io.Serializable;

/**
 * A report category of sight.sqlite (SightReportCategory): key, tag and display order.
 */
public final class Event implements Serializable {
    public final int key;
    public final String tag;
    public final int order;

    public Event(int key, String tag, int order) {
        this.key = key;
        this.tag = tag;
        this.order = order;
    }
}
