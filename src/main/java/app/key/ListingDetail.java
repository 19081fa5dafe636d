package app.key;

import java.io.Serializable;

/**
 * A market town: its key (the registerTown of a listing) and the name of its icon.
 */
public final class ListingDetail implements Serializable {
    public final Integer itemId;
    public final String iconName;

    public ListingDetail(Integer itemId, String iconName) {
        this.itemId = itemId;
        this.iconName = iconName;
    }
}
