/*
 * Stores a character's items in the t_item table of an SQLCipher database, reads them back and
 * turns the rows into display entries. Rows leave a cursor through baseItemFromCursor as
 * ItemRecord values. The loaders then pass them to groupItems or groupByStorageType, which look up
 * catalog, pattern, stain and materia details in batched GameDataRepository calls and sort the
 * result with ItemPriceUtils. Writes go the other way, through ContentValues builders, a batched
 * multi-row INSERT OR REPLACE and an update by itemId. Every writer here stores materia and stain
 * lists as UTF-8 JSON blobs through the shared gson instance, and the reader parses them back.
 */
package com.quanefen.sight.db.dao.app

import android.content.ContentValues
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemPriceUtils
import com.quanefen.sight.dto.response.VentureResultItem
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import database.BaseDao
import app.dto2.ItemListDto
import app.db.repo.GameDataRepository
import app.key.MateriaData
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteStatement
import app.common.data.SightRepository
import util001.framework.init.Defaults

class ItemListDao(database: SQLiteDatabase) : BaseDao(database) {
    /**
     * Every reader and writer here uses this instance to turn materia and stain lists into JSON
     * and back, so both sides share one format.
     */
    val gson = GsonBuilder().create()

    /**
     * Maps the row under the cursor to an ItemRecord and does not move the cursor, so the caller
     * must position it first. Columns are found by name, so the column order in the query does not
     * matter.
     */
    fun baseItemFromCursor(cursor: Cursor) : ItemListDto.ItemRecord {
        val charId = cursor.getString(cursor.getColumnIndex("characterId"))
        val storageType = cursor.getString(cursor.getColumnIndex("storageType"))
        // isCrafted stays nullable: a NULL column gives null rather than false, and any stored
        // value other than 1 reads as false.
        val isCrafted = if (cursor.isNull(cursor.getColumnIndex("isCrafted"))) {
            null
        } else {
            cursor.getInt(cursor.getColumnIndex("isCrafted")) == 1
        }
        // Materia must be a non-null blob that holds a JSON array. A NULL column throws here.
        val materiaData = cursor.getBlob(cursor.getColumnIndex("materia"))!!.toString(Charsets.UTF_8)
        val materiaType = object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type
        val materia = gson.fromJson<List<ItemListDto.MateriaRef>>(materiaData, materiaType)
        // The stain column holds either a single id or a JSON list of ids
        val stain = when (cursor.getType(cursor.getColumnIndex("stain"))) {
            // An integer such as 5 becomes the one-element list [5]. A blob holding [3,7] parses
            // to [3,7]. Every writer in this class stores the blob form, and a NULL or text value
            // throws.
            android.database.Cursor.FIELD_TYPE_INTEGER -> listOf(cursor.getInt(cursor.getColumnIndex("stain")))
            android.database.Cursor.FIELD_TYPE_BLOB -> gson.fromJson<List<Int>>(
                cursor.getBlob(cursor.getColumnIndex("stain"))!!.toString(Charsets.UTF_8),
                object : TypeToken<List<Int>>() {}.type)!!
            else -> throw IllegalArgumentException("Unexpected data type in 'stain' column")
        }
        // A NULL merchantState stays null, so it can be told apart from 0.
        val merchantState = if (cursor.isNull(cursor.getColumnIndex("merchantState"))) {
            null
        } else {
            cursor.getInt(cursor.getColumnIndex("merchantState"))
        }
        // Arguments are positional, so their order must match the CharacterStatusEntry
        // constructor.
        val entry = ItemListDto.CharacterStatusEntry(
            cursor.getString(cursor.getColumnIndex("itemId")),
            cursor.getInt(cursor.getColumnIndex("stack")),
            cursor.getInt(cursor.getColumnIndex("catalogId")),
            cursor.getString(cursor.getColumnIndex("signatureName")),
            isCrafted,
            cursor.getInt(cursor.getColumnIndex("hq")),
            cursor.getInt(cursor.getColumnIndex("masterpiece")),
            cursor.getInt(cursor.getColumnIndex("durability")),
            cursor.getInt(cursor.getColumnIndex("refine")),
            materia,
            stain,
            cursor.getInt(cursor.getColumnIndex("pattern")),
            merchantState,
            cursor.getString(cursor.getColumnIndex("eorzeadbItemId")),
            cursor.getString(cursor.getColumnIndex("icon")),
            cursor.getInt(cursor.getColumnIndex("itemType")),
            cursor.getLong(cursor.getColumnIndex("dateLastModified")),
            cursor.getString(cursor.getColumnIndex("sellPrice")),
        )
        // characterId and storageType go on the record wrapper, not on the entry.
        // groupByStorageType reads storageType from there to bucket rows.
        return ItemListDto.ItemRecord(entry, charId, storageType)
    }

    /**
     * Reads every row of one character across all storages and returns them bucketed by
     * storageType, for example {bag: [...], listing: [...]}. A character with no rows gives an
     * empty map.
     */
    fun loadItemsByCharacter(characterId: String): HashMap<String, List<ItemListDto.ItemEntry>> {
        val items = ArrayList<ItemListDto.ItemRecord>()
        val selection = "characterId = ?"
        val selectionArgs = arrayOf(characterId)

        val cursor = db.query(
            "t_item",
            null,
            selection,
            selectionArgs,
            null,
            null,
            null
        )

        // use closes the cursor even when a row fails to parse, since baseItemFromCursor can
        // throw.
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(baseItemFromCursor(cursor))
            }
        }
        return groupByStorageType(items)
    }

    /**
     * An empty characterId or storageType drops that filter. For example, ("", "bag") queries
     * storageType = ? with [bag], and two empty strings give a null selection that returns every
     * row in the table.
     */
    fun loadItemsByStorage(characterId: String, storageType: String): List<ItemListDto.ItemEntry> {
        var selection : StringBuilder? = null
        val selectionArgs = ArrayList<String>()
        if (characterId.isNotEmpty()) {
            selection = StringBuilder("characterId = ?")
            selectionArgs.add(characterId)
        }

        if (storageType.isNotEmpty()) {
            if (selection == null) {
                selection = StringBuilder("storageType = ?")
            } else {
                // Placeholders and arguments are added in the same order, so argument i always
                // binds placeholder i.
                selection.append(" AND storageType = ?")
            }
            selectionArgs.add(storageType)
        }

        val cursor = db.query(
            "t_item",
            null,
            selection?.toString(),
            selectionArgs.toTypedArray(),
            null,
            null,
            null
        )

        val items = ArrayList<ItemListDto.ItemRecord>()
        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(baseItemFromCursor(cursor))
            }
        }
        // Unlike loadItemsByCharacter, the result is one flat sorted list even when the rows span
        // several storages.
        return groupItems(items)
    }

    fun loadItemsByIds(itemIds: List<String>): List<ItemListDto.ItemEntry> {
        val items = ArrayList<ItemListDto.ItemRecord>()
        // Emits one placeholder per id, so three ids give itemId IN(?,?,?), with the ids bound in
        // list order.
        val selection = "itemId IN(${ArrayList<String>().also { list ->  for (id in itemIds.indices) { list.add("?") } }.joinToString(",")})"

        val cursor = db.query(
            "t_item",
            null,
            selection,
            itemIds.toTypedArray(),
            null,
            null,
            null
        )

        cursor.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(baseItemFromCursor(cursor))
            }
        }
        return groupItems(items)
    }

    /**
     * Builds a listing row. storageType is fixed to listing, merchantState is reset to 0, and the
     * given sellPrice replaces the entry's own. Null fields fall back to empty strings or zero,
     * except isCrafted, which is left out when null so the column takes its default on insert.
     */
    fun insertValuesForListing(item: ItemListDto.CharacterStatusEntry, characterId: String, sellPrice: String): ContentValues {
        return ContentValues().apply {
            put("characterId", characterId)
            put("storageType", "listing")
            put("itemId", item.itemId)
            put("catalogId", item.catalogId)
            put("stack", item.stack)
            put("signatureName", item.signatureName ?: "")
            item.isCrafted?.let { put("isCrafted", if (it) 1 else 0) }
            put("hq", item.hq ?: 0)
            put("masterpiece", item.masterpiece ?: 0)
            put("durability", item.durability ?: 0)
            put("refine", item.refine ?: 0)
            put("materia",
                gson.toJson(item.materia.orEmpty(), object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("stain",
                gson.toJson(item.stain.orEmpty(), object : TypeToken<List<Int>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("pattern", item.pattern ?: 0)
            put("merchantState", 0)
            put("eorzeadbItemId", item.eorzeadbItemId ?: "")
            put("icon", item.icon ?: "")
            put("itemType", item.itemType ?: 0)
            put("dateLastModified", item.dateLastModified ?: 0L)
            put("sellPrice", sellPrice)
        }
    }

    /**
     * Builds a bag row for the session's character from a venture result. itemId is written only
     * when itemIdRequired is true, so an update can leave a row's key alone. A null isCrafted is
     * stored as 0. itemType, dateLastModified and sellPrice are not written, so they keep their
     * default on insert or their current value on update.
     */
    fun itemValues(entry: VentureResultItem, itemIdRequired: Boolean) : ContentValues {
        val characterId = SightApplication.instance.sessionKey
        val storageType = "bag"

        return ContentValues().apply {
            put("characterId", characterId)
            put("storageType", storageType)
            put("catalogId", entry.catalogId)
            if (itemIdRequired) {
                put("itemId", entry.itemId)
            }
            put("stack", entry.stack)
            put("signatureName", entry.signatureName)
            put("isCrafted", if (entry.isCrafted == true) 1 else 0)
            put("hq", entry.hq)
            put("masterpiece", entry.masterpiece)
            put("durability", entry.durability)
            put("refine", entry.refine)
            put("materia",
                gson.toJson(entry.materia.orEmpty(), object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("stain",
                gson.toJson(entry.stain.orEmpty(), object : TypeToken<List<Int>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("pattern", entry.pattern)
            put("eorzeadbItemId", entry.eorzeadbItemId)
            put("icon", entry.icon)
        }
    }

    /**
     * Builds the same bag row as the overload above, but from a stored entry. Here a null
     * isCrafted is left out rather than stored as 0, and itemType, dateLastModified and sellPrice
     * are copied as well.
     */
    fun itemValues(entry: ItemListDto.CharacterStatusEntry, itemIdRequired: Boolean) : ContentValues {
        val characterId = SightApplication.instance.sessionKey
        val storageType = "bag"

        return ContentValues().apply {
            put("characterId", characterId)
            put("storageType", storageType)
            put("catalogId", entry.catalogId)
            if (itemIdRequired) {
                put("itemId", entry.itemId)
            }
            put("stack", entry.stack)
            put("signatureName", entry.signatureName)
            entry.isCrafted?.let { put("isCrafted", if (it) 1 else 0) }
            put("hq", entry.hq)
            put("masterpiece", entry.masterpiece)
            put("durability", entry.durability)
            put("refine", entry.refine)
            put("materia",
                gson.toJson(entry.materia.orEmpty(), object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("stain",
                gson.toJson(entry.stain.orEmpty(), object : TypeToken<List<Int>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("pattern", entry.pattern)
            put("eorzeadbItemId", entry.eorzeadbItemId)
            put("icon", entry.icon)
            put("itemType", entry.itemType)
            put("dateLastModified", entry.dateLastModified)
            put("sellPrice", entry.sellPrice)
        }
    }

    /**
     * Writes the records in as few statements as the variable limit allows, and replaces rows
     * whose key (characterId, itemId, catalogId) already exists. An empty list runs no statement.
     */
    fun insertItems(items: List<ItemListDto.ItemRecord>) {
        // Each row binds 20 variables
        val batchSize = maxVariables / 20

        // One placeholder group per row, with 20 slots in the order of the column list below and
        // of the offsets in setInsertStatement. With a limit of 999 variables, batchSize is 49, so
        // 100 records run as chunks of 49, 49 and 2. maxVariables must be at least 20, since
        // chunked rejects a size of 0.
        val the_sql = "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        items.chunked(batchSize).forEach { group ->
            val sql = StringBuilder().apply {
                append("INSERT OR REPLACE INTO t_item(")
                append("characterId, storageType, itemId, catalogId, ")
                append("stack, signatureName, isCrafted,")
                append("hq, masterpiece, durability, refine, ")
                append("materia, stain, pattern, merchantState, ")
                append("eorzeadbItemId, icon,itemType, dateLastModified, sellPrice) VALUES ")
                append(the_sql)
                // The first group is appended above, so the loop adds size - 1 more, which gives
                // exactly one group per record.
                for (i in 1 until group.size) {
                    append(", ").append(the_sql)
                }
            }
            val statement = db.compileStatement(sql.toString())
            try {
                // Row i starts at offset i * 20, so the second record binds parameters 21 to 40.
                group.forEachIndexed { i, item ->
                    setInsertStatement(item, statement, i * 20)
                }
                statement.execute()
            } finally {
                // finally releases the compiled statement even when binding or execution throws.
                // The exception still propagates, so later chunks are not written, while chunks
                // already executed stay written unless a surrounding transaction is rolled back.
                statement.close()
            }
        }

    }

    /**
     * Binds one record into the 1-based parameters startIndex + 1 to startIndex + 20, in the same
     * column order as the INSERT in insertItems. A null isCrafted or merchantState is not bound,
     * which leaves that parameter NULL on a freshly compiled statement. Other nulls become empty
     * strings, zero or Defaults.SELL_PRICE.
     */
    fun setInsertStatement(item: ItemListDto.ItemRecord, statement: SQLiteStatement?, startIndex: Int) {
        statement!!.bindString(startIndex + 1, item.characterId)
        statement.bindString(startIndex + 2, item.storageType)
        statement.bindString(startIndex + 3, item.itemId)
        statement.bindLong(startIndex + 4, item.catalogId.toLong())
        statement.bindLong(startIndex + 5, item.stack.toLong())
        statement.bindString(startIndex + 6, item.signatureName ?: "")
        item.isCrafted?.let { statement.bindLong(startIndex + 7, if (it) 1L else 0L) }
        statement.bindLong(startIndex + 8, (item.hq ?: 0).toLong())
        statement.bindLong(startIndex + 9, (item.masterpiece ?: 0).toLong())
        statement.bindLong(startIndex + 10, (item.durability ?: 0).toLong())
        statement.bindLong(startIndex + 11, (item.refine ?: 0).toLong())
        // Uses the same JSON blob form that baseItemFromCursor parses back.
        statement.bindBlob(
            startIndex + 12,
            gson.toJson(
                item.materia.orEmpty(),
                object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type
            ).toByteArray(Charsets.UTF_8)
        )
        statement.bindBlob(startIndex + 13,
            gson.toJson(item.stain.orEmpty(), object : TypeToken<List<Int>>() {}.type)
                .toByteArray(Charsets.UTF_8))
        statement.bindLong(startIndex + 14, (item.pattern ?: 0).toLong())
        item.merchantState?.let { statement.bindLong(startIndex + 15, it.toLong()) }
        statement.bindString(startIndex + 16, item.eorzeadbItemId ?: "")
        statement.bindString(startIndex + 17, item.icon ?: "")
        statement.bindLong(startIndex + 18, (item.itemType ?: 0).toLong())
        statement.bindLong(startIndex + 19, (item.dateLastModified ?: 0L))
        statement.bindString(startIndex + 20, (item.sellPrice ?: Defaults.SELL_PRICE))
    }

    /**
     * Rewrites the item's attributes in place and matches on itemId alone, so every row with that
     * itemId changes, whatever its characterId or storageType. characterId, storageType, itemType,
     * dateLastModified, sellPrice and merchantState keep their values, and a null isCrafted leaves
     * that column unchanged.
     */
    fun updateStackValues(item: ItemListDto.CharacterStatusEntry) {
        val values = ContentValues().apply {
            put("catalogId", item.catalogId)
            put("stack", item.stack)
            put("signatureName", item.signatureName)
            item.isCrafted?.let { put("isCrafted", if (it) 1 else 0) }
            put("hq", item.hq)
            put("masterpiece", item.masterpiece)
            put("durability", item.durability)
            put("refine", item.refine)
            put("materia",
                gson.toJson(item.materia.orEmpty(), object : TypeToken<List<ItemListDto.MateriaRef>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("stain",
                gson.toJson(item.stain.orEmpty(), object : TypeToken<List<Int>>() {}.type)
                    .toByteArray(Charsets.UTF_8)
            )
            put("pattern", item.pattern)
            put("eorzeadbItemId", item.eorzeadbItemId)
            put("icon", item.icon)
        }

        db.update(
            "t_item",
            values,
            "itemId = ?",
            arrayOf(item.itemId))
    }

    // The names the transaction callbacks use for the readers and row builder above
    fun readItem(cursor: Cursor): ItemListDto.ItemRecord = baseItemFromCursor(cursor)

    fun fromCursor(cursor: Cursor): ItemListDto.ItemRecord = baseItemFromCursor(cursor)

    fun toContentValues(entry: ItemListDto.CharacterStatusEntry, itemIdRequired: Boolean): ContentValues =
        itemValues(entry, itemIdRequired)

    /**
     * Empty strings widen the query in the same way as in loadItemsByStorage.
     */
    fun getItems(characterId: String, storageType: String): List<ItemListDto.ItemEntry> =
        loadItemsByStorage(characterId, storageType)

    /**
     * An empty characterId returns the bag rows of every character.
     */
    fun getBagItems(characterId: String): List<ItemListDto.ItemEntry> = loadItemsByStorage(characterId, "bag")

    companion object {
        // A pattern of 0 means the item has no pattern, so it is neither looked up nor attached.
        const val ZERO = 0

        /** Rows of several storages, grouped per storage type. */
        fun toItemList(items: List<ItemListDto.ItemRecord>): HashMap<String, List<ItemListDto.ItemEntry>> =
            groupByStorageType(ArrayList(items))

        // Wraps each entry with the same character and storage type and keeps the input order,
        // giving records in the form insertItems accepts.
        fun wrapListings(charId: String, storageType: String, items: List<ItemListDto.CharacterStatusEntry>): ArrayList<ItemListDto.ItemRecord> {
            val localItems = ArrayList<ItemListDto.ItemRecord>()
            items.forEach { item ->
                localItems.add(ItemListDto.ItemRecord(item, charId, storageType))
            }
            return localItems
        }

        // Turns records into sorted display entries in three steps. It collects every catalog,
        // pattern, stain and materia key, resolves each kind in one repository call, then matches
        // each record against the results. An empty key set skips its call. Matching is a linear
        // firstOrNull per record, so a key that did not resolve gives null info or simply leaves
        // out that materia or stain.
        fun groupItems(items: List<ItemListDto.ItemRecord>) : List<ItemListDto.ItemEntry> {
            val catalogIds = HashSet<Int>()
            val materiaRefs = HashSet<Int>()
            val stainIds = HashSet<Int>()

            // Category id of stain items, used to tell which resolved catalog entries are stains
            // themselves.
            val categoryId = SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")
            for (item in items) {
                item.catalogId?.let { catalogIds.add(it) }
                item.stain?.forEach { stainIds.add(it!!) }
                item.materia?.forEach { ref: ItemListDto.MateriaRef ->
                    materiaRefs.add(ref.key)
                }
                // Patterns are catalog items too, so nonzero ones share the catalog lookup.
                item.pattern.takeIf { i: Int? -> i != ZERO }?.let { catalogIds.add(it) }
            }
            val itemInfos = if (catalogIds.isEmpty()) emptyList() else GameDataRepository.resolveEntriesForKeys(catalogIds.toList())
            // Stain-category items point to their stain through categoryArg
            itemInfos.forEach { info ->
                if (info.category == categoryId) {
                    stainIds.add(info.categoryArg)
                }
            }
            val stainInfos = if (stainIds.isEmpty()) emptyList() else GameDataRepository.resolveRecordsForKeys(stainIds.toList())
            // Only materia keys are collected and grade is matched later, so one fetched key
            // covers every grade in use.
            val materiaInfos = if (materiaRefs.isEmpty()) emptyList() else GameDataRepository.resolveMateriaForKeys(materiaRefs.toList())

            return ItemPriceUtils.sortItems(items.map { item ->
                val info = itemInfos.firstOrNull { it.catalogId == item.catalogId }
                ItemListDto.ItemEntry(
                    item,
                    info,
                    ArrayList<MateriaData>().apply {
                        // A materia counts only when both key and grade match. Unmatched refs are
                        // dropped, so this list can be shorter than item.materia.
                        item.materia?.forEach{ ref ->
                            materiaInfos.firstOrNull { it.key == ref.key && it.grade == ref.grade }?.let {
                                add(it)
                            }
                        }
                    },
                    if (item.pattern != ZERO) itemInfos.firstOrNull { it.catalogId == item.pattern } else null,
                    when {
                        // Explicit stains come first: [3,7] maps to the records with keys 3 and 7
                        // and skips any that did not resolve. Otherwise a stain-category item with
                        // categoryArg 12 gets the single record with key 12, or null if that
                        // record is missing. Any other item has no stain.
                        item.stain?.isNotEmpty() == true -> item.stain.mapNotNull { id -> stainInfos.firstOrNull { it.key == id } }
                        info != null && info.category == categoryId -> stainInfos.firstOrNull { it.key == info.categoryArg  }?.let { listOf(it) }
                        else -> null
                    }
                )
            })
        }

        // Resolves details as groupItems does, but buckets the entries by storageType and sorts
        // each bucket on its own. Only storage types present in the input become keys.
        fun groupByStorageType(items : ArrayList<ItemListDto.ItemRecord>) : HashMap<String, List<ItemListDto.ItemEntry>> {
            val catalogIds = HashSet<Int>()
            val materiaRefs = HashSet<Int>()
            val stainIds = HashSet<Int>()
            val charItemMap = HashMap<String, ArrayList<ItemListDto.ItemEntry>>()

            val categoryId = SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")
            for (item in items) {
                item.catalogId?.let { catalogIds.add(it) }
                item.stain?.forEach { stainIds.add(it!!) }
                item.materia?.forEach { ref: ItemListDto.MateriaRef ->
                    materiaRefs.add(ref.key)
                }
                item.pattern.takeIf { i: Int? -> i != ZERO }?.let { catalogIds.add(it) }
            }
            val itemInfos = if (catalogIds.isEmpty()) emptyList() else GameDataRepository.resolveEntriesForKeys(catalogIds.toList())
            // Stain-category items point to their stain through categoryArg
            itemInfos.forEach { info ->
                if (info.category == categoryId) {
                    stainIds.add(info.categoryArg)
                }
            }
            val stainInfos = if (stainIds.isEmpty()) emptyList() else GameDataRepository.resolveRecordsForKeys(stainIds.toList())
            val materiaInfos = if (materiaRefs.isEmpty()) emptyList() else GameDataRepository.resolveMateriaForKeys(materiaRefs.toList())

            for (item in items) {
                val info = itemInfos.firstOrNull { it.catalogId == item.catalogId }
                val itemEntry = ItemListDto.ItemEntry(
                    item,
                    info,
                    ArrayList<MateriaData>().apply {
                        item.materia?.forEach{ ref ->
                            materiaInfos.firstOrNull { it.key == ref.key && it.grade == ref.grade }?.let {
                                add(it)
                            }
                        }
                    },
                    if (item.pattern != null && item.pattern != ZERO) itemInfos.firstOrNull { it.catalogId == item.pattern } else null,
                    when {
                        item.stain?.isNotEmpty() == true -> item.stain.mapNotNull { id -> stainInfos.firstOrNull { it.key == id } }
                        info != null && info.category == categoryId -> stainInfos.firstOrNull { it.key == info.categoryArg  }?.let { listOf(it) }
                        else -> null
                    }
                )
                // getOrPut creates a bucket on the first record of a storage type. Later records
                // are appended in input order, before sorting.
                val itemList = charItemMap.getOrPut(item.storageType) { ArrayList() }
                itemList.add(itemEntry)
            }

            val results = HashMap<String, List<ItemListDto.ItemEntry>>()
            // Each bucket is sorted and copied into a fresh list in the result map.
            charItemMap.forEach { entry ->
                results[entry.key] = ItemPriceUtils.sortItems(entry.value).toMutableList()
            }
            return results
        }

        // Runs plain CREATE TABLE statements, so execSQL throws if either table already exists.
        fun createTables(db: SQLiteDatabase) {
            // INSERT OR REPLACE in insertItems replaces on the composite key (characterId, itemId,
            // catalogId), while updateStackValues matches on itemId alone.
            val tb_item_sql =
                "CREATE TABLE t_item(" +
                        "characterId        TEXT NOT NULL," +
                        "storageType        TEXT NOT NULL," +
                        "itemId             TEXT NOT NULL," + // primary key
                        "catalogId          INTEGER NOT NULL," + // primary key
                        "stack              INTEGER NOT NULL," +
                        "signatureName      TEXT," +
                        "isCrafted          BOOLEAN," +
                        "hq                 BOOLEAN," +
                        "masterpiece        BOOLEAN," +
                        "durability         INTEGER," +
                        "refine             INTEGER," +
                        "materia            BLOB," +
                        "stain              BLOB," +
                        "pattern            INTEGER," +
                        "merchantState      INTEGER," +
                        "eorzeadbItemId     TEXT," +
                        "icon               TEXT," +
                        "itemType           INTEGER," +
                        "dateLastModified   BIGINT," +
                        "sellPrice          TEXT," +
                        "PRIMARY KEY(characterId, itemId, catalogId));"

            db.execSQL(tb_item_sql)

            // Holds one displayBuddy flag per character, keyed by characterId.
            val tb_item_status_sql =
                "CREATE TABLE t_item_status(" +
                        "characterId    TEXT PRIMARY KEY NOT NULL," +
                        "displayBuddy   BOOLEAN NOT NULL);"
            db.execSQL(tb_item_status_sql)
        }
    }

}
