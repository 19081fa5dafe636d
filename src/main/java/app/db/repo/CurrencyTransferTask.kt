/*
 * Writes new currency stack values for two characters in t_item, then copies them into the
 * StorageManager cache only if each update hit exactly one row. The cache is reached through a
 * shared singleton that is created on first use. For each character, the first currency entry with
 * category 1 receives the new stack.
 */
package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * 同时更新两个角色 currency 行的 stack；两条都成功时再同步内存缓存中 category 为 1 的条目。
 */
class CurrencyTransferTask(
    val fromCharacterId: String,
    val fromStack: Int,
    val toStack: Int,
    val toCharacterId: String
) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Any {
        val NUM5 = arrayOf(fromCharacterId)

        ItemListDao(db)
        val itemValues = ContentValues()
        itemValues.put("stack", fromStack)
        val rowsAffected = db.update(
            "t_item",
            itemValues,
            "characterId = ? AND storageType = 'currency'",
            NUM5
        )
        // Each update must match exactly one row; zero or several matches count as failure.
        val result = rowsAffected == 1

        val itemValues2 = ContentValues()
        itemValues2.put("stack", toStack)
        val rowsAffected2 = db.update(
            "t_item",
            itemValues2,
            "characterId = ? AND storageType = 'currency'",
            arrayOf(toCharacterId)
        )
        // Example: 1 row then 0 rows gives false, and the cache is left unchanged.
        val success = result && rowsAffected2 == 1

        if (success) {
            var mgr = StorageManager.instance
            // Creates and publishes the singleton if none exists yet, so later callers share the
            // same instance.
            if (mgr == null) {
                mgr = StorageManager()
                StorageManager.instance = mgr
            }
            val characterDataMap = mgr.characterData

            val itemMap1 = characterDataMap[fromCharacterId]?.storageItemMap
            val zonesList1 = itemMap1?.get("currency")
            // Falls back to -1 when the character, its currency list or a category-1 entry is
            // missing, so the write is skipped.
            var index = zonesList1 ?.indexOfFirst { it.item.category == 1 } ?: -1
            if (index >= 0) {
                zonesList1!!.toMutableList()[index].item.stack = fromStack
            }

            val itemMap2 = characterDataMap[toCharacterId]?.storageItemMap
            val zonesList2 = itemMap2?.get("currency")
            index = zonesList2?.indexOfFirst { it.item.category == 1 } ?: -1
            if (index >= 0) {
                zonesList2!!.toMutableList()[index].item.stack = toStack
            }
        }
        return success
    }
}
