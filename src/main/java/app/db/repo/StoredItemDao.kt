package app.db.repo

import android.content.ContentValues
import app.chatlog.CharacterInfo
import app.dto2.ItemListDto.ItemEntry
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import com.quanefen.sight.db.dao.app.ItemListDao
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The stored items of characters and retainers in app.db (t_item through ItemListDao), whether a
 * character's chocobo saddlebag is shown (t_item_status) and when each one's items were fetched
 * (t_item_acquisition_date).
 */
class StoredItemDao(database: SQLiteDatabase) : BaseDao(database) {

    private val items = ItemListDao(database)

    /** Every stored item of a character or retainer, by storage type. */
    fun getItemsByUserGrouped(characterId: String): Map<String, List<ItemEntry>> = items.loadItemsByCharacter(characterId)

    fun getItemsByUserAndLocation(characterId: String, storageType: String): List<ItemEntry> =
        items.loadItemsByStorage(characterId, storageType)

    /** The stored items of a character in each storage type named by the keys of types. */
    fun getItemsByUserAndTypes(characterId: String, types: Map<String, *>): Map<String, List<ItemEntry>> =
        types.keys.associateWith { items.loadItemsByStorage(characterId, it) }

    fun countByUserAndLocation(characterId: String, storageType: String): Int =
        items.loadItemsByStorage(characterId, storageType).size

    /** The stored items of a character whose game-data item category is category. */
    fun getItemByCategory(characterId: String, category: Int): List<ItemEntry> =
        items.loadItemsByCharacter(characterId).values.flatten().filter { it.info?.category == category }

    fun getItemById(itemId: String): ItemEntry? = items.loadItemsByIds(listOf(itemId)).firstOrNull()

    /** Records when the items of a character or retainer were fetched. */
    fun insertAcquisitionDate(characterId: String, isRetainer: Boolean, updatedAt: Long): Boolean {
        val values = ContentValues()
        values.put("characterId", characterId)
        values.put("isRetainer", isRetainer)
        values.put("updatedAt", updatedAt)
        return database.insertWithOnConflict("t_item_acquisition_date", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    fun getAcquisitionDateByCid(characterId: String): ItemAcquisitionDate? {
        database.rawQuery(
            "SELECT characterId, isRetainer, updatedAt FROM t_item_acquisition_date WHERE characterId = ?", arrayOf(characterId)
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return ItemAcquisitionDate(cursor.getString(0), cursor.getInt(1) != 0, cursor.getLong(2))
        }
    }

    /** Whether the character's chocobo saddlebag is shown, or null when unknown. */
    fun getCharacterInfo(characterId: String): CharacterInfo? {
        database.rawQuery("SELECT displayBuddy FROM t_item_status WHERE characterId = ?", arrayOf(characterId)).use { cursor ->
            return if (cursor.moveToFirst()) CharacterInfo(characterId, cursor.getInt(0) != 0) else null
        }
    }
}

fun SQLiteDatabase.itemDao(): StoredItemDao = StoredItemDao(this)

fun SQLiteDatabase.characterDao(): StoredItemDao = StoredItemDao(this)
