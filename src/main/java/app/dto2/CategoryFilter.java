package app.dto2;

import app.key.ItemInfo;

import java.io.Serializable;

/**
 * A market favorite: the item (catalog id), whether HQ only is watched (hqState 1), the target
 * price (0 or less for none) and whether a notification is sent. itemName, hqOff and itemInfo
 * are filled in locally from the game data.
 */
public final class CategoryFilter implements Serializable {
    public Integer id;
    public Integer hqState;
    public Integer targetPrice;
    public Boolean notifyEnabled;
    public String itemName;
    public boolean hqOff;
    public ItemInfo itemInfo;
    /** The item's Eorzea database id and icon, as the catalog entries carry them. */
    public String eorzeadbItemId;
    public String icon;
    /** How many listings match the favourite now (at or below the target price). */
    public int matchCount;

    public CategoryFilter(Integer id, Integer hqState, Integer targetPrice, Boolean notifyEnabled) {
        this.id = id;
        this.hqState = hqState;
        this.targetPrice = targetPrice;
        this.notifyEnabled = notifyEnabled;
    }

    /** The target price under the names the catalog rows and the listing page use. */
    public Integer getPrice() {
        return targetPrice;
    }


    public Integer getWatchPrice() {
        return targetPrice;
    }

    /** The HQ state under the listing page's name; 1 watches HQ only. */
    public Integer getWatchFlag() {
        return hqState;
    }

    // The names the market search screen reads the favourite by: 1 for HQ only, and whether its
    // price is notified.
    /** The favourite's item (catalog) id. */
    public Integer getCatalogId() {
        return id;
    }

    public Integer getType() {
        return hqState;
    }

    public boolean getSelected() {
        return Boolean.TRUE.equals(notifyEnabled);
    }
}
