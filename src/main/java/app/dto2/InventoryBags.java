/*
 * Models a character's storage containers as parsed from JSON. It holds four single containers
 * (bag, armory chest, chocobo bag, recycle) and a list of retainer containers, each a StorageEntry
 * with identity fields and quality stack counts. getStorages flattens them into one fresh list in
 * a fixed order and leaves out any single container that is null. toList simply calls getStorages.
 */
package app.dto2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class InventoryBags implements Serializable {
    @SerializedName("bag")
    public StorageEntry bag;
    @SerializedName("armoryChest")
    public StorageEntry armoryChest;
    @SerializedName("chocoboBag")
    public StorageEntry chocoboBag;
    @SerializedName("recycle")
    public StorageEntry recycle;
    @SerializedName("retainer")
    public List<StorageEntry> retainers;

    public static final class StorageEntry implements Serializable {
        @SerializedName("characterId")
        public final String characterId;
        @SerializedName("storageIcon")
        public final Integer storageIcon;
        @SerializedName("storageName")
        public final String storageName;
        @SerializedName("storageStatus")
        public final Integer storageStatus;
        @SerializedName("stackNq")
        public Integer stackNq;
        @SerializedName("stackHq")
        public Integer stackHq;
        @SerializedName("stackMasterpiece")
        public Integer stackMasterpiece;
        @SerializedName("catalogId")
        public final Integer catalogId;
        @SerializedName("update")
        public final Long updateTime;

        /**
         * The three stack counts start at 0 here and, unlike the identity fields, are not final,
         * so they can be changed after construction.
         */
        public StorageEntry(Integer catalogId, String characterId, Integer storageIcon, String storageName, Integer storageStatus, Long updateTime) {
            this.catalogId = catalogId;
            this.characterId = characterId;
            this.storageIcon = storageIcon;
            this.storageName = storageName;
            this.storageStatus = storageStatus;
            this.stackNq = 0;
            this.stackHq = 0;
            this.stackMasterpiece = 0;
            this.updateTime = updateTime;
        }
    }

    /**
     * Kind numbers 0 to 5; TYPE_EXTRA has no matching field in this class.
     */
    public static final Integer TYPE_BAG = 0;
    public static final Integer TYPE_ARMORY = 1;
    public static final Integer TYPE_CHOCOBO = 2;
    public static final Integer TYPE_RECYCLE = 3;
    public static final Integer TYPE_RETAINER = 4;
    public static final Integer TYPE_EXTRA = 5;

    /**
     * Builds a new list on every call, so adding to or removing from it leaves this object
     * unchanged, though the entries themselves are shared. Example: with bag and recycle set, the
     * other two null and two retainers, the result is [bag, recycle, retainer0, retainer1].
     */
    public final ArrayList<StorageEntry> getStorages() {
        ArrayList<StorageEntry> storages = new ArrayList<>();
        if (this.bag != null) {
            storages.add(this.bag);
        }

        if (this.armoryChest != null) {
            storages.add(this.armoryChest);
        }

        if (this.chocoboBag != null) {
            storages.add(this.chocoboBag);
        }

        if (this.recycle != null) {
            storages.add(this.recycle);
        }

        // Without retainers the single containers are returned alone; iterating a null list would
        // throw NullPointerException.
        if (this.retainers == null) {
            return storages;
        }

        for (StorageEntry entry : this.retainers) {
            storages.add(entry);
        }
        return storages;
    }

    /** The same list as getStorages, under the name the possession screens use. */
    public final ArrayList<StorageEntry> toList() {
        return getStorages();
    }
}
