package app.db.repo

import app.chat.message.AppDatabase
import app.dto2.CatalogItemModel
import app.key.CircleActivity
import app.key.ClassJobEntry
import app.key.EntryListItem
import app.key.ItemInfo
import app.key.ItemRecord
import app.key.MateriaData
import app.query.MateriaParamReader
import com.quanefen.sight.common.util.SettingUtil
import app.key.SatisfactionNpc
import app.query.ItemDao
import app.query.StainQuery
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppCacheDao
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Reads of the downloaded game data (game.sqlite): items, dyes, classes/jobs, crystal elements and
 * satisfaction NPCs. Before the data is downloaded every read gives an empty result.
 */
object GameDataRepository {

    private fun <T> read(empty: T, block: (SQLiteDatabase) -> T): T {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "game.sqlite")
            ?: return empty
        return block(helper.getReadableDatabase(helper.passphrase))
    }

    /** The item with this key, or null. */
    @JvmStatic
    fun findEntryByKey(key: Int?): ItemInfo? = key?.let { resolveEntriesForKeys(listOf(it)).firstOrNull() }

    @JvmStatic
    fun findItem(itemId: Int?): ItemInfo? = findEntryByKey(itemId)

    /** The items with these keys, in the database's order; unknown keys are left out. */
    @JvmStatic
    fun resolveEntriesForKeys(keys: List<Int>): List<ItemInfo> = read(emptyList()) { db ->
        val dao = ItemDao(db)
        val result = ArrayList<ItemInfo>()
        keys.distinct().chunked(BaseDao.MAX_VARIABLES).forEach { chunk ->
            val sql = dao.baseQuery + " WHERE t1.Key IN " + BaseDao.placeholders(chunk.size)
            db.rawQuery(sql, chunk.map { it.toString() }.toTypedArray()).use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(dao.readItem(cursor))
                }
            }
        }
        result
    }

    /** The dye records (key, colour, dye item name) of these stain keys. */
    @JvmStatic
    fun resolveRecordsForKeys(keys: List<Int?>): List<ItemRecord> = read(emptyList()) { db ->
        val query = StainQuery(db)
        val result = ArrayList<ItemRecord>()
        keys.filterNotNull().distinct().chunked(BaseDao.MAX_VARIABLES).forEach { chunk ->
            val sql = query.sql + " WHERE t1.Key IN " + BaseDao.placeholders(chunk.size)
            db.rawQuery(sql, chunk.map { it.toString() }.toTypedArray()).use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(StainQuery.readStainRow(cursor))
                }
            }
        }
        result
    }

    @JvmStatic
    fun resolveRecordsByKeys(keys: List<Int?>): List<ItemRecord> = resolveRecordsForKeys(keys)

    /** Catalog entries for these catalog items, in their order, with the dye of a dye item. */
    @JvmStatic
    fun resolveSortedEntries(infos: List<CatalogItemModel.CatalogItemInfo>): List<CatalogItemModel.CatalogItemEntry> =
        read(emptyList()) { db -> ItemDao(db).findItemsByKeys(infos) }

    /** The dye record of one stain key, or null. */
    @JvmStatic
    fun findRecordByKey(key: Int?): ItemRecord? = resolveRecordsForKeys(listOf(key)).firstOrNull()

    /** The quests that unlock dyes. */
    @JvmStatic
    fun loadStainQuestIds(): List<Int> = read(emptyList()) { db ->
        val result = ArrayList<Int>()
        db.rawQuery("SELECT DISTINCT Quest FROM ItemStainCondition", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(cursor.getInt(0))
            }
        }
        result
    }

    @JvmStatic
    fun loadSatisfactionNpcs(): List<SatisfactionNpc> = read(emptyList()) { db ->
        val result = ArrayList<SatisfactionNpc>()
        db.rawQuery("SELECT * FROM SatisfactionNpc ORDER BY Key", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(
                    SatisfactionNpc(
                        cursor.getInt(cursor.getColumnIndexOrThrow("Key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Name_ja")) ?: "",
                        cursor.getString(cursor.getColumnIndexOrThrow("Name_en")) ?: "",
                        cursor.getString(cursor.getColumnIndexOrThrow("Name_de")) ?: "",
                        cursor.getString(cursor.getColumnIndexOrThrow("Name_fr")) ?: "",
                    )
                )
            }
        }
        result
    }

    /**
     * The classes/jobs placed on a screen's tab grid: "detail" takes those with SightDetailX,
     * "schedule" those with SightScheduleX.
     */
    @JvmStatic
    fun getEntriesByName(name: String): List<ClassJobEntry> = read(emptyList()) { db ->
        val column = when (name) {
            "detail" -> "SightDetailX"
            "schedule" -> "SightScheduleX"
            else -> throw IllegalArgumentException(name)
        }
        val result = ArrayList<ClassJobEntry>()
        db.rawQuery(
            "SELECT t1.*, t2.Key as RoleKey, t2.BgColor as RoleBgColor, t2.TextColor as RoleTextColor" +
                " FROM ClassJob t1 LEFT JOIN SightRole t2 ON t1.Role = t2.Key" +
                " WHERE t1.$column IS NOT NULL ORDER BY t1.Key", null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(AppCacheDao.readCatalogItem(cursor))
            }
        }
        result
    }

    /** Every crystal element with the item keys of its grades. */
    @JvmStatic
    fun getAllEntries(): List<EntryListItem> = read(emptyList()) { db ->
        val result = ArrayList<EntryListItem>()
        db.rawQuery("SELECT * FROM Element ORDER BY Key", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(ItemDao.readIconAndGrades(cursor))
            }
        }
        result
    }

    /** Whether the item is a dye whose stain is unlocked by a quest (ItemStainCondition). */
    @JvmStatic
    fun isConditionItem(itemKey: Int?): Boolean = itemKey != null && read(false) { db ->
        db.rawQuery(
            "SELECT 1 FROM ItemStainCondition t1 INNER JOIN Stain t2 ON t1.Key = t2.Key WHERE t2.Item00 = ?",
            arrayOf(itemKey.toString())
        ).use { it.moveToFirst() }
    }

    /** Every grade of the materia with these keys, with the parameter each raises. */
    @JvmStatic
    fun resolveMateriaForKeys(keys: List<Int>): List<MateriaData> = read(emptyList()) { db ->
        val language = SettingUtil.getAppLanguage()
        val result = ArrayList<MateriaData>()
        for (chunk in keys.chunked(BaseDao.MAX_VARIABLES)) {
            val sql = "SELECT t1.*, t2.Key as paramKey, t2.Name_$language as paramName FROM Materia t1" +
                " INNER JOIN BaseParam t2 ON t1.BaseParam = t2.Key WHERE t1.Key IN " + BaseDao.placeholders(chunk.size)
            db.rawQuery(sql, chunk.map { it.toString() }.toTypedArray()).use { cursor ->
                while (cursor.moveToNext()) {
                    result.addAll(MateriaParamReader.readMateriaRows(cursor))
                }
            }
        }
        result
    }

    /** The fellowship activities by key, in their display order (Sort). */
    @JvmStatic
    fun loadEntryMap(): Map<Int, CircleActivity> = read(emptyMap()) { db ->
        val language = SettingUtil.getAppLanguage()
        val result = LinkedHashMap<Int, CircleActivity>()
        db.rawQuery("SELECT * FROM FellowshipActivity ORDER BY Sort, Key", null).use { cursor ->
            while (cursor.moveToNext()) {
                val key = cursor.getInt(cursor.getColumnIndexOrThrow("Key"))
                result[key] = CircleActivity(
                    key,
                    cursor.getString(cursor.getColumnIndexOrThrow("Name_$language")) ?: "",
                    cursor.getInt(cursor.getColumnIndexOrThrow("Sort")),
                    cursor.getString(cursor.getColumnIndexOrThrow("SightFontIcon")) ?: "",
                    cursor.getString(cursor.getColumnIndexOrThrow("Color1")) ?: "",
                    cursor.getString(cursor.getColumnIndexOrThrow("Color2")) ?: "",
                )
            }
        }
        result
    }
}
