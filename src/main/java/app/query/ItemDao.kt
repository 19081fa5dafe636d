/*
 * Reads item rows from the SQLCipher database, joined with their UI category, UI kind and optional
 * equip-slot category, and turns them into ItemInfo objects. findItemsByKeys queries the requested
 * keys in batches of up to 500 bound parameters on top of baseQuery and maps each row through
 * readItem. It then looks up stain records for items in the stain category and pairs each input
 * info with its item and stain. The language captured at construction picks the localized name and
 * reading columns, while readItem and readSortInfo ask SettingUtil again to decide whether a
 * Japanese reading is read. readIconAndGrades is a static row reader that gathers every
 * Grade-prefixed column plus an image.
 */
package app.query

import androidx.activity.UtilityHelpers
import app.common.data.SightRepository
import database.BaseDao
import app.db.repo.GameDataRepository
import app.dto2.CatalogItemModel.CatalogItemEntry
import app.dto2.CatalogItemModel.CatalogItemInfo
import app.dto2.ItemStatsDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import app.key.EntryListItem
import app.key.IntStringPairKey
import app.key.IntTripleStringKey
import app.key.ItemCategory
import app.key.ItemInfo
import app.key.ItemInfo.ItemData
import app.key.ItemRecord
import app.key.ItemSortInfo
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class ItemDao(database: SQLiteDatabase) : BaseDao(database) {
    /**
     * Read once when the DAO is built, so baseQuery and the Name_ and Reading_ column names keep
     * this suffix for the life of the instance.
     */
    val language: String = SettingUtil.getAppLanguage()

    /**
     * The inner joins drop any item whose UICategory or that category's Kind has no matching row.
     * The left join, limited to Slot != 0, leaves the equip columns null for non-equipment, which
     * readItem checks. The aliases here are the exact column names readItem and readSortInfo look
     * up.
     */
    val baseQuery: String = "SELECT t1.*, t2.Key as ItemCategoryKey, t2.Name_$language as ItemCategoryName, t2.Priority as ItemCategoryPriority, t2.SightFontIcon as ItemCategoryIcon," +
        "t3.Key as ItemKindKey, t3.Name_$language as ItemKindName, t3.SightFontIcon as ItemKindIcon," +
        "t4.Key as EquipSlotCategoryKey, t4.SightEquipBlock as EquipBlock, t4.SightEquipSlot as EquipSlot, t4.SightFontIcon as EquipSlotCategoryIcon" +
        " FROM Item t1" +
        " INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key" +
        " INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind" +
        " LEFT JOIN EquipSlotCategory t4 ON t1.Slot = t4.Key AND t1.Slot != 0"

    /**
     * ItemStatsDeserializer is registered for ItemData, so readItem parses the Data column through
     * it rather than through Gson's reflective mapping.
     */
    val gson: Gson = GsonBuilder().also {
        it.registerTypeAdapter(ItemData::class.java, ItemStatsDeserializer())
    }.create()

    /**
     * Returns one entry per element of keyInfos, in input order, and skips inputs whose key
     * matched no row. A repeated input key yields repeated entries that share the same item. Empty
     * input returns an empty list before any query is run.
     */
    fun findItemsByKeys(keyInfos: List<CatalogItemInfo>): ArrayList<CatalogItemEntry> {
        val stainCatId: Int = SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")
        val results = ArrayList<CatalogItemEntry>()
        if (keyInfos.isEmpty()) {
            return results
        }
        val expanded = ArrayList<ItemInfo>()
        // Keys are queried in batches of 500
        val batches = keyInfos.size / 500
        val remainder = keyInfos.size % 500
        // Worked example: 1200 keys give batches 2, remainder 200 and endIdx 2, so batches 0 to 2
        // run and the last holds 200. For 1000 keys, remainder 0 makes endIdx 1, so two full
        // batches run.
        val lastAdjust = if (remainder > 0) 0 else -1
        var startIdx = 0
        // Index of the last batch
        var endIdx = batches + lastAdjust
        var batchIdx = startIdx

        while (batchIdx <= endIdx) {
            val clause = StringBuilder(" WHERE ")
            // Only the last batch can be partial; it takes whatever is left after endIdx full
            // batches, e.g. 1200 - 2 * 500 = 200.
            val size = if (batchIdx == endIdx) keyInfos.size - endIdx * 500 else 500
            var paramIdx = 0

            val params = arrayOfNulls<String>(size)

            while (paramIdx < size) {
                // The clause is a chain of OR'd equality tests, one placeholder per key, with
                // every key bound as a string.
                clause.append("t1.Key = ?")

                if (paramIdx != size - 1) {
                    clause.append(" OR ")
                }

                val entryIdx = batchIdx * 500 + paramIdx
                params[paramIdx] = keyInfos[entryIdx].key.toString()

                paramIdx++
            }

            val query = baseQuery + clause
            val cur = db.rawQuery(query, params)
            // The finally block closes the cursor even if readItem throws partway through a batch.
            try {
                while (cur.moveToNext()) {
                    expanded.add(readItem(cur))
                }
            } finally {
                cur.close()
            }

            ++batchIdx
        }

        // Gathers categoryArg for every item in the stain category; the set removes duplicates so
        // each stain record is requested once.
        val stainKeys = hashSetOf<Int?>()
        val iter = expanded.iterator()
        var info: ItemInfo?
        var cat: Int?

        while (iter.hasNext()) {
            info = iter.next()
            cat = info.category
            if (cat == stainCatId) {
                stainKeys.add(info.categoryArg)
            }
        }

        // The repository call is skipped entirely when no stain items were found.
        val stainItems: List<ItemRecord> = if (stainKeys.isEmpty()) {
            emptyList()
        } else GameDataRepository.resolveRecordsByKeys(stainKeys.toList())
        val keyIter = keyInfos.iterator()

        while (keyIter.hasNext()) {
            val catInfo = keyIter.next()

            // A linear search over all fetched items, matching catalogId against the input key.
            // Inputs without a match go to the next key via continue.
            val item = expanded.firstOrNull { expInfo ->
                expInfo.catalogId == catInfo.key
            } ?: continue

            cat = item.category
            // Remains null for non-stain items and for stain items whose categoryArg resolved to
            // no record.
            var stainList: List<ItemRecord>? = null

            if (cat == stainCatId) {
                val stainInfo = stainItems.firstOrNull { stainItem ->
                    stainItem.key == item.categoryArg
                }
                if (stainInfo != null) {
                    stainList = listOf(stainInfo)
                }
            }

            results.add(CatalogItemEntry(catInfo, item, stainList))
        }
        return results
    }

    /**
     * Builds one ItemInfo from the current cursor row of baseQuery. The equip-slot triple is
     * filled only when the left join found a slot category.
     */
    fun readItem(cursor: Cursor): ItemInfo {
        var equipSlotCategory: IntTripleStringKey? = null
        val equipKeyIndex = cursor.getColumnIndex("EquipSlotCategoryKey")
        if (!cursor.isNull(equipKeyIndex)) {
            val key = UtilityHelpers.getIntByColumn(cursor, "EquipSlotCategoryKey")
            val equipBlock = UtilityHelpers.getIntByColumn(cursor, "EquipBlock")
            val equipSlot = UtilityHelpers.getIntByColumn(cursor, "EquipSlot")
            val fontIcon = cursor.getString(cursor.getColumnIndex("EquipSlotCategoryIcon"))
            equipSlotCategory = IntTripleStringKey(key, equipBlock, equipSlot, fontIcon)
        }

        var itemData: ItemData? = null
        // The Data column holds JSON that is parsed leniently through the custom deserializer. A
        // null column leaves itemData null.
        val dataJson = cursor.getString(cursor.getColumnIndex("Data"))
        if (dataJson != null) {
            val jsonReader = JsonReader(StringReader(dataJson))
            jsonReader.isLenient = true
            val typeToken: TypeToken<ItemData?> = TypeToken.get(ItemData::class.java)
            itemData = gson.fromJson<ItemData?>(jsonReader, typeToken)
        }

        val name = cursor.getString(cursor.getColumnIndex("Name_$language"))
        // Chooses between the two ItemInfo constructors; only the Japanese one also receives the
        // reading column.
        val isJP: Boolean = SettingUtil.getAppLanguage() == "ja"
        val key = UtilityHelpers.getIntByColumn(cursor, "Key")
        val category = UtilityHelpers.getIntByColumn(cursor, "Category")
        val categoryArg = UtilityHelpers.getIntByColumn(cursor, "CategoryArg")
        val itemCategoryKey = UtilityHelpers.getIntByColumn(cursor, "ItemCategoryKey")
        val itemKindKey = UtilityHelpers.getIntByColumn(cursor, "ItemKindKey")
        val itemKindName = cursor.getString(cursor.getColumnIndex("ItemKindName"))
        val itemKindIcon = cursor.getString(cursor.getColumnIndex("ItemKindIcon"))
        val itemKind = IntStringPairKey(itemKindName, itemKindKey, itemKindIcon)
        val itemCategoryName = cursor.getString(cursor.getColumnIndex("ItemCategoryName"))
        val itemCategoryPriority = UtilityHelpers.getIntByColumn(cursor, "ItemCategoryPriority")
        val itemCategoryIcon = cursor.getString(cursor.getColumnIndex("ItemCategoryIcon"))
        val itemCategory = ItemCategory(itemCategoryKey, itemKind, itemCategoryName, itemCategoryPriority, itemCategoryIcon)
        val searchCategory = UtilityHelpers.getIntByColumn(cursor, "SearchCategory")
        val level = UtilityHelpers.getIntByColumn(cursor, "Level")
        val equipLevel = UtilityHelpers.getIntByColumn(cursor, "EquipLevel")
        val slot = UtilityHelpers.getIntByColumn(cursor, "Slot")
        val role = UtilityHelpers.getIntByColumn(cursor, "Role")
        val condClassJob = UtilityHelpers.getIntByColumn(cursor, "CondClassJob")
        val searchItemLevelId = UtilityHelpers.getIntByColumn(cursor, "SearchItemLevelId")
        val sortId = UtilityHelpers.getIntByColumn(cursor, "SortId")
        val stackMax = UtilityHelpers.getIntByColumn(cursor, "StackMax")
        // Integer flag columns become booleans, with any non-zero value counting as true. Stain is
        // read both as the hasStain flag and as the raw stain number.
        val onlyOne = cursor.getInt(cursor.getColumnIndex("OnlyOne")) != 0
        val disablePassedOthers = cursor.getInt(cursor.getColumnIndex("DisablePassedOthers")) != 0
        val disableAbandon = cursor.getInt(cursor.getColumnIndex("DisableAbandon")) != 0
        val hasStain = cursor.getInt(cursor.getColumnIndex("Stain")) != 0
        val sellPrice = UtilityHelpers.getIntByColumn(cursor, "SellPrice")
        val stain = UtilityHelpers.getIntByColumn(cursor, "Stain")
        val hq = UtilityHelpers.getIntByColumn(cursor, "HQ")
        val masterpiece = UtilityHelpers.getIntByColumn(cursor, "Masterpiece")
        val materiaSocket = UtilityHelpers.getIntByColumn(cursor, "MateriaSocket")
        val sortCategory = UtilityHelpers.getIntByColumn(cursor, "SortCategory")

        return if (!isJP) {
            ItemInfo(key, category, categoryArg, itemCategory, searchCategory, name, level, equipLevel, equipSlotCategory, slot, role, condClassJob, searchItemLevelId, sortId, stackMax, onlyOne, disablePassedOthers, disableAbandon, hasStain, sellPrice, stain, hq, masterpiece, materiaSocket, itemData, sortCategory)
        } else {
            val reading = cursor.getString(cursor.getColumnIndex("Reading_$language"))
            ItemInfo(key, category, categoryArg, itemCategory, searchCategory, name, reading, level, equipLevel, equipSlotCategory, slot, role, condClassJob, searchItemLevelId, sortId, stackMax, onlyOne, disablePassedOthers, disableAbandon, hasStain, sellPrice, stain, hq, masterpiece, materiaSocket, itemData, sortCategory)
        }
    }

    /**
     * Builds the sort key from the kind, the category priority, SortId and Key. The reading is an
     * empty string unless the current language is ja.
     */
    fun readSortInfo(cursor: Cursor): ItemSortInfo {
        val lang = SettingUtil.getAppLanguage()
        return if (!lang.equals("ja")) {
            ItemSortInfo("", UtilityHelpers.getIntByColumn(cursor, "ItemKindKey"), UtilityHelpers.getIntByColumn(cursor, "ItemCategoryPriority"), UtilityHelpers.getIntByColumn(cursor, "SortId"), UtilityHelpers.getIntByColumn(cursor, "Key"))
        } else {
            val reading = cursor.getString(cursor.getColumnIndex("Reading_$language"))
            ItemSortInfo(reading, UtilityHelpers.getIntByColumn(cursor, "ItemKindKey"), UtilityHelpers.getIntByColumn(cursor, "ItemCategoryPriority"), UtilityHelpers.getIntByColumn(cursor, "SortId"), UtilityHelpers.getIntByColumn(cursor, "Key"))
        }
    }

    companion object {
        @JvmStatic
        fun readIconAndGrades(cursor: Cursor): EntryListItem {
            val grades = ArrayList<Int>()
            val columnCount = cursor.columnCount

            for (i in 0 until columnCount) {
                val name = cursor.getColumnName(i)!!
                if (name.startsWith("Grade")) {
                    val grade = cursor.getInt(cursor.getColumnIndex(name))
                    grades.add(grade)
                }
            }

            cursor.getInt(cursor.getColumnIndex("Key"))
            // May be null when the image column is null; it is passed to EntryListItem unchanged.
            val image: String? = cursor.getString(cursor.getColumnIndex("SightElementImage"))
            return EntryListItem(image, grades)
        }
    }
}
