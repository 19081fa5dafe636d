package app.key;

import java.io.Serializable;
import java.util.List;

/**
 * One Item row of game.sqlite, joined with its UI category, kind and equip slot category.
 * catalogId is the Item key.
 */
public final class ItemInfo implements Serializable {
    public final Integer catalogId;
    public final Integer category;
    public final Integer categoryArg;
    public final ItemCategory itemCategory;
    public final Integer searchCategory;
    public final String name;
    public final String reading;
    public final Integer level;
    public final Integer equipLevel;
    public final IntTripleStringKey equipSlotCategory;
    public final Integer slot;
    public final Integer role;
    public final Integer condClassJob;
    public final Integer searchItemLevelId;
    public final Integer sortId;
    public final Integer stackMax;
    public final boolean onlyOne;
    public final boolean disablePassedOthers;
    public final boolean disableAbandon;
    public final boolean hasStain;
    public final Integer sellPrice;
    public final Integer stain;
    public final Integer hq;
    public final Integer masterpiece;
    public final Integer materiaSocket;
    public final ItemData itemData;
    public final Integer sortCategory;

    /**
     * Outside Japanese there is no reading; it is left empty.
     */
    public ItemInfo(Integer catalogId, Integer category, Integer categoryArg, ItemCategory itemCategory, Integer searchCategory, String name, Integer level, Integer equipLevel, IntTripleStringKey equipSlotCategory, Integer slot, Integer role, Integer condClassJob, Integer searchItemLevelId, Integer sortId, Integer stackMax, boolean onlyOne, boolean disablePassedOthers, boolean disableAbandon, boolean hasStain, Integer sellPrice, Integer stain, Integer hq, Integer masterpiece, Integer materiaSocket, ItemData itemData, Integer sortCategory) {
        this(catalogId, category, categoryArg, itemCategory, searchCategory, name, "", level, equipLevel, equipSlotCategory, slot, role, condClassJob, searchItemLevelId, sortId, stackMax, onlyOne, disablePassedOthers, disableAbandon, hasStain, sellPrice, stain, hq, masterpiece, materiaSocket, itemData, sortCategory);
    }

    public ItemInfo(Integer catalogId, Integer category, Integer categoryArg, ItemCategory itemCategory, Integer searchCategory, String name, String reading, Integer level, Integer equipLevel, IntTripleStringKey equipSlotCategory, Integer slot, Integer role, Integer condClassJob, Integer searchItemLevelId, Integer sortId, Integer stackMax, boolean onlyOne, boolean disablePassedOthers, boolean disableAbandon, boolean hasStain, Integer sellPrice, Integer stain, Integer hq, Integer masterpiece, Integer materiaSocket, ItemData itemData, Integer sortCategory) {
        this.catalogId = catalogId;
        this.category = category;
        this.categoryArg = categoryArg;
        this.itemCategory = itemCategory;
        this.searchCategory = searchCategory;
        this.name = name;
        this.reading = reading;
        this.level = level;
        this.equipLevel = equipLevel;
        this.equipSlotCategory = equipSlotCategory;
        this.slot = slot;
        this.role = role;
        this.condClassJob = condClassJob;
        this.searchItemLevelId = searchItemLevelId;
        this.sortId = sortId;
        this.stackMax = stackMax;
        this.onlyOne = onlyOne;
        this.disablePassedOthers = disablePassedOthers;
        this.disableAbandon = disableAbandon;
        this.hasStain = hasStain;
        this.sellPrice = sellPrice;
        this.stain = stain;
        this.hq = hq;
        this.masterpiece = masterpiece;
        this.materiaSocket = materiaSocket;
        this.itemData = itemData;
        this.sortCategory = sortCategory;
    }

    // The names the item views read these columns by.
    public boolean getCanDispose() {
        return !disableAbandon;
    }

    public boolean getCanDye() {
        return hasStain;
    }

    public Integer getStackSize() {
        return stackMax;
    }

    public Integer getMateriaSockets() {
        return materiaSocket;
    }

    public Integer getKey() {
        return catalogId;
    }

    public ItemCategory getUiCategory() {
        return itemCategory;
    }

    /** Null for an item that is not worn. */
    public IntTripleStringKey getEquipment() {
        return equipSlotCategory;
    }

    /** "Unique": only one may be held. */
    public boolean isRare() {
        return onlyOne;
    }

    /** "Untradable". */
    public boolean isEx() {
        return disablePassedOthers;
    }

    /** The market search category; 0 when the item can't be put on the market. */
    public Integer getMarketable() {
        return searchCategory;
    }

    /** 0 when the item has no HQ form. */
    public Integer getHqTradable() {
        return hq;
    }

    /** 1 when the item has an HQ form (the possession totals count HQ only then). */
    public Integer getRare() {
        return hq;
    }

    /** 1 when the item can be a masterpiece. */
    public Integer getEx() {
        return masterpiece;
    }

    public Integer getUnique() {
        return masterpiece;
    }

    /**
     * The item's bonuses from its Data JSON: "Bns" and, with "SpBns" added on top, the HQ values.
     */
    public static final class ItemData implements Serializable {
        public final List<TypeValue> bonuses;
        public final List<TypeValue> hqBonuses;

        public ItemData(List<TypeValue> bonuses, List<TypeValue> hqBonuses) {
            this.bonuses = bonuses;
            this.hqBonuses = hqBonuses;
        }
    }

    /** Collectables are the items with a masterpiece (collectability) value of 1. */
    public Integer getCollectable() {
        return masterpiece;
    }

    public Integer getMaxStack() {
        return stackMax;
    }

    /** The ItemCategory key, under the name the price and purchase code use. */
    public Integer getCategoryId() {
        return category;
    }
}
