package app.db.repo

import app.dto2.ItemListDto
import app.dto2.ProcessItemDto
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores the answer to selling or discarding an item: every entry the server sent back takes its
 * new stack, and the item itself is deleted when it was discarded, is no longer sent or has no
 * stack left. The
 * item's storage and the currency of the inventory's character are then read back into the cache.
 */
class ItemProcessTask(
    val result: ProcessItemDto,
    val item: ItemListDto.ItemEntry,
    val quantity: Int,
    val inventory: ItemListDto.Inventory
) {
    /** True when the item's row was changed. */
    fun applyTo(db: SQLiteDatabase): Boolean {
        val dao = ItemListDao(db)
        val record = item.item
        val entries = result.result.orEmpty()
        val remaining = entries.firstOrNull { it.itemId == record.itemId }
        // A quantity of 0 discards the item whatever the answer holds.
        val changed = if (quantity == 0 || remaining == null || remaining.stack == 0) {
            db.delete(
                "t_item",
                "characterId = ? AND itemId = ? AND catalogId = ?",
                arrayOf(record.characterId, record.itemId, record.catalogId.toString())
            ) > 0
        } else {
            true
        }
        entries.filter { it.stack > 0 }.forEach { dao.updateStackValues(it) }

        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        manager.setStorageItems(
            record.characterId, record.storageType,
            dao.loadItemsByStorage(record.characterId, record.storageType)
        )
        manager.setStorageItems(
            inventory.characterId, "currency",
            dao.loadItemsByStorage(inventory.characterId, "currency")
        )
        return changed
    }
}
