package app.key;

import java.io.Serializable;
import java.util.List;

/**
 * An element image with its grades, in column order.
 */
public final class EntryListItem implements Serializable {
    public final String image;
    public final List<Integer> grades;

    public EntryListItem(String image, List<Integer> grades) {
        this.image = image;
        this.grades = grades;
    }

    /** The same list as the agenda reads it: the ids of the schedules listed under image. */
    public List<Integer> getItemIds() {
        return grades;
    }
}
