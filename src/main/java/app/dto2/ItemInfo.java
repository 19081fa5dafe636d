/*
 * Holds one item's JSON data: its database id, normal and high quality icons, and a list of
 * ItemEntry listings. Each ItemEntry keeps its stain as a raw Object because the JSON may carry
 * either a number or an array, and getStainIds turns either form into a list of ints. ItemDetail
 * pairs one entry with its name, code, stats, source list and slot records, and isSlotFilled
 * checks one slot by position.
 */
package app.dto2;

import app.key.ItemRecord;
import app.key.MateriaData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ItemInfo implements Serializable {
    @SerializedName("eorzeadbItemId")
    public String eorzeadbItemId;
    @SerializedName("icon")
    public String icon;
    @SerializedName("iconHq")
    public String iconHq;
    @SerializedName("entries")
    public List<ItemEntry> entries;

    public static final class ItemEntry implements Serializable {
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("signatureName")
        public String signatureName;
        @SerializedName("hq")
        public Integer hq;
        @SerializedName("sellPrice")
        public Integer sellPrice;
        @SerializedName("registerTown")
        public Integer registerTown;
        @SerializedName("isCrafted")
        public Boolean crafted;
        @SerializedName("stack")
        public Integer stack;
        @SerializedName("materia")
        public List<ItemListDto.MateriaRef> materia;
        @SerializedName("materias")
        public Integer materiaCount;
        /**
         * Left untyped so Gson keeps whichever JSON form arrives. Numbers are read through
         * Number.intValue, so 12.0 becomes 12.
         */
        @SerializedName("stain")
        public Object stain;
        @SerializedName("sellRetainerName")
        public String sellRetainerName;
        @SerializedName("catalogId")
        public Integer catalogId;

        // The stain is either a single number or a list of numbers; null when there is none.
        /** 1 for a high quality listing. */
        public final Integer getQualityType() {
            return hq;
        }

        /**
         * Returns a new list or null, never an empty list. Example: [5, "x", 7] gives [5, 7],
         * while "x", [] or ["x"] give null.
         */
        public final ArrayList<Integer> getStainIds() {
            Object stainValue = this.stain;
            if (stainValue != null) {
                ArrayList<Integer> stainIds = new ArrayList<>();
                if (stainValue instanceof Number) {
                    stainIds.add(((Number) stainValue).intValue());
                } else if (stainValue instanceof List) {
                    Iterator iterator = ((List) stainValue).iterator();

                    while (iterator.hasNext()) {
                        Object it = iterator.next();
                        // Elements that are not numbers are skipped without error.
                        if (it instanceof Number) {
                            stainIds.add(((Number) it).intValue());
                        }
                    }
                }

                if (!stainIds.isEmpty()) {
                    return stainIds;
                }
            }

            return null;
        }
    }

    public final static class ItemDetail implements Serializable {
        public final ItemInfo.ItemEntry item;
        public final String name;
        public final String code;
        public final app.key.ItemInfo stats;
        public final List<MateriaData> sources;
        public final List<ItemRecord> slots;

        public ItemDetail(ItemEntry item, String name, String code, app.key.ItemInfo stats, ArrayList<MateriaData> sources, List<ItemRecord> slots) {
            this.item = item;
            this.name = name;
            this.code = code;
            this.stats = stats;
            // The lists are stored by reference, so later changes the caller makes to them show
            // through this object.
            this.sources = sources;
            this.slots = slots;
        }

        // A slot counts as filled when it exists and holds an id other than "0".
        public final Boolean isSlotFilled(Integer index) {
            if (this.slots.size() > index) {
                ItemRecord record = this.slots.get(index);
                String recordId = record != null ? record.itemId : null;
                if (recordId != null && !Objects.equals(this.slots.get(index).itemId, "0")) {
                    return true;
                }
            }

            return false;
        }
    }
}
