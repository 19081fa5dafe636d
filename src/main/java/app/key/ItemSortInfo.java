package app.key;

import java.io.Serializable;

/**
 * The columns an item list is sorted by; the reading is empty outside Japanese.
 */
public final class ItemSortInfo implements Serializable {
    public final String reading;
    public final Integer kind;
    public final Integer categoryPriority;
    public final Integer sortId;
    public final Integer key;

    public ItemSortInfo(String reading, Integer kind, Integer categoryPriority, Integer sortId, Integer key) {
        this.reading = reading;
        this.kind = kind;
        this.categoryPriority = categoryPriority;
        this.sortId = sortId;
        this.key = key;
    }
}
