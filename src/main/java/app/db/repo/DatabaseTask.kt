package app.db.repo

import android.content.ContentValues
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Re-points moved item rows to their new owner and storage, then puts the rows as now stored into
 * the shared cache in place of the old ones.
 */
class DatabaseTask(
    /** The merchant state the moved rows take (0: none). */
    val merchantState: Int,
    val itemIds: List<String>,
    val toCid: String,
    val toStorage: String
) {
    /** True when every moved item matched a row. */
    fun updateItemStorage(db: SQLiteDatabase): Boolean {
        val values = ContentValues()
        values.put("characterId", toCid)
        values.put("storageType", toStorage)
        values.put("merchantState", merchantState)
        var allMoved = true
        for (itemId in itemIds) {
            if (db.update("t_item", values, "itemId = ?", arrayOf(itemId)) < 1) allMoved = false
        }
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        // Dropped from their old storage first, so upsertItems adds them to the new one.
        manager.removeItemsByName(itemIds)
        manager.upsertItems(ItemListDao(db).loadItemsByIds(itemIds))
        return allMoved
    }
}
