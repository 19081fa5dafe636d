package app.key;

import java.io.Serializable;

/**
 * A stain (dye): its key, colour and the name of the item that gives it.
 */
public final class ItemRecord implements Serializable {
    public final Integer key;
    public final String color;
    public final String itemName;
    /** The dye item's id as a slot holds it ("0" for an empty slot); null when not known. */
    public String itemId;

    public ItemRecord(Integer key, String color, String itemName) {
        this.key = key;
        this.color = color;
        this.itemName = itemName;
    }

    /** The stain's name (that of the dye giving it). */
    public String getName() {
        return itemName;
    }
}
