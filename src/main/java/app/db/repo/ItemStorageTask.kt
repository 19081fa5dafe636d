/*
 * Runs either a read or a write on t_item, depending on mode. Mode 0 reads the crystal stack for a
 * character and catalog id. Any other mode sets sellPrice by itemId. When exactly one row changes,
 * it copies the price into the StorageManager cache, creating that singleton if absent.
 */
package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * 两种模式：
 *  mode=0（查询）：key=characterId, amount=catalogId；返回 crystal 仓库 stack 行 / 0
 *  mode≠0（更新）：key=itemId, amount=newSellPrice；更新 DB，成功后同步 StorageManager 内存
 */
class ItemStorageTask(
    val key: String,
    val amount: Int,
    val mode: Int
) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Any? {
        if (mode == 0) {
            ItemListDao(db)
            // The catalog id is bound as text in the selection arguments.
            val cursor = db.query(
                "t_item",
                arrayOf("stack"),
                "characterId = ? AND catalogId = ? AND storageType = ?",
                arrayOf(key, amount.toString(), "crystal"),
                null, null, null
            )
            var stack = 0
            try {
                // Only the first matching row is read; with no match the result stays 0.
                if (cursor.moveToFirst()) {
                    stack = cursor.getInt(cursor.getColumnIndex("stack"))
                }
            } finally {
                cursor.close()
            }
            return stack
        } else {
            ItemListDao(db)
            val itemValues = ContentValues()
            itemValues.put("sellPrice", amount)
            val rowsAffected = db.update("t_item", itemValues, "itemId = ?", arrayOf(key))

            // Returns true whenever exactly one row was updated, even if the item is absent from
            // the cache.
            if (rowsAffected == 1) {
                var mgr = StorageManager.instance
                if (mgr == null) {
                    mgr = StorageManager()
                    StorageManager.instance = mgr
                }
                val targetItem = mgr.allItems.firstOrNull { e -> e.item.itemId == key }

                if (targetItem != null) {
                    // Throws if the cache has no entry for the item's character or storage type.
                    val ownerData = mgr.characterData[targetItem.item.characterId]!!
                    val storageItems = ownerData.storageItemMap[targetItem.item.storageType]!!
                        .toMutableList()
                    val index = mgr.indexOfItem(targetItem)
                    if (index >= 0) {
                        // The cache keeps sellPrice as text, so the int is converted; the edited
                        // list is then stored back under the same storage type.
                        storageItems[index].item.sellPrice = amount.toString()
                        ownerData.storageItemMap[targetItem.item.storageType] = storageItems
                    }
                }
                return true
            }
            return false
        }
    }
}
